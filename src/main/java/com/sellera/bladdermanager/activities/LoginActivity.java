/*
 * Signs a user in with email and password through FirebaseAuth, or goes straight to AddActivity
 * when a session already exists. Input is checked locally before any network call. After a
 * successful sign-in it clears the stored partner id and reloads it from users/<uid>/partner in
 * the database. It then asks SubscriptionManager to sync and replaces the whole task with
 * AddActivity, whether or not the partner read succeeded.
 */
package com.sellera.bladdermanager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.sellera.bladdermanager.R;
import com.sellera.bladdermanager.managers.SubscriptionManager;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    private EditText emailEditText;
    private EditText passwordEditText;
    private Button loginButton;
    private TextView signupButton;
    private TextView forgotButton;
    private FirebaseAuth mAuth;
    FirebaseUser firebaseUser;

    @Override
    protected void onStart() {
        super.onStart();
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser != null) {
            startActivity(new Intent(LoginActivity.this, AddActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_login);
        
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        
        // Pads the root view by the system bar insets so edge-to-edge content is not drawn under
        // the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        setupHeader(false, true, false, false);

        emailEditText = findViewById(R.id.emailEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        loginButton = findViewById(R.id.loginButton);
        signupButton = findViewById(R.id.signupButton);
        forgotButton = findViewById(R.id.forgotButton);

        mAuth = FirebaseAuth.getInstance();

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginUser();
            }
        });

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, SignupActivity.class));
            }
        });

        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ForgotActivity.class));
            }
        });
    }


    private void loginUser() {
        // Only the email is trimmed; spaces in the password count toward its length.
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();

        // Checks run in order: empty fields, email format, then password length. The first failure
        // shows its message and stops.
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.please_fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, R.string.enter_valid_email, Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.length() < 6) {
            Toast.makeText(this, R.string.password_too_short, Toast.LENGTH_SHORT).show();
            return;
        }

        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        // Log login event
                        Bundle loginBundle = new Bundle();
                        loginBundle.putString(FirebaseAnalytics.Param.METHOD, "email");
                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, loginBundle);
                        
                        firebaseAnalytics.logEvent("login_success", null);
                        
                        // Any partner id saved by an earlier session is removed before this user's
                        // is read, so a user without a partner does not inherit one.
                        getSharedPreferences("app_prefs", MODE_PRIVATE)
                                .edit()
                                .remove("partner_id")
                                .apply();

                        // reference is the database root inherited from BaseActivity. Sign-in has
                        // just succeeded, so a current user exists here.
                        String userId = mAuth.getCurrentUser().getUid();
                        reference.child("users").child(userId).child("partner")
                                .get()
                                .addOnSuccessListener(snapshot -> {
                                    String partnerId = snapshot.getValue(String.class);
                                    if (partnerId != null) {
                                        getSharedPreferences("app_prefs", MODE_PRIVATE)
                                                .edit()
                                                .putString("partner_id", partnerId)
                                                .apply();
                                    }
                                    SubscriptionManager.getInstance().syncSubscriptionData();
                                    Intent intent = new Intent(this, AddActivity.class);
                                    // Clearing the task removes this login screen from the back
                                    // stack.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                })
                                .addOnFailureListener(e -> {
                                    SubscriptionManager.getInstance().syncSubscriptionData();
                                    Intent intent = new Intent(this, AddActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                });
                    } else {
                        Toast.makeText(this, R.string.authentication_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
