/*
 * Main libGDX listener: it loads shared data and assets, then moves between five screens through a
 * Spine loading animation with three phases named "1", "2" and "3". setScreen queues the next
 * screen and starts phase 1, or phase 2 when no screen is current. render draws the old screen
 * under phase 1, polls the next screen's loading in phase 2 and draws the next screen under phase
 * 3. The animation listener hides the old screen after phase 1 and hands over the current screen
 * after phase 3. On Android it also cancels pending reminder alarms at start and schedules new
 * ones on dispose.
 */
package com.ixvelor.hiphop;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.Time;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.ixvelor.hiphop.Assets.Assets;
import com.ixvelor.hiphop.screens.BaseScreen;
import com.ixvelor.hiphop.screens.DemoScreen;
import com.ixvelor.hiphop.screens.EditScreen;
import com.ixvelor.hiphop.screens.GameScreen;
import com.ixvelor.hiphop.screens.MainScreen;
import com.ixvelor.hiphop.screens.SelectScreen;

public class MyGame implements ApplicationListener {
    public GameScreen gameScreen;
    public MainScreen mainScreen;
    public SelectScreen selectScreen;
    public DemoScreen demoScreen;
    public EditScreen editScreen;

    /**
     * currScreen is the one shown; nextScreen is non-null only while a transition runs.
     */
    private BaseScreen currScreen;
    private BaseScreen nextScreen;

    private SpriteBatch batch;
    public PolygonSpriteBatch polygonBatch;

    /**
     * Real screen size, given to the next screen when it is shown.
     */
    private int w;
    private int h;

    private SkeletonRenderer renderer;
    private TextureAtlas atlas;
    private Skeleton skeleton;
    private AnimationState state;

    private Stage stage;

    /**
     * Animation names for the three transition phases, set by setScreen.
     */
    private String state_1;
    private String state_2;
    private String state_3;

    final public static int NORMAL = 0;
    final public static int SWITCH_1 = 1;

    /**
     * Alarm service, reminder intents and clock, filled by initPush and used by addPush.
     */
    AlarmManager am;
    Time t;
    Intent[] intents;
    String[] push_contents;

    @Override
    public void create() {
        w = Gdx.graphics.getWidth();
        h = Gdx.graphics.getHeight();
        batch = new SpriteBatch();
        polygonBatch = new PolygonSpriteBatch();
        // Game coordinates are 480x800; during transitions render switches the batch to the stage
        // camera's combined matrix.
        OrthographicCamera camera = new OrthographicCamera(480, 800);
        batch.setProjectionMatrix(camera.view);

        stage = new Stage(480, 800, false);

        renderer = new SkeletonRenderer();
        atlas = new TextureAtlas("data/spine/loading.atlas");
        SkeletonBinary binary = new SkeletonBinary(atlas);
        SkeletonData skeletonData = binary.readSkeletonData(Gdx.files
                .internal("data/spine/loading.skel"));
        skeleton = new Skeleton(skeletonData);
        skeleton.setPosition(0, 0);

        AnimationStateData stateData = new AnimationStateData(skeletonData);
        state = new AnimationState(stateData);
        state.addListener(new AnimationState.AnimationStateListener() {
            @Override
            public void start(int trackIndex) {

            }

            // When phase 1 completes, phase 2 loops and the old screen is hidden; leaving a
            // GameScreen calls a different Assets dispose method depending on whether the next
            // screen is a GameScreen and, if not, on Data.isPhoneLow. When phase 3 completes, the
            // next screen is resumed, given input and made current. Looping phase 2 also completes
            // on each loop but matches neither branch.
            @Override
            public void complete(int trackIndex, int loopCount) {
                if (state.getCurrent(0).getAnimation()
                        .getName().equals(state_1)) {
                    // Resetting to the setup pose keeps bone and slot changes from the finished
                    // phase out of the next one.
                    skeleton.setToSetupPose();
                    state.setAnimation(0, state_2, true);
                    if (currScreen != null) {
                        currScreen.hide();
                        if(currScreen.getClass()==GameScreen.class){
                            if(nextScreen.getClass()==GameScreen.class){
                                Assets.instance.disposeGameDispose();
                            }
                            else {
                                if(Data.instance.isPhoneLow())
                                    Assets.instance.disposeGameOwn();
                                else
                                    Assets.instance.disposeGameDisposeToOtherScreen();
                            }
                        }
                    }
                } else if (state.getCurrent(0)
                        .getAnimation().getName().equals(state_3)) {
                    nextScreen.resume();
                    // setScreen cleared the input processor; it is restored here only if nothing
                    // else set one during the transition.
                    if (Gdx.input.getInputProcessor() == null)
                        Gdx.input.setInputProcessor(nextScreen.getInputProcessor());
                    currScreen = nextScreen;
                    nextScreen = null;
                }
            }

            @Override
            public void end(int trackIndex) {

            }

            @Override
            public void event(int trackIndex, Event event) {

            }
        });

        // Back key is caught so the game handles it instead of the system closing the activity.
        Gdx.input.setCatchBackKey(true);

        // Data, Assets and AudioManager are set up before the screens that use them are built.
        Data.instance.init();
        Assets.instance.init(new AssetManager());
        AudioManager.instance.init();


        Assets.instance.loadingPublic();

        // 初始化推送
        initPush();


        // create screens
        demoScreen = new DemoScreen(this, batch);
        editScreen = new EditScreen(this, batch);
        mainScreen = new MainScreen(this, batch);
        selectScreen = new SelectScreen(this, batch);
        gameScreen = new GameScreen(this, batch);


        // No screen is current yet, so setScreen starts looping phase 2 and mainScreen appears
        // once its loading completes.
        setScreen(mainScreen, SWITCH_1);

    }

