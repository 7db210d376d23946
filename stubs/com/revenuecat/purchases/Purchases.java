// Stand-in for the RevenueCat SDK, a billing service that is not rebuilt here. It answers unpaid:
// no entitlement and no active subscription. Only a test's own call to grantPremiumForTest can
// make it answer premium. See the README.
package com.revenuecat.purchases;

import com.revenuecat.purchases.interfaces.LogInCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

public class Purchases {
    private static final Purchases sharedInstance = new Purchases();
    private CustomerInfo customerInfo = new CustomerInfo(null);

    public static Purchases getSharedInstance() {
        return sharedInstance;
    }

    /** For tests only: the customer holds the active subscription given, or none for null. */
    public static void grantPremiumForTest(String activeSubscription) {
        sharedInstance.customerInfo = new CustomerInfo(activeSubscription);
    }

    public void logIn(String appUserId, LogInCallback callback) {
        callback.onReceived(customerInfo, false);
    }

    public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
        callback.onReceived(customerInfo);
    }
}
