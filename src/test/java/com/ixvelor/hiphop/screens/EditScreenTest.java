/*
 * Drives the chart editor through a simulated device under Robolectric. Each test boots the game
 * to the main menu and switches to the editor on the render thread. It then taps and drags at
 * stage points while advancing time with device.run, and reads the chart files back from external
 * storage. The tests cover the level-picker grid, chart writing when the song ends or replay is
 * tapped, and replay showing each note and returning its textures.
 */
package com.ixvelor.hiphop.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ixvelor.hiphop.Constants;
import com.ixvelor.hiphop.MyGame;
import com.ixvelor.hiphop.device.Device;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chart editor (EditScreen), opened by the public call. */
@RunWith(RobolectricTestRunner.class)
public class EditScreenTest {
    private final Device device = new Device();
    /**
     * Chart files are looked up in this folder; read() resolves every name against it.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "hiphop_txt");
    private EditScreen edit;

    /**
     * Must run first in each test, since edit stays null until it returns. The switch is posted so
     * it runs on the render thread, and the wait also requires an input processor so that later
     * taps are not dropped.
     */
    private void openEditor() throws Exception {
        device.start(false);
        device.until(() -> device.screen() instanceof MainScreen, 60);
        MyGame game = (MyGame) device.activity.getApplicationListener();
        Gdx.app.postRunnable(() -> game.setScreen(game.editScreen, MyGame.SWITCH_1));
        device.until(() -> device.screen() instanceof EditScreen && Gdx.input.getInputProcessor() != null, 60);
        edit = game.editScreen;
    }

    @After
    public void leave() throws Exception {
        device.finish();
    }

    private void tap(Actor actor) {
        // Takes the actor's centre in stage coordinates, the same coordinates the chart's
        // positions are stored in.
        Vector2 c = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        device.tap(c.x, c.y);
        // Advancing 0.2 s lets the tap's listeners and actions run before the caller asserts
        // anything.
        device.run(0.2);
    }

    private void record() {
        tap(edit.music_on);
        // Recording only counts as started once isRecord is set and the song is actually playing.
        device.until(() -> edit.isRecord && edit.curMusic.isPlaying(), 5);
    }

