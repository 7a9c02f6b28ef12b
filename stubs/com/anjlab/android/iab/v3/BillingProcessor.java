/*
 * Stand-in for the in-app billing library and the store behind it, which are not here: every
 * purchase answers unpaid (onBillingError), unless a test's own call to markPurchasedForTest has
 * marked that product bought.
 */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {

    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static final Set<String> purchasedForTest = new HashSet<>();

    private final IBillingHandler handler;

    public BillingProcessor(Context context, IBillingHandler handler) {
        this.handler = handler;
    }

    /** For tests only: the next purchases of productId succeed. */
    public static void markPurchasedForTest(String productId) {
        purchasedForTest.add(productId);
    }

    /**
     * Answers at once from the marked set, with no store flow; the real method starts a purchase
     * and reports later.
     */
    public boolean purchase(Activity activity, String productId) {
        if (purchasedForTest.contains(productId)) {
            handler.onProductPurchased(productId, new TransactionDetails());
            return true;
        }
        handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
        return false;
    }

    public interface IBillingHandler {

        void onProductPurchased(String productId, TransactionDetails details);

        void onBillingError(int errorCode, Throwable error);
    }
}
