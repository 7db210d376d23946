/*
 * Hosts the RevenueCat paywall and turns its result into app state. onCreate launches the paywall
 * at once, and onActivityResult closes this activity on cancel, error or purchase. A purchase is
 * mapped to a subscription type and, for a signed-in user, written with a premium flag under
 * users/<uid> and reported to a static callback. The purchase is then logged to analytics.
 */
package com.sellera.bladdermanager.activities;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler;

public class PaywallActivity extends AppCompatActivity implements PaywallResultHandler {

    private static final String TAG = "PaywallActivity";
    private PaywallActivityLauncher launcher;
    /**
     * These fields are read when the activity object is constructed, so currentUser reflects the
     * session at that moment.
     */
    FirebaseAuth mAuth = FirebaseAuth.getInstance();
    FirebaseUser currentUser = mAuth.getCurrentUser();
    DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
    /**
     * Static, so one callback is shared by all instances and stays registered until it is
     * replaced.
     */
    private static PurchaseCallback purchaseCallback;
    private FirebaseAnalytics firebaseAnalytics;

    public interface PurchaseCallback {
        void onPurchaseSuccess();
    }

    public static void setPurchaseCallback(PurchaseCallback callback) {
        purchaseCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "Paywall Activity created.");
        super.onCreate(savedInstanceState);
        launcher = new PaywallActivityLauncher(this, this);
        // No layout is set; this activity only hosts the launcher and waits for its result.
        launcher.launch(); // Open RevenueCat Paywall
    }

    @Override
    public void onActivityResult(@NonNull PaywallResult result) {

        String userId = currentUser != null ? currentUser.getUid() : null;
        String type;

        if (result instanceof PaywallResult.Cancelled) {
            Log.d(TAG, "Paywall closed, finishing Paywall Activity.");
            finish(); // Close Paywall Activity
        } else if (result instanceof PaywallResult.Purchased) {
            PaywallResult.Purchased purchased = (PaywallResult.Purchased) result;
            Log.d(TAG, "Product purchased, customer info: " + purchased.getCustomerInfo());
            
            // Determine the subscription type from the active subscriptions
            if (purchased.getCustomerInfo().getActiveSubscriptions().contains("premium_monthly:monthly-autorenewing")) {
                type = "monthly";
            } else if (purchased.getCustomerInfo().getActiveSubscriptions().contains("premium_annual:annual-autorenewing")) {
                type = "annual";
            } else {
                type = "unknown";
            }
            
            // Without a signed-in user, nothing is written and the callback is skipped, but the
            // purchase is still logged below.
            if (currentUser != null) {
                // Store premium flag and subscription type
                reference.child("users").child(userId).child("isPremium").setValue(true);
                reference.child("users").child(userId).child("subscriptionType").setValue(type);
                
                Log.d(TAG, "Subscription updated in Firebase (type): " + type);
                
                // Notify the registered purchase callback
                if (purchaseCallback != null) {
                    purchaseCallback.onPurchaseSuccess();
                }
            }
            
            // Analytics is fetched here because only this purchase path uses it.
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            params.putString("subscription_type", type);
            firebaseAnalytics.logEvent("purchase_success", params);
            
            finish(); // Close Paywall Activity after product has been purchased
        } else if (result instanceof PaywallResult.Error) {
            Log.e(TAG, "Purchase error: " + ((PaywallResult.Error) result).getError().getMessage());
            finish(); // Close Paywall Activity upon error
        }
    }
}
