/*
 * Tests free mode and its grading through a simulated device. Each test writes preferences, boots
 * to the main menu and taps FREE MODE. The tests drag the hand and body rings to discover moves,
 * feed two-finger drags straight into the control stages, and work the pause board and the back
 * key. They also check that gameFinish shows one grade image and pays 80 coins per move. onGL runs
 * a task on the render thread and blocks up to 10 s, and the tests use it wherever they write
 * screen state or call screen methods.
 */
package com.ixvelor.hiphop.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ixvelor.hiphop.Actor.spine.DemoSpineActor;
import com.ixvelor.hiphop.Constants;
import com.ixvelor.hiphop.Data;
import com.ixvelor.hiphop.device.Device;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Free mode (DemoScreen) and the grade bands. */
@RunWith(RobolectricTestRunner.class)
public class FreeModeTest {
    private final Device device = new Device();
    /**
     * The coin total written after a payout is read back from these preferences.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("HipHop GameData", 0);
    private DemoScreen demo;

    /** A player past level 5, with 500 coins and no daily reward due, taps FREE MODE. */
    private void enterFreeMode() throws Exception {
        // commit writes synchronously, so the values are stored before device.start launches the
        // game and reads them.
        prefs.edit().putInt("level_num", 5).putInt("login_days", 99999).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("HipHop Guide", 0).edit().putBoolean("first_start", true).commit();
        device.start(false);
        device.until(() -> device.screen() instanceof MainScreen, 60);
        tap(((MainScreen) device.screen()).freemode_button);
        device.until(() -> device.screen() instanceof DemoScreen && Gdx.input.getInputProcessor() != null, 60);
        demo = (DemoScreen) device.screen();
    }

    /** Stops the render thread, which would otherwise go on drawing into the next test. */
    @After
    public void leave() throws Exception {
        device.finish();
    }

