// Stand-in for RevenueCat's paywall launcher, part of a billing service that is not rebuilt here:
// there is no store to buy from, so the paywall answers Cancelled unless a test has granted
// premium through Purchases.grantPremiumForTest. See the README.
package com.revenuecat.purchases.ui.revenuecatui.activity;

import android.app.Activity;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.PurchasesError;

public class PaywallActivityLauncher {
    private final PaywallResultHandler handler;

    public PaywallActivityLauncher(Activity activity, PaywallResultHandler handler) {
        this.handler = handler;
    }

    public void launch() {
        Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
            @Override
            public void onReceived(CustomerInfo customerInfo) {
                handler.onActivityResult(customerInfo.getEntitlements().containsKey("Premium")
                        ? new PaywallResult.Purchased(customerInfo) : new PaywallResult.Cancelled());
            }

            @Override
            public void onError(PurchasesError error) {
                handler.onActivityResult(new PaywallResult.Error(error));
            }
        });
    }
}
