package com.ixvelor.hiphop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.dm.doodlestorelibrary.Goods;
import com.esotericsoftware.spine.AnimationState;
import com.ixvelor.hiphop.Actor.ClippedImage;
import com.ixvelor.hiphop.Actor.instruction.BaseInstruction;
import com.ixvelor.hiphop.Actor.instruction.FlingInstruction;
import com.ixvelor.hiphop.Actor.instruction.LongPressInstruction;
import com.ixvelor.hiphop.Actor.instruction.TapInstruction;
import com.ixvelor.hiphop.Actor.spine.DanceSpine;
import com.ixvelor.hiphop.Actor.spine.PeopleSpine;
import com.ixvelor.hiphop.device.Device;
import com.ixvelor.hiphop.screens.GameScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Jobs on a level (GameScreen), driven through the touch screen, and the rules of the
 * notes. Level 1's chart: taps, flings and two 1.2 s holds at 3-16 s, show time at 16.6 s, then
 * a note every 4.5 s from 27 s to 76.5 s of the 86 s song.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private final Device device = new Device();
    private MyGame game;
    private GameScreen level;

    @After
    public void finish() throws Exception {
        if (game != null)
            device.finish();
    }

    /** Play to the clear: grades, lives, spin, stars, rate, NEXT. */
    @Test
    public void playLevelToClear() throws Exception {
        open(1, true, "coin", 1000);
        tap("cover");
        device.until(() -> music().isPlaying(), 5);
        assertTrue(flag("isGameStart"));
        assertFalse(shown("cover") || shown("propGroup") || shown("coinBarGroup"));

        // The first tap at once (GOOD), the second hold let go early (MISS), the rest on time.
        StringBuilder lives = new StringBuilder();
        for (char how : "GPPPPPPPEPPP".toCharArray()) {
            hit(next(), how);
            lives.append(GameData.instance.getChance());
        }
        // From combo 3 on each hit (and each 0.5 s loop of a held hold) is a step to a life: the
        // fifth, in the first hold, wins one; the miss takes it back.
        assertEquals("222233332222", lives.toString());
        assertEquals(3, GameData.instance.getCombo());
        assertEquals(1, GameData.instance.getGood());
        assertEquals(10, GameData.instance.getPerfect());
        assertEquals(1, GameData.instance.getMiss());

        // Show time: three turns clockwise on the disc pay coins.
        Actor disc = actor("spinActor");
        device.until(() -> disc.getTouchable() == Touchable.enabled, 10);
        spin(disc, 3);
        device.run(0.5);
        int spinCoins = (Integer) get(level, "total_showtime_coin");
        assertTrue("spin coins " + spinCoins, spinCoins >= 10);
        // The show-time effects end and take the show-time dancer off.
        device.until(() -> actor("showTime_dancer").getStage() == null, 5);

        // The notes after show time, each skipped to a second before it; then the song's end.
        @SuppressWarnings("unchecked")
        Array<Float> times = (Array<Float>) get(level, "timeArray");
        for (int i = 12; i < times.size; i++) {
            device.seek(music(), times.get(i) - 1);
            hit(next(), 'P');
        }
        assertEquals(22, GameData.instance.getPerfect());
        device.seek(music(), Constants.MUSIC_DURATION[0] - 1);
        // The song ends as the progress cursor reaches the end of the bar: the clear board, then
        // the stars and the rate prompt.
        device.until(() -> shown("clearGroup"), 20);
        Actor bar = actor("progress_bar"), cursor = actor("progress_cursor");
        assertEquals(bar.getRight(), cursor.getX() + cursor.getWidth() / 2, 2);
        assertEquals(1000 + 100 + spinCoins, prefs("HipHop GameData").getInt("coin", 0));
        assertEquals(1, prefs("HipHop GameData").getInt("level_num", 0));
        assertEquals(3, prefs("HipHop GameData").getInt("level_star_1", 0));
        device.until(() -> shown("rateGroup")
                && Gdx.input.getInputProcessor() == get(level, "ui_stage"), 10);
        device.run(2);
        assertEquals("" + (100 + spinCoins), text("clear_rewards"));
        assertEquals("" + (1100 + spinCoins), text("coinBar_coinLabel"));

        // SURE rates and leaves the board; X closes it.
        tap("rate_sure");
        assertTrue(prefs("HipHop GameData").getBoolean("rate", false));
        device.run(0.5);
        assertTrue(shown("rateGroup"));
        tap("rate_close");
        device.until(() -> !shown("rateGroup"), 3);

        Object old = get(level, "ui_stage");
        tap("clear_next");
        reopened(old);
        assertEquals(2, level.getLevel());
    }

    /** Props before the run: each bought once, the shop when short; the cover then starts. */
    @Test
    public void propsBeforeTheRun() throws Exception {
        open(1, true, "coin", 300);
        Actor[] buttons = (Actor[]) get(level, "prop_button");
        ClippedImage[] lives = (ClippedImage[]) get(level, "chanceImages");
        tap(buttons[0]);
        assertEquals(200, Data.instance.getCoinNum());
        assertEquals(4, GameData.instance.getChance());
        assertEquals(1f, lives[3].getRatio(), 0);
        // Bought once per run.
        tap(buttons[0]);
        assertEquals(200, prefs("HipHop GameData").getInt("coin", 0));
        tap(buttons[2]);
        assertEquals(0, prefs("HipHop GameData").getInt("coin", 0));
        assertTrue(GameData.instance.isPropPerfect());
        // 150 short: the coin shop opens, and the cover behind it does not start the run.
        tap(buttons[1]);
        assertFalse(GameData.instance.isPropCoin());
        ready("shopGroup", 3);
        device.tap(240, 780);
        device.run(0.2);
        assertFalse(flag("isGameStart"));
        tap("shop_close");
        device.until(() -> !shown("shopGroup"), 3);

        tap("cover");
        device.until(() -> music().isPlaying(), 5);
        assertFalse(shown("propGroup"));
        assertEquals(4, GameData.instance.getChance());
        // Closing the shop left the cover's input on the UI stage: the start gives it back.
        hit(next(), 'P');
        assertEquals(1, GameData.instance.getPerfect());
    }

    /** First-time guides: each note type and the spin disc freeze the song until done. */
    @Test
    public void firstTimeGuides() throws Exception {
        open(1, false);
        tap("cover");
        guide(next(), "blue_guide");
        guide(next(), "yellow_guide");
        hit(next(), 'P');
        hit(next(), 'P');
        guide(next(), "red_guide");
        for (int i = 5; i < 12; i++)
            hit(next(), 'P');
        // A guided note is graded at its frozen PERFECT moment.
        assertEquals(12, GameData.instance.getPerfect());

        device.until(() -> shown("guide_cover") && Gdx.input.getInputProcessor() != null, 10);
        assertFalse(music().isPlaying());
        spin(actor("spinActor"), 1);
        assertTrue(prefs("HipHop Guide").getBoolean("spin_guide", false));
        assertFalse(flag("isGamePause"));
        assertTrue(music().isPlaying());
    }

    /** Pause: the icon, the music and sound toggles, RESUME after 3-2-1, RETRY and EXIT. */
    @Test
    public void pauseResumeRetryExit() throws Exception {
        open(1, true);
        tap("cover");
        device.until(() -> music().isPlaying(), 5);
        device.run(0.5);
        tap("pause_button");
        ready("pauseGroup", 3);
        assertTrue(flag("isGamePause"));
        assertFalse(music().isPlaying());
        float at = music().getPosition();
        tap("pause_music");
        tap("pause_sound");
        assertFalse(Data.instance.isMusicOn() || Data.instance.isSoundOn());
        assertTrue(shown("pause_musicslash") && shown("pause_soundslash"));
        tap("pause_music");
        assertTrue(Data.instance.isMusicOn());
        assertFalse(shown("pause_musicslash") || music().isPlaying());

        // RESUME: the board closes, no input during the count, then the song goes on from there.
        tap("pause_resume");
        device.until(() -> !shown("pauseGroup") && Gdx.input.getInputProcessor() == null, 3);
        assertTrue(flag("isGamePause"));
        assertEquals(at, music().getPosition(), 0.05);
        device.until(() -> music().isPlaying(), 5);
        assertFalse(flag("isGamePause"));

        tap("pause_button");
        ready("pauseGroup", 3);
        Object old = get(level, "ui_stage");
        tap("pause_retry");
        reopened(old);
        assertFalse(flag("isGameStart"));
        assertTrue(shown("cover"));

        tap("cover");
        tap("pause_button");
        ready("pauseGroup", 3);
        tap("pause_exit");
        device.until(() -> device.screen() == game.selectScreen, 10);
    }

    /** Lose, revive with coins bought in the shop, lose again, the fail board. */
    @Test
    public void reviveWithBoughtCoinsThenFail() throws Exception {
        open(1, true, "coin", 300);
        tap("cover");
        // No note touched: two misses take both lives.
        ready("reviveGroup", 20);
        assertEquals(0, GameData.instance.getChance());
        assertFalse(music().isPlaying());

        // 500 short: YES opens the shop, and the revive count waits while it is open.
        tap("revive_yes");
        ready("shopGroup", 3);
        float left = (Float) get(level, "revive_countdown_num");
        tap(((Actor[]) get(level, "shop_buttons"))[0]);
        device.until(() -> ShadowLog.getLogsForTag("DoodleStore").stream()
                .anyMatch(log -> log.msg.startsWith("buy goods_1")), 3);
        ((Goods[]) get(device.activity, "goodsArray"))[0].onPurchaseSuccess(null);
        device.run(1.5);
        assertEquals("5300", text("coinBar_coinLabel"));
        assertEquals(left, (Float) get(level, "revive_countdown_num"), 0);
        device.back();
        device.until(() -> !shown("shopGroup"), 3);

        tap("revive_yes");
        assertEquals(4800, prefs("HipHop GameData").getInt("coin", 0));
        assertEquals(2, GameData.instance.getChance());
        device.until(() -> music().isPlaying(), 6);
        assertFalse(flag("isGameFinish"));

        // Back declines the next revive: the fail board, nothing won.
        ready("reviveGroup", 20);
        device.back();
        device.until(() -> shown("failGroup") && Gdx.input.getInputProcessor() != null, 5);
        assertFalse(music().isPlaying());
        assertEquals(1, Data.instance.getInterrupt());
        assertEquals(4800, prefs("HipHop GameData").getInt("coin", 0));
        assertEquals(0, prefs("HipHop GameData").getInt("level_num", 0));
        Object old = get(level, "ui_stage");
        tap("fail_retry");
        reopened(old);
        assertEquals(1, level.getLevel());
        assertFalse(flag("isGameStart"));
    }

    /** The back key: nothing before the start, then pause, then resume after 3-2-1. */
    @Test
    public void backKeyInLevel() throws Exception {
        open(1, true);
        device.back();
        device.run(0.3);
        assertTrue(shown("cover"));
        assertFalse(flag("isGameStart") || shown("pauseGroup"));
        tap("cover");
        device.until(() -> music().isPlaying(), 5);
        device.back();
        ready("pauseGroup", 3);
        assertFalse(music().isPlaying());
        device.back();
        device.until(() -> !shown("pauseGroup") && Gdx.input.getInputProcessor() == null, 3);
        device.until(() -> music().isPlaying(), 5);
        assertFalse(flag("isGamePause"));
    }

    /**
     * The 3-2-1 warning comes about 4 s before a note after a long gap: level 2's first note at
     * 6 s, its first note 15.4 s after show time, and a note 6.3 s after the end of the one before.
     */
    @Test
    public void countdownBeforeLongGaps() throws Exception {
        open(2, true);
        tap("cover");
        Actor[] count = (Actor[]) get(level, "count_down");
        @SuppressWarnings("unchecked")
        Array<Float> times = (Array<Float>) get(level, "timeArray");
        for (int i : new int[]{0, 9, 11}) {
            float at = times.get(i);
            if (i > 0)
                gl(() -> {
                    Field index = GameScreen.class.getDeclaredField("index");
                    index.setAccessible(true);
                    index.setInt(level, i);
                    device.seek(music(), at - 5);
                    return null;
                });
            device.until(() -> count[2].isVisible(), 3);
            assertEquals(at - 4.4f, music().getPosition(), 0.2);
            assertEquals(i, get(level, "index"));
            hit(next(), 'P');
        }
    }

    /**
     * Grades by touch time (BaseInstruction), holds (LongPressInstruction), swipes
     * (FlingInstruction) and the perfect prop, on notes of a running level touched on a stage of
     * their own, frame by frame.
     */
    @Test
    public void notesGradeByTouchTimeAndDirection() throws Exception {
        open(1, true);
        String grades = gl(() -> {
            StringBuilder out = new StringBuilder();
            // Taps touched 0.3, 0.35 and 0.6 s after they show (ring at 0.74, 0.69, 0.65): GOOD,
            // COOL, PERFECT; untouched: MISS.
            for (float wait : new float[]{0.3f, 0.35f, 0.6f})
                out.append(touch(tap(), wait, 0, 0, 0));
            out.append(touch(tap(), 1.2f, 0, 0, -1)).append(' ');
            // A 1.2 s hold: graded at touch-down when held to the end; let go early, a MISS.
            out.append(touch(hold(), 0.1f, 0, 0, 1.3f)).append(touch(hold(), 0.6f, 0, 0, 0.3f))
                    .append(' ');
            // Flings up, down, right, left, right: swiped 30 along, released 10 along, released 9
            // along, swiped the wrong way, held 0.6 s.
            out.append(touch(fling(0), 0.6f, 0, 30, 0)).append(touch(fling(2), 0.6f, 3, -10, 0))
                    .append(touch(fling(3), 0.6f, 9, 0, 0)).append(touch(fling(1), 0.6f, 30, 0, 0))
                    .append(touch(fling(3), 0.6f, 0, 0, 0.6f)).append(' ');
            // The perfect prop lifts an early touch but not a miss.
            GameData.instance.setPropPerfect();
            out.append(touch(tap(), 0.1f, 0, 0, 0)).append(touch(tap(), 1.2f, 0, 0, -1));
            GameData.instance.init();
            // A fling held past 0.5 s is one MISS, also when it is let go after the dancer's
            // miss has ended the protection.
            BaseInstruction held = fling(3);
            Stage stage = new Stage(480, 800, false, (SpriteBatch) get(level, "batch"));
            stage.getCamera().update();
            stage.addActor(held);
            held.setPosition(240 - held.getWidth() / 2, 400 - held.getHeight() / 2);
            act(held, 0.6f);
            stage.touchDown(240, 400, 0, 0);
            act(held, 0.6f);
            GameData.instance.missProtectClose();
            stage.touchUp(240, 400, 0, 0);
            stage.dispose();
            out.append(' ').append(GameData.instance.getMiss());
            GameData.instance.init();
            // A missed note back from the pool spins as fast as a new one: one rotation.
            BaseInstruction missed = tap();
            out.append(' ').append(touch(missed, 1.2f, 0, 0, -1));
            missed.reset();
            missed.init();
            out.append(((Actor) get(missed, "hint")).getActions().size);
            GameData.instance.init();
            return out.toString();
        });
        assertEquals("GCPM GM PPMMM PM 1 M2", grades);
    }

    /**
     * The dancer's move fits the time left to the next note (DanceSpine), its win runs its
     * callback once, and the crowd (PeopleSpine) rises from level 0.
     */
    @Test
    public void dancerAndCrowd() throws Exception {
        open(1, true);
        DanceSpine dancer = (DanceSpine) get(level, "dancer");
        float[] longest = {0}, wins = {0};
        gl(() -> {
            dancer.begin();
            AnimationState state = (AnimationState) get(dancer, "state");
            for (int i = 0; i < 20; i++) {
                dancer.dance(0.4f);
                longest[0] = Math.max(longest[0], state.getCurrent(0).getAnimation().getDuration());
                while (!dancer.isStandBy())
                    dancer.act(0.05f);
            }
            // Won in the middle of a move, then idling on.
            dancer.dance(3f);
            dancer.win(() -> wins[0]++);
            for (int i = 0; i < 200; i++)
                dancer.act(0.05f);
            return null;
        });
        // Short moves last 0.35 to 0.7 s: with 0.4 s left only the two shortest fit.
        assertTrue(longest[0] + " s", longest[0] <= 0.4f);
        // The clear runs once, not on every idle loop after.
        assertEquals(1, wins[0], 0);
        // Before the run starts the crowd is at level 0; a rise from there must end.
        PeopleSpine people = (PeopleSpine) get(level, "people");
        Thread rise = new Thread(() -> people.update(2));
        rise.setDaemon(true);
        rise.start();
        rise.join(5000);
        assertFalse(rise.isAlive());
        assertEquals(2, get(people, "chance"));
        assertTrue((Boolean) get(people, "canShow"));
    }

    /** Clear rules from level 10 on: coin prop x1.5, stars at 50% and 80%; rated: no prompt. */
    @Test
    public void clearRewardsAtLevel18() throws Exception {
        open(18, true, "coin", 0, "level_num", 20, "level_star_18", 1, "rate", true);
        // The run starts (the crowd follows the lives from here on), and ends before its notes.
        tap("cover");
        gl(() -> {
            // The coin prop, 10 spin coins and PERFECT on 9 of the 18 notes; the combo wins a life.
            GameData.instance.setPropCoin();
            for (int i = 0; i < 9; i++)
                GameData.instance.perfect();
            Field spinCoins = GameScreen.class.getDeclaredField("total_showtime_coin");
            spinCoins.setAccessible(true);
            spinCoins.setInt(level, 10);
            Method finish = GameScreen.class.getDeclaredMethod("gameFinish");
            finish.setAccessible(true);
            return finish.invoke(level);
        });
        assertEquals(150 + 15, prefs("HipHop GameData").getInt("coin", 0));
        assertEquals(20, prefs("HipHop GameData").getInt("level_num", 0));
        assertEquals(2, prefs("HipHop GameData").getInt("level_star_18", 0));
        assertTrue(shown("clear_coin_buff"));
        // After the stars the reward counts up to 165, and no rate prompt comes.
        device.until(() -> text("clear_rewards").equals("165"), 10);
        assertFalse(shown("rateGroup"));
        // After the 9th level of a scene NEXT goes back to the list.
        tap("clear_next");
        device.until(() -> device.screen() == game.selectScreen, 10);
    }

    // ---------------------------------------------------------------- helpers

    /** A player with these GameData prefs (key, value, ...) opens level n as its board does. */
    private void open(int n, boolean guidesSeen, Object... data) throws Exception {
        SharedPreferences.Editor edit = prefs("HipHop GameData").edit();
        for (int i = 0; i < data.length; i += 2) {
            if (data[i + 1] instanceof Boolean)
                edit.putBoolean((String) data[i], (Boolean) data[i + 1]);
            else
                edit.putInt((String) data[i], (Integer) data[i + 1]);
        }
        edit.commit();
        // first_start stays unset: MainScreen then opens no daily reward by itself.
        SharedPreferences.Editor guides = prefs("HipHop Guide").edit();
        for (String key : new String[]{"blue_guide", "yellow_guide", "red_guide", "spin_guide"})
            guides.putBoolean(key, guidesSeen);
        guides.commit();
        device.start(false);
        game = (MyGame) device.activity.getApplicationListener();
        device.until(() -> device.screen() != null && device.screen() == game.mainScreen, 20);
        level = game.gameScreen;
        gl(() -> {
            level.setLevel(n);
            game.setScreen(level, MyGame.SWITCH_1);
            return null;
        });
        reopened(null);
    }

    /** Waits until the level is shown anew (a ui stage other than old) and takes input. */
    private void reopened(Object old) {
        device.until(() -> device.screen() == level && get(level, "ui_stage") != old
                && Gdx.input.getInputProcessor() != null, 20);
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** Runs s on the render thread between frames and returns its result. */
    @SuppressWarnings("unchecked")
    private <T> T gl(Callable<T> s) {
        AtomicReference<Object[]> result = new AtomicReference<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.set(new Object[]{s.call()});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        device.until(() -> result.get() != null, 10);
        return (T) result.get()[0];
    }

    /** A field of o or of its superclasses. */
    private static Object get(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    private Actor actor(String name) {
        return (Actor) get(level, name);
    }

    private boolean flag(String name) {
        return (Boolean) get(level, name);
    }

    /** Waits until the group is shown and done growing. */
    private void ready(String group, double max) {
        Actor a = actor(group);
        device.until(() -> a.isVisible() && a.getActions().size == 0, max);
    }

    private boolean shown(String name) {
        return actor(name).isVisible();
    }

    private String text(String label) {
        return ((Label) actor(label)).getText().toString();
    }

    private Music music() {
        return (Music) get(level, "music");
    }

    private void tap(String name) {
        tap(actor(name));
    }

    /** Taps the middle of a, and lets the frame that takes the touch run. */
    private void tap(Actor a) {
        Vector2 p = centre(a);
        device.tap(p.x, p.y);
        device.run(0.1);
    }

    private Vector2 centre(Actor a) {
        return gl(() -> a.localToStageCoordinates(new Vector2(a.getWidth() / 2,
                a.getHeight() / 2)));
    }

    /** The next note on the instruction stage not yet touched. */
    private BaseInstruction next() {
        Stage notes = (Stage) get(level, "instruction_stage");
        AtomicReference<BaseInstruction> found = new AtomicReference<>();
        device.until(() -> {
            found.set(gl(() -> {
                for (Actor a : notes.getActors())
                    if (a instanceof BaseInstruction && a.getTouchable() == Touchable.enabled
                            && !((BaseInstruction) a).isAppraise())
                        return (BaseInstruction) a;
                return null;
            }));
            return found.get() != null;
        }, 10);
        return found.get();
    }

    /**
     * Plays a note: G touches it at once (before its ring has shrunk), P when its ring has shrunk
     * (flings swiped along the arrow, holds held to the end), E presses a hold and lets go early.
     */
    private void hit(BaseInstruction note, char how) {
        if (how != 'G')
            device.until(() -> gl(() -> (Integer) get(note, "state") == 2
                    && Gdx.input.getInputProcessor() != null), 3);
        Vector2 c = centre(note);
        if (note instanceof FlingInstruction) {
            // 0 up, 1 left, 2 down, 3 right
            float r = ((Group) get(note, "instruction")).getRotation();
            float dx = -MathUtils.sinDeg(r), dy = MathUtils.cosDeg(r);
            device.down(c.x, c.y);
            for (int i = 1; i <= 3; i++) {
                device.run(0.03);
                device.move(c.x + 15 * i * dx, c.y + 15 * i * dy);
            }
            device.up(c.x + 45 * dx, c.y + 45 * dy);
        } else if (note instanceof LongPressInstruction) {
            device.down(c.x, c.y);
            if (how == 'E')
                device.run(0.3);
            else
                device.until(note::isAppraise, 3);
            device.up(c.x, c.y);
        } else {
            device.tap(c.x, c.y);
        }
        device.until(note::isAppraise, 2);
        // appraise marks the note first: let it end.
        gl(() -> null);
    }

    /** At a note's guide the song is frozen and the note waits; touching it ends the guide. */
    private void guide(BaseInstruction note, String key) {
        device.until(() -> shown("guide_cover") && Gdx.input.getInputProcessor() != null, 5);
        assertTrue(flag("isGamePause"));
        assertFalse(music().isPlaying() || prefs("HipHop Guide").getBoolean(key, false));
        device.run(1);
        assertFalse(note.isAppraise());
        hit(note, 'P');
        assertTrue(prefs("HipHop Guide").getBoolean(key, false));
        assertFalse(flag("isGamePause"));
    }

    private BaseInstruction tap() {
        TapInstruction note = new TapInstruction(game.polygonBatch, level);
        note.init();
        return note;
    }

    private BaseInstruction hold() {
        LongPressInstruction note = new LongPressInstruction(game.polygonBatch, level);
        note.init(1.2f);
        return note;
    }

    private BaseInstruction fling(int direction) {
        FlingInstruction note = new FlingInstruction(game.polygonBatch, level);
        note.init(direction);
        return note;
    }

    /**
     * On the render thread: shows the note at (240, 400) on a stage of its own, lets wait seconds
     * pass, touches it (unless hold < 0), drags it by (dx, dy), holds hold seconds and lets go.
     * Returns the grade GameData got: G, C, P, M, or - for none.
     */
    private String touch(BaseInstruction note, float wait, float dx, float dy, float hold) {
        Stage stage = new Stage(480, 800, false, (SpriteBatch) get(level, "batch"));
        stage.getCamera().update();
        stage.addActor(note);
        note.setPosition(240 - note.getWidth() / 2, 400 - note.getHeight() / 2);
        GameData d = GameData.instance;
        int[] before = {d.getGood(), d.getCool(), d.getPerfect(), d.getMiss()};
        act(note, wait);
        if (hold >= 0) {
            stage.touchDown(240, 400, 0, 0);
            for (int i = 1; i <= 5; i++)
                stage.touchDragged(Math.round(240 + dx * i / 5), Math.round(400 - dy * i / 5), 0);
            act(note, hold);
            stage.touchUp(Math.round(240 + dx), Math.round(400 - dy), 0, 0);
        }
        stage.dispose();
        d.missProtectClose();
        int[] after = {d.getGood(), d.getCool(), d.getPerfect(), d.getMiss()};
        for (int i = 0; i < 4; i++)
            if (after[i] != before[i])
                return "GCPM".substring(i, i + 1);
        return "-";
    }

    /** Acts the note for the given seconds in 50 ms frames. */
    private static void act(Actor note, float seconds) {
        for (int i = Math.round(seconds / 0.05f); i > 0; i--)
            note.act(0.05f);
    }

    /** Drags clockwise around the disc's centre, 100 units out, for the given turns. */
    private void spin(Actor disc, int turns) {
        Vector2 c = centre(disc);
        device.down(c.x, c.y + 100);
        for (int deg = 90; deg >= 90 - 360 * turns; deg -= 15) {
            device.run(0.02);
            device.move(c.x + 100 * MathUtils.cosDeg(deg), c.y + 100 * MathUtils.sinDeg(deg));
        }
        device.up(c.x, c.y + 100);
    }
}
