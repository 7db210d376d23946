// Stand-in for RevenueCat's PaywallResult. See the README.
package com.revenuecat.purchases.ui.revenuecatui.activity;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;

/**
 * Unlike RevenueCat, there is no Restored result here.
 */
public abstract class PaywallResult {
    public static class Cancelled extends PaywallResult {
    }

    public static class Purchased extends PaywallResult {
        private final CustomerInfo customerInfo;

        public Purchased(CustomerInfo customerInfo) {
            this.customerInfo = customerInfo;
        }

        public CustomerInfo getCustomerInfo() {
            return customerInfo;
        }
    }

    public static class Error extends PaywallResult {
        private final PurchasesError error;

        public Error(PurchasesError error) {
            this.error = error;
        }

        public PurchasesError getError() {
            return error;
        }
    }
}
