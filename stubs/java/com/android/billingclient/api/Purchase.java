// Stand-in for the Play billing library, which no registry here serves: a purchase of one SKU.
package com.android.billingclient.api;

public final class Purchase {
    private final String sku;

    /**
     * The billing library builds a Purchase from purchase JSON and a signature; this stub takes
     * just the SKU.
     */
    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
