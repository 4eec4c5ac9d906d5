/*
 * Goods subclass that grants the reward for a completed purchase, choosing it by comparing its SKU
 * with the ids listed in DoodleGame. The six coin packs add coins and set canChangeCoin, and each
 * pack after goods_1 also sets ad-free. The two flash sales instead set their bought flag, write
 * prop and background unlock flags to preferences and set ad-free, without adding coins. A SKU
 * that matches none of these grants nothing.
 */
package com.ixvelor.hiphop;

import com.android.billingclient.api.Purchase;
import com.dm.doodlestorelibrary.Goods;

public class HintGoods extends Goods {

    public HintGoods(String sku) {
        super(sku);
    }

    @Override
    public void onPurchaseSuccess(Purchase purchase) {
        if(getSku().equals("goods_1")){
            Data.instance.addCoinNum(5000);
            Data.instance.canChangeCoin=true;
        }
        else if(getSku().equals("goods_2")){
            Data.instance.addCoinNum(13000);
            Data.instance.setAdFree();
            Data.instance.canChangeCoin=true;
        }
        else if(getSku().equals("goods_3")){
            Data.instance.addCoinNum(30000);
            Data.instance.setAdFree();
            Data.instance.canChangeCoin=true;
        }
        else if(getSku().equals("goods_4")){
            Data.instance.addCoinNum(65000);
            Data.instance.setAdFree();
            Data.instance.canChangeCoin=true;
        }
        else if(getSku().equals("goods_5")){
            Data.instance.addCoinNum(170000);
            Data.instance.setAdFree();
            Data.instance.canChangeCoin=true;
        }
        else if(getSku().equals("goods_6")){
            Data.instance.addCoinNum(350000);
            Data.instance.setAdFree();
            Data.instance.canChangeCoin=true;
        }
        else if(getSku().equals("flash_sale_1")){
            Data.instance.isBuySale1.set(true);

            // The unlock flags are only put into preferences here; the flush call below writes
            // them to storage.
            Data.instance.getPreferences().putBoolean("prop_unlocked_0", true);
            Data.instance.getPreferences().putBoolean("prop_unlocked_2", true);
            Data.instance.getPreferences().putBoolean("bg_unlocked_2", true);
            Data.instance.getPreferences().flush();
            Data.instance.setAdFree();
        }
        else if(getSku().equals("flash_sale_2")){
            Data.instance.isBuySale2.set(true);

            Data.instance.getPreferences().putBoolean("prop_unlocked_1", true);
            Data.instance.getPreferences().putBoolean("prop_unlocked_3", true);
            Data.instance.getPreferences().putBoolean("prop_unlocked_4", true);
            Data.instance.getPreferences().putBoolean("bg_unlocked_1", true);
            Data.instance.getPreferences().flush();
            Data.instance.setAdFree();
        }
    }

}
