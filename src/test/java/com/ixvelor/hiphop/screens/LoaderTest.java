package com.ixvelor.hiphop.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.esotericsoftware.spine.SkeletonData;
import com.ixvelor.hiphop.Assets.AssetMain;
import com.ixvelor.hiphop.Assets.Assets;
import com.ixvelor.hiphop.Data;
import com.ixvelor.hiphop.device.Device;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The loaders (SkeletonDataLoader, MiniTextureLoader) as Assets uses them, and assets freed on a screen change. */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest {
    private final Device device = new Device();
    private AssetManager manager;

    /** A player past level 5 on the main menu, on a normal or a low-end phone. */
    private MainScreen start(boolean lowEnd) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("HipHop GameData", 0).edit()
                .putInt("level_num", 5).putInt("login_days", 99999).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("HipHop Guide", 0).edit().putBoolean("first_start", true).commit();
        device.start(lowEnd);
        device.until(() -> device.screen() instanceof MainScreen, 60);
        manager = Assets.instance.assetManager;
        return (MainScreen) device.screen();
    }

    @After
    public void leave() throws Exception {
        device.finish();
    }

    private void tap(Actor actor) {
        Vector2 c = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        device.tap(c.x, c.y);
        device.run(0.2);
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
    public void skeletonScaleParameter() throws Exception {
        start(false);
        // A capable phone has the select screen's skeletons from the main menu on: the poses at 0.5, the purse at full size
        for (String skel : new String[]{"data/spine/juesenew_pose.skel", "data/spine/qiandai.skel"}) {
            float scale = skel.contains("pose") ? 0.5f : 1;
            JsonValue file = new JsonReader().parse(Gdx.files.internal(skel));
            SkeletonData data = manager.get(skel, SkeletonData.class);
            assertEquals(skel, file.getFloat("width") * scale, data.getWidth(), 0.001);
            assertEquals(skel, file.getFloat("height") * scale, data.getHeight(), 0.001);
            // with the same-named atlas as its dependency
            assertTrue(manager.isLoaded(skel.replace(".skel", ".atlas")));
        }
    }

    @Test
    public void lowEndPhoneUploadsHalfTexturesWithTheSameLayout() throws Exception {
        MainScreen main = start(true);
        assertTrue(Data.instance.isPhoneLow());
        // The main menu loads only its own assets there
        assertFalse(manager.isLoaded("data/atlas/select.atlas"));
        // An atlas page (with a TextureParameter) and a font page (without): the file's size,
        // the uploaded pixmap's size, and a region's and a glyph's width from their texture coordinates
        float[] seen = new float[10];
        onGL(() -> {
            TextureAtlas atlas = manager.get("data/atlas/main.atlas", TextureAtlas.class);
            BitmapFont font = manager.get("data/font/font_30.fnt", BitmapFont.class);
            Texture[] pages = {atlas.getTextures().iterator().next(), font.getRegion().getTexture()};
            for (int i = 0; i < 2; i++) {
                TextureData data = pages[i].getTextureData();
                data.prepare();
                Pixmap uploaded = data.consumePixmap();
                seen[4 * i] = pages[i].getWidth();
                seen[4 * i + 1] = pages[i].getHeight();
                seen[4 * i + 2] = uploaded.getWidth();
                seen[4 * i + 3] = uploaded.getHeight();
                uploaded.dispose();
            }
            TextureRegion region = atlas.findRegion("background");
            seen[8] = (region.getU2() - region.getU()) * 2048 - region.getRegionWidth();
            BitmapFont.Glyph glyph = font.getData().getGlyph('A');
            seen[9] = (glyph.u2 - glyph.u) * 256 - glyph.width;
        });
        // main.png is 2048x1024, font_30.png 256x128
        float[] files = {2048, 1024, 256, 128};
        for (int i = 0; i < 2; i++) {
            assertEquals(files[2 * i], seen[4 * i], 0);
            assertEquals(files[2 * i + 1], seen[4 * i + 1], 0);
            assertEquals(files[2 * i] / 2, seen[4 * i + 2], 0);
            assertEquals(files[2 * i + 1] / 2, seen[4 * i + 3], 0);
        }
        assertEquals(0, seen[8], 0.01);
        assertEquals(0, seen[9], 0.01);
        // and the game plays: free mode opens on the dancer
        tap(main.freemode_button);
        device.until(() -> device.screen() instanceof DemoScreen && ((DemoScreen) device.screen()).music.isPlaying(), 30);
    }

    @Test
    public void leavingAScreenFreesItsAssets() throws Exception {
        MainScreen main = start(false);
        AssetMain oldAssets = Assets.instance.main;
        Actor oldButton = main.freemode_button;
        assertTrue(manager.isLoaded("data/spine/start.atlas"));
        tap(main.freemode_button);
        device.until(() -> device.screen() instanceof DemoScreen && Gdx.input.getInputProcessor() != null, 30);
        DemoScreen demo = (DemoScreen) device.screen();
        // The menu's atlas and skeletons are gone, with the skeletons' atlases; the shared and preloaded ones stay
        for (String name : new String[]{"data/atlas/main.atlas", "data/spine/start.skel", "data/spine/start.atlas"})
            assertFalse(name, manager.isLoaded(name));
        assertTrue(manager.isLoaded("data/atlas/public.atlas") && manager.isLoaded("data/atlas/select.atlas"));
        assertTrue(manager.isLoaded("data/juesenew.atlas"));
        // EXIT from the pause board frees free mode's assets and builds the menu again
        tap(demo.pause_button);
        device.until(() -> demo.pauseGroup.isVisible() && demo.pauseGroup.getScaleX() == 1, 5);
        tap(demo.pause_exit);
        device.until(() -> device.screen() instanceof MainScreen && Gdx.input.getInputProcessor() != null, 30);
        for (String name : new String[]{"data/atlas/free.atlas", "data/juesenew.skel", "data/juesenew.atlas"})
            assertFalse(name, manager.isLoaded(name));
        assertTrue(manager.isLoaded("data/atlas/main.atlas"));
        assertNotSame(oldAssets, Assets.instance.main);
        assertNotSame(oldButton, main.freemode_button);
        tap(main.freemode_button);
        device.until(() -> device.screen() instanceof DemoScreen, 30);
    }
}
