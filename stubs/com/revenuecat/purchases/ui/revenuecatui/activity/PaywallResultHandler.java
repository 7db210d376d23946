// Stand-in for RevenueCat's PaywallResultHandler. See the README.
package com.revenuecat.purchases.ui.revenuecatui.activity;

public interface PaywallResultHandler {
    void onActivityResult(PaywallResult result);
}
