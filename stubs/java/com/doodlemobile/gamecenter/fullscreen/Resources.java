// Stand-in for the Doodle Mobile SDK's listener interfaces (names spelt as the callers spell them).
package com.doodlemobile.gamecenter.fullscreen;

public class Resources {

    public interface GetServerTimeListener {
        /** time: server seconds since the epoch, negative on failure. */
        void onServerTimeRecived(long time);
    }

    public interface FullScreenTaskBeginListener {
        void onFullScreenTaskBegined();
    }

    public interface GetFullScreenResultListener {
        void onFullScreenResultRecived(String content, int code);
    }

    public interface FullScreenCloseListener {
        void onFullSCreenClosed();
    }

    public interface FullScreenClickListener {
        void onFullScreenClicked();
    }

    public interface AdmobFullCloseListener {
        void onAdmobFullClosed();
    }
}
