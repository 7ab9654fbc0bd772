/*
 * A stand-in for Google Play Billing, which this build does not include. No store is behind it:
 * every product answers unpaid. Only a test's own call to setPurchased marks a product paid; no app
 * code path calls it.
 */
package com.android.billingclient.api;

import java.util.HashSet;
import java.util.Set;

public class BillingClient {

    private static final Set<String> purchased = new HashSet<>();

    private BillingClient() {
    }

    public static boolean isPurchased(String productId) {
        return purchased.contains(productId);
    }

    /**
     * For tests only.
     */
    public static void setPurchased(String productId, boolean paid) {
        if (paid) {
            purchased.add(productId);
        } else {
            purchased.remove(productId);
        }
    }
}
