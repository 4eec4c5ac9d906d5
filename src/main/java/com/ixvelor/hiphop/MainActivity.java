/*
 * Launch activity: after DoodleGame's setup it starts MyGame in libGDX with GL 2.0 turned off, and
 * offers setToast for showing short messages from any thread.
 */
package com.ixvelor.hiphop;

import android.os.Bundle;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class MainActivity extends DoodleGame {

    Toast toast = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useGL20 = false;
        initialize(new MyGame(), config);
    }

    // 定义显示toast的函数
    public void setToast(final String msg) {
        // Toasts must be handled on the UI thread; one Toast is reused, so a new message replaces
        // the text of the one already on screen instead of queueing.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(getApplicationContext(), msg,
                            Toast.LENGTH_SHORT);
                } else {
                    toast.setText(msg);
                }
                toast.show();
            }

        });
    }
}
