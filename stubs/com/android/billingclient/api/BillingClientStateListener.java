// Stand-in for the Play Billing Library (1.x) BillingClientStateListener: told when the
// connection to billing is set up.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
