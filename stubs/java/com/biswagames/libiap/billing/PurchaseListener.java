// Stand-in for the in-app billing helper library, which no registry here serves.
package com.biswagames.libiap.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseListener {
    void onPurchasesUpdated(List<Purchase> purchases);

    void simulatePurchase();

    void onBillingClientSetupFinished();
}