    /**
     * Moves in three equal steps 30 ms apart before lifting; for example, fling(200, 500, 80, 0)
     * passes x = 226.67, 253.33 and then 280.
     */
    private void fling(float x, float y, float dx, float dy) {
        device.down(x, y);
        for (int i = 1; i <= 3; i++) {
            device.run(0.03);
            device.move(x + dx * i / 3, y + dy * i / 3);
        }
        device.up(x + dx, y + dy);
        device.run(0.2);
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()));
    }

    /** Splits a list the way GameScreen.initLevel reads a chart file. */
    private static String[] items(String list) {
        // Drops the first and last characters (the brackets) and splits on comma-space, so "[0, 1,
        // 5, 4]" gives {"0", "1", "5", "4"}.
        return list.substring(1, list.length() - 1).split(", ");
    }

    @Test
    public void levelButtonPicksTheSong() throws Exception {
        openEditor();
        tap(edit.curImage);
        device.until(() -> edit.selectGroups[9].isVisible(), 5);
        float w = edit.curImage.getWidth(), h = edit.curImage.getHeight();
        // Button 7 sits two cells right of the first grid column, which starts after the current
        // image plus 10-pixel gaps, and one row of h + 10 below the top row at 800 - h - 10.
        assertEquals(10 + w + 10 + 2 * (w + 10), edit.selectGroups[7].getX(), 0);
        assertEquals(800 - h - 10 - (h + 10), edit.selectGroups[7].getY(), 0);
        tap(edit.selectImages[7]);
        // Levels are one-based: image 7 picks level 8 and song 7.
        assertEquals(8, edit.level);
        assertSame(edit.music[7], edit.curMusic);
        assertEquals("8", edit.curLabel.getText().toString());
        assertFalse(edit.selectGroups[7].isVisible());
        // While recording the button only hides the grid (the show-time marker covers all but its corner)
        record();
        // Taps 4 pixels in from the right and bottom edges of curGroup, the corner the show-time
        // marker leaves uncovered.
        device.tap(edit.curGroup.getX() + w - 4, edit.curGroup.getY() + 4);
        device.run(0.2);
        assertFalse(edit.selectGroups[0].isVisible());
    }

    @Test
    public void recordingWritesTheChartWhenTheSongEnds() throws Exception {
        openEditor();
        record();
        // The four gestures are a tap, a sideways fling, a 1.2 s hold and a short vertical fling,
        // stored in that order as types 0, 1, 5 and 4.
        device.tap(100, 400);
        fling(200, 500, 80, 0);
        device.down(300, 300);
        device.run(1.2);
        device.up(300, 300);
        fling(240, 600, 10, -60);
        // Tapping showTime marks the show time at the song's current position, which is kept as
        // marked.
        tap(edit.showTime);
        float marked = edit.curMusic.getPosition();
        // Nothing is written while recording is still going on.
        assertFalse(new File(dir, "music_1_times.txt").exists());
        // Seeking to one second before the end lets the song finish, which ends recording and
        // writes the files.
        device.seek(edit.curMusic, Constants.MUSIC_DURATION[0] - 1);
        device.until(() -> !edit.isRecord, 5);
        assertEquals("[0, 1, 5, 4]", read("music_1_types.txt"));
        String[] times = items(read("music_1_times.txt")), holds = items(read("music_1_presstimes.txt"));
        String[] places = items(read("music_1_positions.txt"));
        // These are the gestures' starting points. Each stored position must lie within 1.5 of its
        // point, times must rise and end before the marked show time, and only the held note
        // (index 2) may press for 1 s or more.
        float[] xy = {100, 400, 200, 500, 300, 300, 240, 600};
        for (int i = 0; i < 4; i++) {
            // Each position item is wrapped by one character on each side, with x and y split by a
            // colon.
            String[] p = places[i].substring(1, places[i].length() - 1).split(":");
            assertEquals(xy[2 * i], Float.parseFloat(p[0]), 1.5);
            assertEquals(xy[2 * i + 1], Float.parseFloat(p[1]), 1.5);
            assertTrue(Float.parseFloat(times[i]) < (i == 3 ? marked : Float.parseFloat(times[i + 1])));
            assertEquals(i == 2, Float.parseFloat(holds[i]) >= 1);
        }
        assertEquals(marked, Float.parseFloat(read("music_1_showtime.txt")), 0.3);
        // Another level picked, replay saves the notes to level 1 still, not over level 2's chart.
        tap(edit.curImage);
        device.until(() -> edit.selectGroups[1].isVisible(), 5);
        tap(edit.selectImages[1]);
        tap(edit.music_replay);
        assertEquals("[0, 1, 5, 4]", read("music_1_types.txt"));
        // Level 2 never gets a chart file, since replay keeps writing to level 1.
        assertFalse(new File(dir, "music_2_types.txt").exists());
    }

    @Test
    public void replayPlaysTheRecordedNotes() throws Exception {
        openEditor();
        // The count of managed textures before any note exists; the end of the test compares
        // against it.
        int textures = Texture.getNumManagedTextures();
        record();
        device.run(0.5);
        device.tap(120, 300);
        fling(360, 500, 0, 80);
        tap(edit.showTime);
        tap(edit.music_replay);
        // Replay restarts the song from the start and leaves recording mode.
        assertTrue(edit.isReplay && !edit.isRecord && edit.curMusic.getPosition() < 1);
        // Replay saves the chart too
        assertEquals("[0, 3]", read("music_1_types.txt"));
        // Each note's stand image shows at its place when its time comes
        for (int n = 1; n <= 2; n++) {
            int note = n;
            // index reaches a note's number once that note has been shown.
            device.until(() -> edit.index == note, 5);
            Vector2 at = note == 1 ? new Vector2(120, 300) : new Vector2(360, 500);
            AtomicBoolean done = new AtomicBoolean(), shown = new AtomicBoolean();
            // The stage is searched on the render thread. A note counts as shown when a 64-wide
            // actor's centre (x + 32, y + 32) lies within 1.5 of the place it was recorded at.
            Gdx.app.postRunnable(() -> {
                for (Actor actor : edit.stage.getActors())
                    if (actor.getWidth() == 64 && at.dst(actor.getX() + 32, actor.getY() + 32) < 1.5f)
                        shown.set(true);
                done.set(true);
            });
            device.until(done::get, 5);
            assertTrue(shown.get());
        }
        // After the last note, replay reaches the marked show time and reveals its label.
        device.until(() -> edit.isShowTime && edit.show_timeLabel.isVisible(), 5);
        // The touch hints and the notes give their textures back once they have faded.
        device.run(1.5);
        assertEquals(textures, Texture.getNumManagedTextures());
    }
}
