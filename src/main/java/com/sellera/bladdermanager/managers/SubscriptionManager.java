/*
 * Keeps an in-memory premium flag for the signed-in user, fed by a Realtime Database value
 * listener on users/<uid>, and separately pushes RevenueCat entitlement state into that same node.
 * syncSubscriptionData logs RevenueCat in with the Firebase UID, then checkSubscriptionStatus
 * writes isPremium under the user's node. The value listener reads that value back into the field
 * that isPremium() returns. An auth state listener, registered once in the private constructor,
 * rebuilds the value listener when the signed-in user changes and clears state on sign-out. The
 * single instance comes from getInstance, which is synchronized so that concurrent first calls
 * create only one.
 */
package com.sellera.bladdermanager.managers;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.LogInCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

public class SubscriptionManager {
    private static final String TAG = "SubscriptionManager";
    /**
     * Created lazily by getInstance and then reused by every caller.
     */
    private static SubscriptionManager instance;
    /**
     * Cached value written by the database listener callbacks. It stays false until the first
     * snapshot arrives, so early callers of isPremium() see false.
     */
    private boolean isPremium = false;
    private String subscriptionType = null;
    private String currentUserId = null;
    private final FirebaseAuth mAuth;
    private final DatabaseReference dbRef;
    /**
     * The one active value listener; setupSubscriptionListener replaces it and cleanup drops it.
     */
    private ValueEventListener subscriptionListener;

    private SubscriptionManager() {
        mAuth = FirebaseAuth.getInstance();
        dbRef = FirebaseDatabase.getInstance().getReference();

        // Listen for auth state changes
        mAuth.addAuthStateListener(firebaseAuth -> {
            String newUserId = firebaseAuth.getCurrentUser() != null ?
                    firebaseAuth.getCurrentUser().getUid() : null;

            Log.d(TAG, "Auth state changed. Old userId=" + currentUserId + ", new userId=" + newUserId);

            // If user changed, set up the listener for the new user
            if (newUserId != null && !newUserId.equals(currentUserId)) {
                currentUserId = newUserId;
                isPremium = false; // Reset status while we load new data
                setupSubscriptionListener();
            } else if (newUserId == null) {
                currentUserId = null;
                isPremium = false;
                cleanup();
            }
        });

        // Initial setup if user is already logged in
        if (mAuth.getCurrentUser() != null) {
            String userId = mAuth.getCurrentUser().getUid();
            Log.d(TAG, "setupSubscriptionListener: Setting up listener for user: " + userId);
            setupSubscriptionListener();
            syncSubscriptionData();
        }
    }

    public static synchronized SubscriptionManager getInstance() {
        if (instance == null) {
            instance = new SubscriptionManager();
        }
        return instance;
    }

    private void setupSubscriptionListener() {
        // Does nothing when no one is signed in, leaving any earlier listener as it was.
        if (mAuth.getCurrentUser() == null) {
            return;
        }

        String userId = mAuth.getCurrentUser().getUid();
        DatabaseReference userRef = dbRef.child("users").child(userId);

        // Remove existing listener if any
        if (subscriptionListener != null) {
            userRef.removeEventListener(subscriptionListener);
        }

        subscriptionListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot shot) {
                // A missing node or a missing isPremium child counts as not premium; for example,
                // {"isPremium": true} gives true and {} gives false.
                if (shot.exists()) {
                    Boolean premium = shot.child("isPremium").getValue(Boolean.class);
                    isPremium = premium != null && premium;
                } else {
                    isPremium = false;
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read also drops the flag to not premium.
                isPremium = false;
            }
        };

        userRef.addValueEventListener(subscriptionListener);
    }

    /**
     * Returns the current premium status
     */
    public boolean isPremium() {
        Log.d(TAG, "isPremium: Returning status=" + isPremium + ", type=" + subscriptionType + " for user: " + currentUserId);
        return isPremium;
    }

    /**
     * Forces a refresh of the subscription status from Firebase
     */
    public void refreshSubscriptionStatus() {
        Log.d(TAG, "refreshSubscriptionStatus: Refreshing subscription status for user: " + currentUserId);
        // Re-registers the value listener, which delivers the current snapshot again; it does not
        // contact RevenueCat.
        setupSubscriptionListener();
    }

    /**
     * Removes the subscription listener for the current user
     */
    public void cleanup() {
        // Skips removal when no listener or no user id is known, but always clears the field.
        if (subscriptionListener != null && currentUserId != null) {
            dbRef.child("users").child(currentUserId).removeEventListener(subscriptionListener);
            Log.d(TAG, "cleanup: Removed listener for user: " + currentUserId);
        }
        subscriptionListener = null;
    }

    /**
     * Updates subscription status in Firebase Realtime Database
     */
    public void syncSubscriptionData() {
        // Does nothing when no one is signed in.
        if (mAuth.getCurrentUser() == null){
            return;
        }
        String userId = mAuth.getCurrentUser().getUid();

        // Log in RevenueCat with Firebase UID
        Purchases.getSharedInstance().logIn(userId, new LogInCallback() {
            @Override
            public void onReceived(@NonNull CustomerInfo customerInfo, boolean created) {
                // Successfully logged in - now we can check subscriptions
                checkSubscriptionStatus(userId);
            }

            @Override
            public void onError(@NonNull PurchasesError error) {
                Log.e("Subscription", "Failed to log in to RevenueCat: " + error.getMessage());
            }
        });
    }

    /**
     * Writes the result to the database rather than to the field; the value listener then updates
     * isPremium.
     */
    private void checkSubscriptionStatus(String userId) {
        DatabaseReference userRef = dbRef.child("users").child(userId);

        Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
            @Override
            public void onReceived(@NonNull CustomerInfo customerInfo) {
                // Check if user has premium entitlement
                EntitlementInfo premiumEntitlement =
                        customerInfo.getEntitlements().get("Premium");

                // Only an active "Premium" entitlement writes true; an inactive one or an absent
                // one writes false.
                if (premiumEntitlement != null) {
                    boolean isPremium = premiumEntitlement.isActive();

                    // Update Firebase with subscription status
                    userRef.child("isPremium").setValue(isPremium);
                } else {
                    userRef.child("isPremium").setValue(false);
                }
            }

            @Override
            public void onError(@NonNull PurchasesError error) {
                // On error nothing is written, so the stored value stays as it was.
                Log.e("Subscription", "Error fetching customer info: " + error.getMessage());
            }
        });
    }
}