    private Vector2 centre(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    private void tap(Actor actor) {
        Vector2 c = centre(actor);
        device.tap(c.x, c.y);
        device.run(0.2);
    }

    /** Waits until a board has finished popping up. */
    private void shown(Group board) {
        // A board pops up by scaling; waiting for scale 1 keeps centre() from aiming at a
        // half-grown button.
        device.until(() -> board.isVisible() && board.getScaleX() == 1, 5);
    }

    private void onGL(Runnable task) {
        AtomicBoolean done = new AtomicBoolean();
        Gdx.app.postRunnable(() -> {
            task.run();
            done.set(true);
        });
        device.until(done::get, 10);
    }

    @Test
    public void draggingDiscoversEachMoveOnce() throws Exception {
        enterFreeMode();
        // Grab the left hand on its ring and pull it up above the head
        Vector2 p = centre(demo.leftHandController);
        device.down(p.x, p.y);
        for (int i = 0; i < 20; i++) {
            device.run(0.03);
            device.move(p.x -= 6.5f, p.y += 22);
        }
        // The ring stays fully opaque while it is held.
        assertEquals(1, demo.leftHandController.getColor().a, 0);
        // Hold until the hand has caught up with the finger
        for (float y = Float.NaN; y != demo.leftHandController.getY(); device.run(0.3))
            y = demo.leftHandController.getY();
        // While the finger is still down, no move has been counted yet.
        assertEquals(0, demo.instruction_num);
        device.up(p.x, p.y);
        // The released hand replays its drag, and the pose counts then
        device.until(() -> demo.instruction_up_left.isVisible(), 5);
        assertEquals(1, demo.instruction_num);
        // The instruction for the raised left hand is placed at y 670.
        assertEquals(670, demo.instruction_up_left.getY(), 0);
        // A quick upward flick inside the body ring makes a jump
        p = centre(demo.bodyController);
        device.down(p.x, p.y);
        device.run(0.1);
        assertEquals(1, demo.bodyController.getColor().a, 0.01);
        device.move(p.x, p.y + 30);
        device.run(0.5);
        device.up(p.x, p.y + 30);
        device.until(() -> demo.is_instruction_jump, 5);
        // A touch right of centre, off the rings, grabs the right hand
        device.down(420, 500);
        device.run(0.1);
        // Holding without moving lights the right-hand ring but adds no move.
        assertEquals(1, demo.rightHandController.getColor().a, 0.01);
        device.up(420, 500);
        // The replays loop, but each move counts once
        device.run(3);
        // The counted moves are the raised left hand and the jump; three seconds of looping
        // replays add nothing.
        assertEquals(2, demo.instruction_num);
    }

    /** Two fingers drag both hands at once, each hand by its own finger's moves. */
    @Test
    public void twoFingersDragBothHands() throws Exception {
        enterFreeMode();
        float[] pulled = new float[2];
        onGL(() -> {
            // Pointer 0 goes to the left stage and pointer 1 to the right, interleaved in one
            // task. This shows that each hand follows only its own pointer.
            demo.control_left_stage.touchDown(100, 400, 0, 0);
            demo.control_right_stage.touchDown(380, 400, 1, 0);
            float left = distanceX("leftHandDistanceX"), right = distanceX("rightHandDistanceX");
            // Four steps of 5 move the left finger to 80 and the right one to 400, so each hand's
            // distance changes by 20 toward its drag.
            for (int i = 1; i <= 4; i++) {
                demo.control_left_stage.touchDragged(100 - 5 * i, 400, 0);
                demo.control_right_stage.touchDragged(380 + 5 * i, 400, 1);
            }
            pulled[0] = distanceX("leftHandDistanceX") - left;
            pulled[1] = distanceX("rightHandDistanceX") - right;
            demo.control_left_stage.touchUp(80, 400, 0, 0);
            demo.control_right_stage.touchUp(400, 400, 1, 0);
        });
        assertEquals(-20, pulled[0], 0.01);
        assertEquals(20, pulled[1], 0.01);
    }

    private float distanceX(String hand) {
        try {
            // Reads a private field by reflection; any failure is rethrown unchecked so that the
            // test fails.
            Field f = DemoSpineActor.class.getDeclaredField(hand);
            f.setAccessible(true);
            return f.getFloat(demo.spineActor);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void pauseTogglesResumeRetryAndExit() throws Exception {
        enterFreeMode();
        tap(demo.pause_button);
        shown(demo.pauseGroup);
        assertTrue(demo.isGamePause);
        assertFalse(demo.music.isPlaying());
        // Kept to show that the countdown does not move during a paused second.
        String left = demo.time_num.getText().toString();
        tap(demo.pause_music);
        tap(demo.pause_sound);
        // Both toggles are stored in Data.instance, not just on the board.
        assertFalse(Data.instance.isMusicOn());
        assertFalse(Data.instance.isSoundOn());
        assertTrue(demo.pause_musicslash.isVisible() && demo.pause_soundslash.isVisible());
        device.run(1);
        assertEquals(left, demo.time_num.getText().toString());
        tap(demo.pause_resume);
        device.until(() -> !demo.isGamePause, 5);
        assertTrue(demo.music.isPlaying());
        // The song plays again but at volume 0, because music was switched off.
        assertEquals(0, demo.music.getVolume(), 0);
        // RETRY builds the screen again on a new track from its start
        Stage old = demo.stage;
        tap(demo.pause_button);
        shown(demo.pauseGroup);
        tap(demo.pause_retry);
        device.until(() -> demo.stage != old && Gdx.input.getInputProcessor() != null, 30);
        assertTrue(demo.music.isPlaying() && demo.music.getPosition() < 5);
        assertFalse(demo.pauseGroup.isVisible());
        tap(demo.pause_button);
        shown(demo.pauseGroup);
        tap(demo.pause_exit);
        device.until(() -> device.screen() instanceof MainScreen, 30);
    }

    @Test
    public void songEndGradesAndPaysCoins() throws Exception {
        enterFreeMode();
        // Set on the render thread to 9 moves, which grades S and pays 9 × 80 = 720 coins on top
        // of 500, making 1220.
        onGL(() -> demo.instruction_num = 9);
        // Seeks 2 s before the current track's duration, looked up by music_num.
        device.seek(demo.music, Constants.MUSIC_DURATION[demo.music_num] - 2);
        device.until(() -> demo.clearGroup.isVisible(), 5);
        // The track ends as its time runs out.
        assertTrue(demo.time_num.getText().toString(), Float.parseFloat(demo.time_num.getText().toString().replace("s", "")) < 0.5f);
        assertTrue(demo.clear_appraise_s.isVisible());
        assertEquals(1220, Data.instance.getCoinNum());
        assertEquals(1220, prefs.getInt("coin", 0));
        // The labels count up once the board is in
        device.until(() -> "720".contentEquals(demo.clear_rewards.getText()), 10);
        assertEquals("1220", demo.coinBar_coinLabel.getText().toString());
        Stage old = demo.stage;
        tap(demo.clear_retry);
        device.until(() -> demo.stage != old && Gdx.input.getInputProcessor() != null, 30);
        assertFalse(demo.clearGroup.isVisible());
        // Retry also starts the move count over at zero.
        assertEquals(0, demo.instruction_num);
    }

    @Test
    public void gradeBandsAndRewards() throws Exception {
        enterFreeMode();
        // The paired bands are D for 2, C for 3–4, B for 5–6, A for 7–8 and S for 10.
        int[] moves = {2, 3, 4, 5, 6, 7, 8, 10};
        Image[] grades = {demo.clear_appraise_d, demo.clear_appraise_c, demo.clear_appraise_c, demo.clear_appraise_b,
                demo.clear_appraise_b, demo.clear_appraise_a, demo.clear_appraise_a, demo.clear_appraise_s};
        for (int i = 0; i < moves.length; i++) {
            int n = moves[i], coins = Data.instance.getCoinNum();
            onGL(() -> {
                // Every grade image is hidden first, so the only one visible afterwards is the one
                // gameFinish chose.
                for (Image grade : new Image[]{demo.clear_appraise_d, demo.clear_appraise_c, demo.clear_appraise_b,
                        demo.clear_appraise_a, demo.clear_appraise_s})
                    grade.setVisible(false);
                demo.instruction_num = n;
                demo.gameFinish();
            });
            for (Image grade : grades)
                assertEquals(n + " moves", grade == grades[i], grade.isVisible());
            // Pays 80 coins per move, for example 800 for 10 moves.
            assertEquals(80 * n, Data.instance.getCoinNum() - coins);
        }
    }

    @Test
    public void backKeyPausesResumesAndLeavesTheResult() throws Exception {
        enterFreeMode();
        // The first back press opens the pause board and the second one resumes play.
        device.back();
        shown(demo.pauseGroup);
        assertTrue(demo.isGamePause);
        device.back();
        device.until(() -> !demo.isGamePause, 5);
        assertFalse(demo.pauseGroup.isVisible());
        assertTrue(demo.music.isPlaying());
        onGL(demo::gameFinish);
        // After the finish, input goes to ui_stage, where back returns to the main menu.
        device.until(() -> Gdx.input.getInputProcessor() == demo.ui_stage, 5);
        device.back();
        device.until(() -> device.screen() instanceof MainScreen, 30);
    }
}
