/*
 * Stand-in for Play Billing's Purchase (see BillingClient). Nothing is paid here: a purchase's state
 * is 0 (UNSPECIFIED_STATE), never 1 (PURCHASED), and the stand-in client makes none.
 */
package com.android.billingclient.api;

public class Purchase {

    protected Purchase() {
    }

    public int getPurchaseState() {
        return 0;
    }

    public String getPurchaseToken() {
        return "";
    }
}
