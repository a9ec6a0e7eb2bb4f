// Stand-in for the Play Billing Library (1.x) PurchasesUpdatedListener: told how a billing flow
// ended, with the purchases it made (null when none).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
