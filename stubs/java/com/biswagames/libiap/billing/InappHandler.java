// Stand-in for the in-app billing helper library, which no registry here serves. The store here
// answers unpaid: it reports no purchase, unless a test's own call to setSkuOwnedForTest makes it
// report SKU as owned.
package com.biswagames.libiap.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public class InappHandler {
    public static final String SKU = "tunnel_full_version";
    private static boolean skuOwned = false;
    private PurchaseListener listener;

    public InappHandler(Context context) {
    }

    /** For tests only: makes the store report SKU as owned. */
    public static void setSkuOwnedForTest(boolean owned) {
        skuOwned = owned;
    }

    public void SetPurchaseListener(PurchaseListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onBillingClientSetupFinished();
            reportPurchases();
        }
    }

    public void purchaseRequest(Activity activity) {
        reportPurchases();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void cleanUp() {
        listener = null;
    }

    private void reportPurchases() {
        List<Purchase> purchases = new ArrayList<>();
        if (skuOwned) {
            purchases.add(new Purchase(SKU));
        }
        if (listener != null) {
            listener.onPurchasesUpdated(purchases);
        }
    }
}
