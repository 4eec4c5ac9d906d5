// Stand-in for the phone that runs MainActivity under Robolectric: a 480x800 GL surface whose
// render thread draws frames as a device's GL thread does, the main thread's looper and clock
// moving with real time, a touch screen and a back key, and the free memory of a normal or a
// low-end phone. Tests drive it; Play runs a script of touches on it.
package com.ixvelor.hiphop.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.ixvelor.hiphop.MainActivity;
import com.ixvelor.hiphop.MyGame;
import com.ixvelor.hiphop.screens.BaseScreen;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

public class Device {
    public static final int WIDTH = 480, HEIGHT = 800;

    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    private View view;
    private Thread glThread;
    private volatile boolean drawing;
    private volatile Throwable failure;
    private long startMs, downMs;
    private BaseScreen shownScreen;

    /**
     * Installs and starts the game as a fresh install does, on a phone with 1 GB free, or 80 MB
     * when lowEnd (Data.isPhoneLow() then holds), and starts drawing frames.
     */
    public void start(boolean lowEnd) throws Exception {
        ShadowLog.stream = System.out;
        Media.install();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = (lowEnd ? 80L : 1024L) << 20;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
        // The phone's clock shows the real date and time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        startMs = SystemClock.uptimeMillis();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        AndroidGraphics graphics = (AndroidGraphics) activity.getGraphics();
        view = graphics.getView();
        // onSurfaceCreated would die in EGL's native init; setupGL is the part of it the game needs.
        Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
        setupGL.setAccessible(true);
        GL10 gl = DeviceGL.create();
        drawing = true;
        glThread = new Thread(() -> {
            try {
                setupGL.invoke(graphics, gl);
                graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
                while (drawing) {
                    graphics.onDrawFrame(gl);
                    Thread.sleep(16);
                }
            } catch (Throwable t) {
                failure = t;
            }
        }, "GLThread");
        glThread.setDaemon(true);
        glThread.start();
    }

    /** Seconds of Robolectric's clock since start. */
    public double time() {
        return (SystemClock.uptimeMillis() - startMs) / 1000.0;
    }

    /**
     * Lets the given seconds pass in real time: the main looper runs its due messages (music
     * completion, posted runnables) as the clock moves with the real time elapsed.
     */
    public void run(double seconds) {
        long end = SystemClock.uptimeMillis() + Math.round(seconds * 1000);
        long real = System.nanoTime();
        while (true) {
            check();
            long left = end - SystemClock.uptimeMillis();
            if (left <= 0)
                break;
            try {
                Thread.sleep(Math.min(left, 5));
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            long now = System.nanoTime();
            ShadowLooper.idleMainLooper(Math.min(left, (now - real) / 1_000_000), TimeUnit.MILLISECONDS);
            real += (now - real) / 1_000_000 * 1_000_000;
        }
    }

    /** Runs until the condition holds, failing after maxSeconds; returns the seconds it took. */
    public double until(BooleanSupplier condition, double maxSeconds) {
        double begin = time();
        while (!condition.getAsBoolean()) {
            if (time() - begin > maxSeconds)
                throw new AssertionError("not reached in " + maxSeconds + " s");
            run(0.05);
        }
        return time() - begin;
    }

    /** Fails the caller with the render thread's error, and reports screen changes. */
    private void check() {
        if (failure != null)
            throw new AssertionError("render thread died", failure);
        BaseScreen screen = screen();
        if (screen != shownScreen && screen != null)
            System.out.printf("[device] %.2f s: screen %s%n", time(), screen.getClass().getSimpleName());
        shownScreen = screen;
    }

    /** MyGame's current screen (null during the first loading). */
    public BaseScreen screen() {
        try {
            Field current = MyGame.class.getDeclaredField("currScreen");
            current.setAccessible(true);
            return (BaseScreen) current.get(activity.getApplicationListener());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Moves a track to the given second, as a seek bar would; tests skip what they don't check. */
    public void seek(Music music, float seconds) {
        try {
            Field player = music.getClass().getDeclaredField("player");
            player.setAccessible(true);
            ((MediaPlayer) player.get(music)).seekTo(Math.round(seconds * 1000));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** x, y on the 480x800 stage, y up. */
    public void down(float x, float y) {
        downMs = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public void move(float x, float y) {
        touch(MotionEvent.ACTION_MOVE, x, y);
    }

    public void up(float x, float y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A finger down and up again 0.1 s later. */
    public void tap(float x, float y) {
        down(x, y);
        run(0.1);
        up(x, y);
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downMs, SystemClock.uptimeMillis(), action, x, HEIGHT - y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The back key, pressed and released. */
    public void back() {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Plays a script: lines "<seconds> down|move|up <x> <y>" and "<seconds> back", seconds
     * counted from start; a line of seconds alone only waits, and # starts a comment.
     */
    public void play(Path script) throws IOException {
        for (String line : Files.readAllLines(script)) {
            String command = line.replaceAll("#.*", "").trim();
            String[] word = command.split("\\s+");
            if (word[0].isEmpty())
                continue;
            run(Double.parseDouble(word[0]) - time());
            if (word.length == 1)
                continue;
            System.out.printf("[device] %.2f s: %s%n", time(), command.substring(word[0].length()).trim());
            switch (word[1]) {
                case "down": down(Float.parseFloat(word[2]), Float.parseFloat(word[3])); break;
                case "move": move(Float.parseFloat(word[2]), Float.parseFloat(word[3])); break;
                case "up": up(Float.parseFloat(word[2]), Float.parseFloat(word[3])); break;
                case "back": back(); break;
                default: throw new IllegalArgumentException(line);
            }
        }
    }

    /**
     * The player leaves: the activity finishes, pauses, stops and is destroyed (MyGame saves and
     * schedules its reminders), the render thread ends, and the Preferences files are printed.
     */
    public void finish() throws InterruptedException {
        check();
        activity.finish();
        controller.pause().stop().destroy();
        drawing = false;
        glThread.join();
        ShadowLooper.idleMainLooper();
        check();
        // The files of Data.init.
        for (String name : new String[]{"HipHop GameData", "HipHop Guide", "HipHop Flurry"}) {
            System.out.println("[device] " + name + ":");
            Map<String, ?> all = new TreeMap<>(activity.getSharedPreferences(name, Context.MODE_PRIVATE).getAll());
            all.forEach((key, value) -> System.out.println("[device]   " + key + " = " + value));
        }
    }
}
