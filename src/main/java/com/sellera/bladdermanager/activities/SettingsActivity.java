/*
 * Reads the signed-in user's name from the users/<uid> node and lays out the links to
 * subscriptions and terms. It also holds two ways out of the account. Logging out signs out of
 * Firebase, drops the stored partner theme and restarts at LoginActivity. Deleting asks for
 * confirmation, removes the user's database node, and only then deletes the Firebase account. Both
 * ways out end in openLogin, which clears the task.
 */
package com.sellera.bladdermanager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.sellera.bladdermanager.R;

/**
 * Shows the user's name and opens subscriptions and terms; logs out or deletes the account.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setupHeader(true, true, false, false);

        TextView usernameTextView = findViewById(R.id.usernameTextView);
        // With nobody signed in there is no uid to look up, so the name view keeps its layout
        // text.
        if (currentUser != null) {
            // The read is asynchronous; the name appears once the listener fires. A missing
            // username node gives null.
            reference.child("users").child(currentUser.getUid()).child("username")
                    .get()
                    .addOnSuccessListener(snapshot -> usernameTextView.setText(snapshot.getValue(String.class)));
        }

        findViewById(R.id.subscriptionsRow).setOnClickListener(v ->
                startActivity(new Intent(this, SubscriptionsActivity.class)));
        findViewById(R.id.termsAndConditionsRow).setOnClickListener(v ->
                startActivity(new Intent(this, TermsActivity.class)));

        // The partner theme is cleared before LoginActivity starts, so the sign-in screen opens
        // with the default colours.
        findViewById(R.id.logOutButton).setOnClickListener(v -> {
            mAuth.signOut();
            clearPartnerTheme();
            openLogin();
        });

        // Nothing is deleted until the positive button is pressed; the negative button has no
        // listener and only dismisses the dialog.
        findViewById(R.id.deleteAccountButton).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(R.string.delete_account)
                .setMessage(R.string.delete_account_message)
                .setPositiveButton(R.string.yes, (dialog, which) -> deleteAccount())
                .setNegativeButton(R.string.no, null)
                .show());
    }

    /**
     * The user's data goes first, while the account may still write it; then the account.
     */
    private void deleteAccount() {
        // The account is deleted only inside the success listener of the data removal. If removing
        // the data fails, the account stays and failed_to_delete_user_data is shown.
        reference.child("users").child(currentUser.getUid()).removeValue()
                .addOnSuccessListener(aVoid -> currentUser.delete().addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        Toast.makeText(this, R.string.user_account_deleted, Toast.LENGTH_SHORT).show();
                        clearPartnerTheme();
                        openLogin();
                    } else {
                        Toast.makeText(this, R.string.account_deletion_failed, Toast.LENGTH_SHORT).show();
                    }
                }))
                .addOnFailureListener(e ->
                        Toast.makeText(this, R.string.failed_to_delete_user_data, Toast.LENGTH_SHORT).show());
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes this screen and those under it, so Back from
     * LoginActivity cannot return to a signed-out settings screen.
     */
    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
