/* Stand-in for the in-app billing library (see BillingProcessor): a purchase's details. */
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
