// Stand-in for the Doodle Mobile store library's goods: one SKU, rewarded by a subclass.
package com.dm.doodlestorelibrary;

import com.android.billingclient.api.Purchase;

public class Goods {

    private final String sku;

    public Goods(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /** Called when a purchase of this SKU is paid; subclasses grant the reward. */
    public void onPurchaseSuccess(Purchase purchase) {
    }
}