    @Override
    public void resize(int width, int height) {
        if (currScreen != null) currScreen.resize(width, height);
        if (nextScreen != null) nextScreen.resize(width, height);
    }

    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();
        // Outside a transition only the current screen draws; during one, what draws depends on
        // the phase, and the animation is drawn over it.
        if (nextScreen == null) {
            if (currScreen != null) {
                currScreen.render(delta);
            }
        } else {
            if (state.getCurrent(0).getAnimation()
                    .getName().equals(state_1)) {
                System.out.println("111");
                if (currScreen != null) {
                    currScreen.render(delta);
                }

            } else if (state.getCurrent(0).getAnimation()
                    .getName().equals(state_2)) {
                // Phase 2 ends only when loadingAssets returns true and, on Android, whole seconds
                // since login_time reach 5; 4999 ms divides to 4 and keeps waiting. The next
                // screen is then shown, sized and paused, and phase 3 starts once.
                System.out.println("222");

                // 退出状态，进入下一场景；安卓上需等全屏任务开始至少5s
                if (nextScreen.loadingAssets()
                        && (!PlatformManager.instance.isAndroid()
                        || (System.currentTimeMillis()-Data.instance.login_time)/1000>=5)) {
                    System.out.println("time1:"+System.currentTimeMillis());
                    nextScreen.show();
                    nextScreen.resize(w, h);
                    // Stays paused until phase 3 completes, when the listener resumes it.
                    nextScreen.pause();
                    System.out.println("time4:"+System.currentTimeMillis());
                    skeleton.setToSetupPose();
                    state.setAnimation(0, state_3, false);
                }

            } else if (state.getCurrent(0).getAnimation()
                    .getName().equals(state_3)) {
                System.out.println("333");

                nextScreen.render(delta);
            }


            // The animation advances and is drawn with the stage camera, whose matrices
            // polygonBatch shares, so it overlays whichever screen drew this frame.
            state.update(delta);
            state.apply(skeleton);
            skeleton.updateWorldTransform();

            stage.getCamera().update();
            batch.setProjectionMatrix(stage.getCamera().combined);
            polygonBatch.setProjectionMatrix(batch.getProjectionMatrix());
            polygonBatch.setTransformMatrix(batch.getTransformMatrix());

            polygonBatch.begin();
            renderer.draw(polygonBatch, skeleton);
            polygonBatch.end();
        }
    }

    @Override
    public void pause() {
        if (currScreen != null) currScreen.pause();
        // Data is saved on every pause.
        Data.instance.save();
    }

    @Override
    public void resume() {
        if (currScreen != null) currScreen.resume();
    }

    @Override
    public void dispose() {
        if (currScreen != null) currScreen.hide();
        if (nextScreen != null) nextScreen.hide();
        batch.dispose();
        polygonBatch.dispose();
        atlas.dispose();
        stage.dispose();
        Assets.instance.dispose();
        AudioManager.instance.dispose();
        // Reminder alarms are scheduled when the game is disposed, using intents built in
        // initPush.
        addPush();
    }


    /**
     * Stops music when entering a GameScreen or DemoScreen, records the target, pauses the current
     * screen, closes the banner and clears input so nothing reacts mid-transition. With a current
     * screen phase 1 plays once; at start-up phase 2 loops until the target has loaded.
     */
    public void setScreen(BaseScreen screen, int switchScreen) {
        if (screen.getClass() == GameScreen.class||screen.getClass() == DemoScreen.class) {
            AudioManager.instance.stop();
        }

        if (switchScreen == MyGame.SWITCH_1) {
            state_1 = "1";
            state_2 = "2";
            state_3 = "3";
        } else {
            state_1 = "1";
            state_2 = "2";
            state_3 = "3";
        }
        nextScreen = screen;
        if (currScreen != null) {
            currScreen.pause();
        }
        // 切换场景时关闭广告条。
        PlatformManager.instance.guangGaoTiao_close();
        Gdx.input.setInputProcessor(null);
        if (currScreen != null) {
            state.setAnimation(0, state_1, false);
        } else {
            state.setAnimation(0, state_2, true);
        }
    }

    /**
     * Runs on Android only, and Gdx.app must be the MainActivity. Builds six reminder intents with
     * request codes 0 to 5, each with one of the two messages picked at random, cancels any alarm
     * set with a matching PendingIntent, then calls HiphopReceiver.cancelAll.
     */
    private void initPush(){
        if(!PlatformManager.instance.isAndroid())
            return;
        am = (AlarmManager)((MainActivity) Gdx.app).getSystemService( Context.ALARM_SERVICE);
        push_contents = new String[2];
        push_contents[0] = "whatever  the weather  is, HipHop ever here";
        push_contents[1] = "play the HipHop to have a wonder time";

        intents = new Intent[6];

        for(int i=0; i<intents.length; i++) {
            intents[i] = new Intent(((MainActivity) Gdx.app),
                    HiphopReceiver.class);
            intents[i].putExtra("title", "HipHop");
            intents[i].putExtra("message", push_contents[MathUtils.random(0, 1)]);
            PendingIntent preSender;
            // FLAG_IMMUTABLE exists from API 23 (M), so it is only added from that version.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                preSender = PendingIntent.getBroadcast(((MainActivity) Gdx.app), i, intents[i], PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                preSender = PendingIntent.getBroadcast(((MainActivity) Gdx.app), i, intents[i], PendingIntent.FLAG_UPDATE_CURRENT);
            }
            am.cancel ( preSender );
        }

        HiphopReceiver.cancelAll ( (MainActivity) Gdx.app );

        t = new Time();
    }

    /**
     * Needs initPush to have run, since it uses intents and t. The same request codes are reused,
     * so these alarms replace any set earlier with matching PendingIntents.
     */
    private void addPush(){
        if(!PlatformManager.instance.isAndroid()||(!Data.instance.isNotificationOn()))
            return;

        // 设置几点钟推送
        t.setToNow();// 获取当前设备时间

        // 每天19:00-20:00之间随机推送
        for(int i=0; i<6; i++) {
            PendingIntent preSender;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                preSender = PendingIntent.getBroadcast(((MainActivity) Gdx.app), i, intents[i], PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                preSender = PendingIntent.getBroadcast(((MainActivity) Gdx.app), i, intents[i], PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Each alarm fires at 19:00 plus a random 0 to 3600 s, one per day; before 19:00 the
            // first is today, otherwise tomorrow. At 21:00, i = 0 adds (0+1) days, giving tomorrow
            // 19:xx. The largest int term, 6 * 86,400,000 ms = 518,400,000, stays within int
            // range.
            if (t.hour < 19) // 00:00-19:00
                am.set(AlarmManager.RTC_WAKEUP, HiphopReceiver.todayZero() + 3600 * 19 * 1000 + MathUtils.random(0, 3600) * 1000 + i * 24 * 3600 * 1000, preSender);
            else // 19:00-00:00
                am.set(AlarmManager.RTC_WAKEUP, HiphopReceiver.todayZero() + 3600 * 19 * 1000 + MathUtils.random(0, 3600) * 1000 + (i + 1) * 24 * 3600 * 1000, preSender);
        }

    }
}
