/*
 * Validates the sign-up form field by field, then resolves an optional partner code through
 * PartnerManager. createAccount runs only after all checks and any lookup have passed. It creates
 * the Firebase Authentication user and writes the profile map under users/<uid>. It saves the
 * partner id in app_prefs and starts a subscription sync. It then replaces the task with
 * AddActivity. Every failed check or failed call shows a toast and leaves the user on this screen.
 */
package com.sellera.bladdermanager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellera.bladdermanager.R;
import com.sellera.bladdermanager.managers.PartnerManager;
import com.sellera.bladdermanager.managers.SubscriptionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates an account with the same checks as LoginActivity, plus the repeated password, the terms
 * box and an optional partner code, then opens AddActivity as a sign-in does.
 */
public class SignupActivity extends BaseActivity {

    /**
     * These fields keep the views found in onCreate, because signupUser reads them on each click.
     */
    private EditText usernameEditText;
    private EditText emailEditText;
    private EditText passwordEditText;
    private EditText repeatPasswordEditText;
    private EditText partnerCodeEditText;
    private CheckBox termsCheckbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        setupHeader(true, true, false, false);

        usernameEditText = findViewById(R.id.usernameEditText);
        emailEditText = findViewById(R.id.emailEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        repeatPasswordEditText = findViewById(R.id.repeatPasswordEditText);
        partnerCodeEditText = findViewById(R.id.partnerCodeEditText);
        termsCheckbox = findViewById(R.id.termsCheckbox);
        TextView termsConditionsButton = findViewById(R.id.termsConditionsButton);
        Button signupButton = findViewById(R.id.signupButton);

        termsConditionsButton.setOnClickListener(v -> startActivity(new Intent(this, TermsActivity.class)));
        signupButton.setOnClickListener(v -> signupUser());
    }

    private void signupUser() {
        String username = usernameEditText.getText().toString().trim();
        String email = emailEditText.getText().toString().trim();
        // The two passwords are not trimmed, unlike the other fields, so spaces count as
        // characters and must match exactly.
        String password = passwordEditText.getText().toString();
        String repeatPassword = repeatPasswordEditText.getText().toString();
        String partnerCode = partnerCodeEditText.getText().toString().trim();

        // Checks run in a fixed order and stop at the first failure. Empty fields are reported
        // before a malformed email, and the password length before a mismatch. The partner code
        // may stay empty.
        if (username.isEmpty() || email.isEmpty() || password.isEmpty() || repeatPassword.isEmpty()) {
            Toast.makeText(this, R.string.please_fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, R.string.enter_valid_email, Toast.LENGTH_SHORT).show();
            return;
        }
        // Six characters is the minimum: "secret1" passes and "short", with five characters, is
        // refused.
        if (password.length() < 6) {
            Toast.makeText(this, R.string.password_too_short, Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs only after the length check, so a mismatch is reported only when the first password
        // is long enough.
        if (!password.equals(repeatPassword)) {
            Toast.makeText(this, R.string.passwords_do_not_match, Toast.LENGTH_SHORT).show();
            return;
        }
        // An unticked terms box stops sign-up even when every field is valid, with the required
        // string as the toast.
        if (!termsCheckbox.isChecked()) {
            Toast.makeText(this, R.string.required, Toast.LENGTH_SHORT).show();
            return;
        }

        // With no code the account is created at once, and the partner argument is null.
        if (partnerCode.isEmpty()) {
            createAccount(username, email, password, null);
            return;
        }
        // The lookup completes later through the listener. The account is created only in
        // onSuccess, with the partner uid the lookup returned. On failure no Firebase user exists
        // and the lookup's own message is shown.
        PartnerManager.checkPartnerCode(partnerCode, new PartnerManager.OnPartnerCheckListener() {
            @Override
            public void onSuccess(String partnerUid) {
                createAccount(username, email, password, partnerUid);
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(SignupActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * partnerId is null when no code was entered. The value is stored both in the database record
     * and in app_prefs.
     */
    private void createAccount(String username, String email, String password, String partnerId) {
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, task -> {
                    // A failed creation, for example an email already in use, shows Firebase's
                    // message and writes nothing to the database or preferences.
                    if (!task.isSuccessful()) {
                        Toast.makeText(this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Creating the user also signs it in, so the current user here is the new
                    // account.
                    String userId = mAuth.getCurrentUser().getUid();
                    Map<String, Object> user = new HashMap<>();
                    user.put("username", username);
                    user.put("email", email);
                    // Every new record starts with isPremium false, whatever the subscription sync
                    // later reports.
                    user.put("isPremium", false);
                    // Without a partner the key is left out of the record. The putString below
                    // then receives null, which removes partner_id from the preferences instead of
                    // storing a value.
                    if (partnerId != null) {
                        user.put("partner", partnerId);
                    }
                    // setValue replaces the whole users/<uid> node with this map.
                    reference.child("users").child(userId).setValue(user);

                    // Stored as LoginActivity stores it, so BaseActivity screens get the partner's theme.
                    getSharedPreferences("app_prefs", MODE_PRIVATE)
                            .edit()
                            .putString("partner_id", partnerId)
                            .apply();
                    SubscriptionManager.getInstance().syncSubscriptionData();
                    Intent intent = new Intent(this, AddActivity.class);
                    // Clearing the task removes the sign-in and sign-up screens, so Back from
                    // AddActivity leaves the app rather than returning to the form.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                });
    }
}
