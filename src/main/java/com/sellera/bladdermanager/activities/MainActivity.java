/*
 * Chooses the launch screen's theme from the partner id cached in shared preferences, and updates
 * that cache from the database. The auth and database fields are set before super.onCreate so the
 * overridden setTheme can see the current user.
 */
package com.sellera.bladdermanager.activities;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sellera.bladdermanager.R;

public class MainActivity extends AppCompatActivity {


    private static final String TAG = "MainActivity";

    private FirebaseAuth mAuth;
    private DatabaseReference reference;
    private FirebaseUser currentUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
        reference = FirebaseDatabase.getInstance().getReference();

        // Set default theme first
        setTheme(R.style.Theme_BladderManager);

        // Get user's partner from Firebase
        if (currentUser != null) {
            String userId = currentUser.getUid();
            reference.child("users").child(userId).child("partner")
                    .get()
                    .addOnSuccessListener(snapshot -> {
                        String partnerIdFromDatabase = snapshot.getValue(String.class);
                        // Only reload when the partner theme is not applied yet
                        if ("ABCphysio".equals(partnerIdFromDatabase) && !"ABCphysio".equals(getPartnerIdSync())) {
                            getSharedPreferences("app_prefs", MODE_PRIVATE)
                                    .edit()
                                    .putString("partner_id", partnerIdFromDatabase)
                                    .apply();
                            // recreate runs onCreate again, where setTheme now reads the saved id
                            // and picks the partner theme.
                            recreate(); // Reload activity to apply new theme
                        }
                    })
                    .addOnFailureListener(e -> {
                        Log.e(TAG, "Failed to retrieve partner ID", e);
                    });
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void setTheme(int resId) {
        // Falls back to the requested theme when no user is signed in or the cached id is
        // different.
        if (currentUser != null) {
            String partnerId = getPartnerIdSync();
            if ("ABCphysio".equals(partnerId)) {
                super.setTheme(R.style.Theme_BladderManager_Partner);
                return;
            }
        }
        super.setTheme(resId);
    }

    /**
     * Returns null when nothing is cached or the preferences cannot be read.
     */
    private String getPartnerIdSync() {
        try {
            return getSharedPreferences("app_prefs", MODE_PRIVATE)
                    .getString("partner_id", null);
        } catch (Exception e) {
            Log.e(TAG, "Failed to get partner ID from preferences", e);
            return null;
        }
    }
}
