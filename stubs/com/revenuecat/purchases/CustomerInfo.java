// Stand-in for RevenueCat's CustomerInfo: the customer's entitlements and active subscriptions.
// See the README.
package com.revenuecat.purchases;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class CustomerInfo {
    private final Set<String> activeSubscriptions;
    private final Map<String, EntitlementInfo> entitlements;

    CustomerInfo(String activeSubscription) {
        activeSubscriptions = activeSubscription == null
                ? Collections.emptySet() : Collections.singleton(activeSubscription);
        // The entitlement is always named Premium; in RevenueCat the names come from the project's
        // setup.
        entitlements = activeSubscription == null
                ? Collections.emptyMap() : Collections.singletonMap("Premium", new EntitlementInfo(true));
    }

    public Map<String, EntitlementInfo> getEntitlements() {
        return entitlements;
    }

    public Set<String> getActiveSubscriptions() {
        return activeSubscriptions;
    }

    @Override
    public String toString() {
        return "CustomerInfo" + activeSubscriptions;
    }
}
