// Stand-in for the Doodle Mobile platform and ads SDK (com.doodlemobile.gamecenter): no ad ever
// fills and no full-screen task begins; the server time is this machine's clock.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.doodlemobile.gamecenter.fullscreen.Resources;

public class Platform {

    private static Resources.GetServerTimeListener serverTimeListener;
    // The full-screen listeners are only kept: no full-screen ad ever shows.
    private static Resources.FullScreenTaskBeginListener taskBeginListener;
    private static Resources.GetFullScreenResultListener resultListener;
    private static Resources.FullScreenCloseListener closeListener;
    private static Resources.FullScreenClickListener clickListener;
    private static Resources.AdmobFullCloseListener admobCloseListener;

    // The two flags configure the real SDK; nothing here uses them.
    public static void onCreate(Activity activity, boolean a, boolean b) {
    }

    /** Answers the server-time listener once, on the main thread, with the local clock in seconds. */
    public static void onStart() {
        if (serverTimeListener != null) {
            Resources.GetServerTimeListener listener = serverTimeListener;
            serverTimeListener = null;
            listener.onServerTimeRecived(System.currentTimeMillis() / 1000);
        }
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }

    /** Takes the ad codes (2 more games, 5/6 banner, 8 rate, 9/16/17 interstitials) and shows nothing. */
    public static Handler getHandler(Activity activity) {
        return new Handler(Looper.getMainLooper());
    }

    public static boolean isFullScreenSmallShowing() {
        return false;
    }

    public static void setGetServerTimeListener(Resources.GetServerTimeListener listener) {
        serverTimeListener = listener;
    }

    public static void setFullScreenTaskBeginListener(Resources.FullScreenTaskBeginListener listener) {
        taskBeginListener = listener;
    }

    public static void setGetFullScreenResultListener(Resources.GetFullScreenResultListener listener) {
        resultListener = listener;
    }

    public static void setFullScreenCloseListener(Resources.FullScreenCloseListener listener) {
        closeListener = listener;
    }

    public static void setFullScreenClickListener(Resources.FullScreenClickListener listener) {
        clickListener = listener;
    }

    public static void setAdmobFullCloseListener(Resources.AdmobFullCloseListener listener) {
        admobCloseListener = listener;
    }
}
