/*
 * Renders the user's subscription state each time the screen resumes. When premium, it hides the
 * subscribe button and loads the subscription type from the users/<uid> node. Otherwise it shows
 * the button that opens PaywallActivity. The purchase callback registered with PaywallActivity
 * makes the subscription manager refresh its status and then renders the screen again.
 */
package com.sellera.bladdermanager.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sellera.bladdermanager.R;

/**
 * Shows whether the user is premium, with the subscription type, or the button to the paywall.
 */
public class SubscriptionsActivity extends BaseActivity {

    /**
     * Kept as fields because showSubscriptionStatus runs again from onResume and from the purchase
     * callback.
     */
    private TextView subscriptionMessage;
    private TextView subscriptionType;
    private Button subscribeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriptions);

        setupHeader(true, true, false, false);

        subscriptionMessage = findViewById(R.id.subscription_message);
        subscriptionType = findViewById(R.id.subscription_type);
        subscribeButton = findViewById(R.id.subscribe_button);

        subscribeButton.setOnClickListener(v -> startActivity(new Intent(this, PaywallActivity.class)));

        // The callback is stored on PaywallActivity. A purchase first refreshes the manager's
        // status, so the redraw that follows reads the new value.
        PaywallActivity.setPurchaseCallback(() -> {
            subscriptionManager.refreshSubscriptionStatus();
            showSubscriptionStatus();
        });
    }

    /**
     * Running on every resume redraws the screen after a return from the paywall, even without the
     * callback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showSubscriptionStatus();
    }

    private void showSubscriptionStatus() {
        boolean isPremium = subscriptionManager.isPremium();
        // Exactly one of the subscribe button and the type line is visible, chosen by the same
        // isPremium value.
        subscriptionMessage.setText(isPremium ? R.string.premium_message : R.string.not_premium_message);
        subscribeButton.setVisibility(isPremium ? View.GONE : View.VISIBLE);
        subscriptionType.setVisibility(isPremium ? View.VISIBLE : View.GONE);
        // The type is fetched only for a signed-in premium user and set when the read completes.
        // Until then the view shows whatever text it had.
        if (isPremium && currentUser != null) {
            reference.child("users").child(currentUser.getUid()).child("subscriptionType")
                    .get()
                    .addOnSuccessListener(snapshot -> subscriptionType.setText(snapshot.getValue(String.class)));
        }
    }
}
