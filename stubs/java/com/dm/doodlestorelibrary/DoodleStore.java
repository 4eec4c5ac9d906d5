// Stand-in for the Doodle Mobile store library: no billing service, so every purchase stays
// unpaid and buy never ends in Goods.onPurchaseSuccess.
package com.dm.doodlestorelibrary;

import android.app.Activity;
import android.util.Log;

public class DoodleStore {

    private static final String TAG = "DoodleStore";
    private final Goods[] goods;

    public DoodleStore(String base64Key, Goods[] goods) {
        this.goods = goods;
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "store created with " + goods.length + " goods");
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /** No billing service, so no report: always 0. */
    public int getBillingReportCode(Goods goods) {
        return 0;
    }

    public void buy(Goods goods) {
        Log.i(TAG, "buy " + goods.getSku() + ": no billing service, not paid");
    }
}
