/*
 * Checks the typed address on the device and then asks Firebase Authentication, through the mAuth
 * that BaseActivity provides, to send a reset email to it. On success the screen shows a
 * confirmation and closes itself. On any failure it stays open so the address can be corrected.
 */
package com.sellera.bladdermanager.activities;

import android.os.Bundle;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sellera.bladdermanager.R;

/**
 * Asks Firebase to send a password reset email, then closes.
 */
public class ForgotActivity extends BaseActivity {

    private EditText emailEditText;

    /**
     * Only wires the button; nothing is sent until resetPassword runs on a click.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);

        setupHeader(true, true, false, false);

        emailEditText = findViewById(R.id.emailEditText);
        Button resetPasswordButton = findViewById(R.id.resetPasswordButton);
        resetPasswordButton.setOnClickListener(v -> resetPassword());
    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast. Empty input
     * gets please_fill_all_fields; a string such as "nobody" gets enter_valid_email. Only a
     * well-formed address reaches Firebase.
     */
    private void resetPassword() {
        String email = emailEditText.getText().toString().trim();

        if (email.isEmpty()) {
            Toast.makeText(this, R.string.please_fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, R.string.enter_valid_email, Toast.LENGTH_SHORT).show();
            return;
        }

        mAuth.sendPasswordResetEmail(email)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        Toast.makeText(this, R.string.email_sent_confirmation, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // Shows the message from Firebase's exception as it is, for example the
                        // no-user-record text for an unknown address. The activity does not
                        // finish, so the field keeps its text.
                        Toast.makeText(this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
