/*
 * Android activity base that ties the game's lifecycle to Platform and builds an in-app store.
 * onCreate forwards to Platform, queues a message asking MyHandler to build the DoodleStore,
 * resets two login fields in Data and registers the server-time and full-screen listeners.
 * Purchases go through the same handler, with MSG_CALL_BILLING carrying an index into goodsArray.
 * The lifecycle methods pass each event to Platform and, when the store has been built, to the
 * store.
 */
package com.ixvelor.hiphop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.dm.doodlestorelibrary.DoodleStore;
import com.dm.doodlestorelibrary.Goods;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.gamecenter.fullscreen.Resources;

public class DoodleGame extends AndroidApplication {



    // store_start
    // 用于表示Handler block中的What字段
    public static final int MSG_CALL_BILLING = 100001;
    /**
     * Message code that makes the handler create the store on its own thread.
     */
    private static final int MSG_BILLING_CREATE = 100004;

    // 需要在这里添加商品的ID
    private static final String[] SKU_ID = new String[]{
            "goods_1",
            "goods_2",
            "goods_3",
            "goods_4",
            "goods_5",
            "goods_6",
            "flash_sale_1","flash_sale_2"
    };

    /**
     * One HintGoods per SKU in the same order as SKU_ID, so one index picks both the SKU and its
     * goods object; a new SKU needs an entry in both arrays at the same position.
     */
    private Goods[] goodsArray = new Goods[]{
            new HintGoods(SKU_ID[0]),
            new HintGoods(SKU_ID[1]),
            new HintGoods(SKU_ID[2]),
            new HintGoods(SKU_ID[3]),
            new HintGoods(SKU_ID[4]),
            new HintGoods(SKU_ID[5]),
            new HintGoods(SKU_ID[6]),
            new HintGoods(SKU_ID[7]),
    };

    // 必须是谷歌账号后台上正确的key
    String base64EncodedPublicKey ="YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * Null until MyHandler handles MSG_BILLING_CREATE, which is why onResume and onDestroy check
     * it first.
     */
    private DoodleStore store;
    // store_end


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Platform is set up first; the store is not built in onCreate itself but when the queued
        // MSG_BILLING_CREATE is handled on the same thread, after onCreate returns.
        Platform.onCreate(this,false,true);

        // store
        myHandler.sendEmptyMessage(MSG_BILLING_CREATE);
        // store

        Data.instance.actual_login_days = -1;
        // actual_login_days stays -1 until a valid server time arrives, and login_time stays 0
        // until a full-screen task begins; MyGame.render measures its five-second wait from
        // login_time.
        Data.instance.login_time = 0;
        // 获取服务器时间的listener
        Platform.setGetServerTimeListener(new Resources.GetServerTimeListener() {
            // Turns the server time in seconds into local time, asks for the consecutive-day count
            // before SetBonusDay stores today for the next count, and derives a day number: a
            // local time of 200000 s gives 200000/86400 = 2.
            @Override
            public void onServerTimeRecived(long time) {
                Log.e("ServerTime", "ServerTime: " + time);
                // A negative time marks a failed request; returning here leaves actual_login_days
                // at -1 and serverTime unchanged.
                if (time == -1 || time < 0) {
                    Log.e("ServerTime", "Get ServerTime failed, you should ues local time instead.");
                    return;
                }
                // 服务器时间加上系统的时区偏移值为当地时间。.
                DGlobalPrefences.serverTime = time + DGlobalPrefences.GetTimeZoneOffsetSecond();
                // 从第一次开始数连续第几天登陆，防止玩家通过改时间来实现
                DGlobalPrefences.GetBonusDayCount(DGlobalPrefences.serverTime);
                // 存储当天首次登陆的具体时间，下次用作天数计算
                DGlobalPrefences.SetBonusDay(DGlobalPrefences.serverTime);
                // 服务器时间(s)/(3600*24) = 当前天数。
                Data.instance.actual_login_days = (int) (DGlobalPrefences.serverTime/86400);
            }
        });

        // 全屏任务开始的回调
        Platform.setFullScreenTaskBeginListener(new Resources.FullScreenTaskBeginListener() {
            @Override
            public void onFullScreenTaskBegined() {
                // 全屏广告任务开始
                Log.e("FullScreen", "task begin now");
                // The transition in MyGame.render, on Android, waits until at least five seconds
                // have passed since this moment before leaving its loading phase.
                Data.instance.login_time = System.currentTimeMillis();
            }
        });

        // 获取广告结果的回调
        Platform.setGetFullScreenResultListener(new Resources.GetFullScreenResultListener() {
            @Override
            public void onFullScreenResultRecived(String content, int code) {
                Log.e("FullScreen", "Result is: " + content);
            }
        });

        // 广告关闭时的回调
        Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {
            @Override
            public void onFullSCreenClosed() {
                // 全屏广告关闭
            	Log.e("FullScreen", "FullScreen Closed!");
            }
        });

        // 广告被点击的回调
        Platform.setFullScreenClickListener(new Resources.FullScreenClickListener() {
            @Override
            public void onFullScreenClicked() {
            	Log.e("FullScreen", "FullScreen Clicked!");
            }
        });

        // Admob 全屏视频被关闭时的回调。
        Platform.setAdmobFullCloseListener(new Resources.AdmobFullCloseListener() {
            @Override
            public void onAdmobFullClosed() {
            	Log.e("Admob", "Admob Closed!");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Platform.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Platform.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Platform.onResume();
        // store
        if (store != null) {
            store.onResume();
        }
        // store
    }

    @Override
    protected void onStop() {
        super.onStop();
        Platform.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Platform.onDestroy();
        if (store != null) {
            System.out.println("store----onDestroy");
            store.onDestroy();
        }
    }



    // store
    // 自定义Handler的内部类，并通过handleMessage()处理UI任务
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Any failure inside a message, such as a null, non-Integer or out-of-range index or a
            // store not yet created, is caught and only printed, so that message is dropped.
            try {
                switch (msg.what) {
                    case MSG_CALL_BILLING:
                        // Casting Object to int unboxes an Integer; a null or non-Integer obj
                        // throws and lands in the catch below.
                        int num = (int) msg.obj;

                        store.getBillingReportCode(goodsArray[num]);
                        System.out.println("purchase-------buy");
                        store.buy(goodsArray[num]);

                        break;
                    case MSG_BILLING_CREATE:
                        // The store is given the whole goodsArray, and its onCreate receives the
                        // activity, reached from the inner class through DoodleGame.this.
                        store = new DoodleStore(base64EncodedPublicKey, goodsArray);
                        store.onCreate(DoodleGame.this);
                        System.out.println("store----onCreate");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, so its
     * messages run on that thread after the current callback finishes.
     */
    public MyHandler myHandler = new MyHandler();
    // store
}
