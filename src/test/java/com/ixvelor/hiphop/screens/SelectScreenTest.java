package com.ixvelor.hiphop.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.dm.doodlestorelibrary.Goods;
import com.ixvelor.hiphop.Assets.Assets;
import com.ixvelor.hiphop.Data;
import com.ixvelor.hiphop.DoodleGame;
import com.ixvelor.hiphop.MyGame;
import com.ixvelor.hiphop.device.Device;

import java.lang.reflect.Field;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The level select, reached by a returning player through PLAY. */
@RunWith(RobolectricTestRunner.class)
public class SelectScreenTest {
    private final Device device = new Device();
    private SelectScreen select;

    /** Stops the game (saving as on leaving) unless the test did, so no render thread outlives it. */
    @After
    public void leave() throws Exception {
        if (device.activity != null && !device.activity.isFinishing())
            device.finish();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** Today's day number as DoodleGame computes it from the server time (the stand-in's is this clock). */
    private static int today() {
        long now = System.currentTimeMillis();
        return (int) ((now / 1000 + TimeZone.getDefault().getOffset(now) / 1000) / 86400);
    }

    /**
     * A returning player who has seen every guide, logged in today and cleared the given levels
     * with 3 stars each; the caller adds more and opens the level select with open().
     */
    private static SharedPreferences.Editor returning(int levels) {
        prefs("HipHop Guide").edit().putBoolean("first_start", true).putBoolean("blue_guide", true)
                .putBoolean("yellow_guide", true).putBoolean("red_guide", true).putBoolean("spin_guide", true).commit();
        SharedPreferences.Editor data = prefs("HipHop GameData").edit().putInt("level_num", levels)
                .putInt("login_days", today());
        for (int n = 1; n <= levels; n++)
            data.putInt("level_star_" + n, 3);
        return data;
    }

    /** Starts the game with the seeded prefs and goes through PLAY to the settled level select. */
    private void open(SharedPreferences.Editor data) throws Exception {
        data.commit();
        device.start(false);
        device.until(() -> device.screen() instanceof MainScreen, 60);
        tap(((MainScreen) device.screen()).play_button);
        device.until(() -> device.screen() instanceof SelectScreen, 30);
        select = (SelectScreen) device.screen();
        device.until(() -> select.titleGroup.getActions().size == 0 && select.totalGroup.getActions().size == 0
                && select.levelPanes[select.scene_num - 1].getActions().size == 0, 10);
    }

    /** Taps the centre of an actor on its stage. */
    private void tap(Actor actor) {
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        device.tap(at.x, at.y);
        device.run(0.3);
    }

    /** Waits until a pop-up is open at full size. */
    private void opened(Actor group) {
        device.until(() -> group.isVisible() && group.getActions().size == 0, 5);
    }

    /** Coins as saved and as shown once the title counter has caught up. */
    private void assertCoins(int coins) {
        assertEquals(coins, Data.instance.getCoinNum());
        assertEquals(coins, prefs("HipHop GameData").getInt("coin", 500));
        device.until(() -> select.coinLabel.getText().toString().equals("" + coins), 5);
    }

    /** The store stand-in logs each purchase that reaches DoodleStore.buy. */
    private static String lastPurchase() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DoodleStore");
        return logs.get(logs.size() - 1).msg;
    }

    /** Pays the goods at this index of DoodleGame's goods array on the GL thread; the store never does. */
    private void pay(int index) throws Exception {
        Field field = DoodleGame.class.getDeclaredField("goodsArray");
        field.setAccessible(true);
        Goods goods = ((Goods[]) field.get(device.activity))[index];
        device.activity.postRunnable(() -> goods.onPurchaseSuccess(null));
        device.run(0.3);
    }

    /** The back button and the back key both go to the main menu. */
    @Test
    public void backToMainMenu() throws Exception {
        open(returning(1));
        tap(select.back);
        device.until(() -> device.screen() instanceof MainScreen, 30);
        tap(((MainScreen) device.screen()).play_button);
        device.until(() -> device.screen() instanceof SelectScreen, 30);
        device.back();
        device.until(() -> device.screen() instanceof MainScreen, 30);
    }

    /** The arrows slide between scenes and show the right one only past a cleared scene. */
    @Test
    public void browseScenesAndScroll() throws Exception {
        open(returning(10).putInt("latest_scene", 2));
        assertEquals(-480, select.totalGroup.getX(), 0.5);
        assertTrue(select.leftArrow.isVisible());
        assertFalse(select.rightArrow.isVisible());
        tap(select.leftArrow);
        device.until(() -> select.totalGroup.getActions().size == 0, 5);
        assertEquals(0, select.totalGroup.getX(), 0.5);
        assertFalse(select.leftArrow.isVisible());
        assertTrue(select.rightArrow.isVisible());
        tap(select.rightArrow);
        device.until(() -> select.totalGroup.getActions().size == 0, 5);
        assertEquals(-480, select.totalGroup.getX(), 0.5);
        assertFalse(select.rightArrow.isVisible());
        // A drag upwards in scene 2's list scrolls it down towards level 18.
        ScrollPane pane = select.levelPanes[1];
        Vector2 at = pane.localToStageCoordinates(new Vector2(pane.getWidth() / 2, 200));
        device.down(at.x, at.y);
        for (int dy = 20; dy <= 300; dy += 20) {
            device.run(0.02);
            device.move(at.x, at.y + dy);
        }
        device.up(at.x, at.y + 300);
        device.run(1);
        assertTrue(pane.getScrollY() > 100);
    }

    /** 23 stars in scene 1 unlock scene 2; 22 in scene 2 leave scene 3 locked. */
    @Test
    public void unlockSceneWithStars() throws Exception {
        SharedPreferences.Editor data = returning(18);
        // Scene 1: 7 x 3 + 1 + 1 = 23 stars; scene 2: 7 x 3 + 1 + 0 = 22.
        data.putInt("level_star_8", 1).putInt("level_star_9", 1).putInt("level_star_17", 1).putInt("level_star_18", 0);
        open(data);
        tap(select.rightArrow);
        device.until(() -> prefs("HipHop GameData").getInt("latest_scene", 1) == 2, 10);
        device.until(() -> Gdx.input.getInputProcessor() != null, 5);
        assertFalse(select.lockSpine[0].isVisible());
        assertTrue(select.rightArrow.isVisible());
        tap(select.rightArrow);
        device.until(() -> select.lockedHintLabel.isVisible(), 5);
        assertEquals(3, select.scene_num);
        assertTrue(select.lockSpine[1].isVisible());
        assertEquals(2, prefs("HipHop GameData").getInt("latest_scene", 1));
        tap(select.leftArrow);
        assertFalse(select.lockedHintLabel.isVisible());
    }

    /** A tap on the next level opens it; a tap on a locked one does nothing. */
    @Test
    public void startLevel() throws Exception {
        open(returning(2));
        tap(select.levelGroups[0][3]);
        device.run(1);
        assertEquals(1, select.myGame.gameScreen.getLevel());
        assertTrue(Gdx.input.getInputProcessor() != null);
        tap(select.levelGroups[0][2]);
        device.until(() -> device.screen() instanceof GameScreen, 30);
        assertEquals(3, ((GameScreen) device.screen()).getLevel());
    }

    /** The purse of a cleared triple pays 200 coins once. */
    @Test
    public void purseReward() throws Exception {
        open(returning(3));
        tap(select.level_purseSpine[0][0]);
        assertTrue(prefs("HipHop GameData").getBoolean("passed_rewards_0", false));
        assertCoins(700);
        tap(select.level_purseSpine[0][0]);
        device.run(0.5);
        assertCoins(700);
    }

    /** A coin pack reaches the store unpaid; paid, it adds its coins and ad-free. */
    @Test
    public void coinShop() throws Exception {
        open(returning(1));
        tap(select.add_image);
        opened(select.shopGroup);
        // The fourth button ($ 19.99, goods_4) sits at (285, 211) in the board.
        Vector2 at = select.shopGroup.localToStageCoordinates(new Vector2(285 + 20, 211 + 20));
        device.tap(at.x, at.y);
        device.run(0.5);
        assertTrue(lastPurchase(), lastPurchase().startsWith("buy goods_4"));
        assertCoins(500);
        pay(3);
        assertCoins(65500);
        assertTrue(prefs("HipHop GameData").getBoolean("adfree", false));
    }

    /** The three switches turn off, the music goes silent, and all is saved on leaving. */
    @Test
    public void settingsSwitches() throws Exception {
        open(returning(1));
        tap(select.setting);
        opened(select.settingsGroup);
        tap(select.settings_music);
        tap(select.settings_sound);
        tap(select.settings_notification);
        assertTrue(select.settings_musicslash.isVisible());
        assertTrue(select.settings_soundslash.isVisible());
        assertTrue(select.settings_notificationslash.isVisible());
        Field player = Assets.instance._publicAudio.bgm.getClass().getDeclaredField("player");
        player.setAccessible(true);
        assertEquals(0, shadowOf((MediaPlayer) player.get(Assets.instance._publicAudio.bgm)).getLeftVolume(), 0);
        device.finish();
        SharedPreferences data = prefs("HipHop GameData");
        assertFalse(data.getBoolean("music", true));
        assertFalse(data.getBoolean("sound", true));
        assertFalse(data.getBoolean("notification", true));
        // With notifications off, leaving schedules no reminders.
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    /** The credits open from the settings; Back closes one pop-up at a time and stays. */
    @Test
    public void credits() throws Exception {
        open(returning(1));
        tap(select.setting);
        opened(select.settingsGroup);
        tap(select.settings_creditsButton);
        opened(select.creditsGroup);
        device.back();
        device.until(() -> !select.creditsGroup.isVisible(), 5);
        assertTrue(select.settingsGroup.isVisible());
        device.back();
        device.until(() -> !select.settingsGroup.isVisible(), 5);
        device.run(1);
        assertTrue(device.screen() == select && Gdx.input.getInputProcessor() != null);
    }

    /** Back over the sale poster that the level select opens by itself closes only the poster. */
    @Test
    public void backClosesTheSalePosterOnly() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(returning(1).putInt("login_days", today() - 1).putBoolean("rate", true));
        opened(select.poster1Group);
        device.back();
        device.until(() -> !select.poster1Group.isVisible(), 5);
        Field next = MyGame.class.getDeclaredField("nextScreen");
        next.setAccessible(true);
        assertEquals(null, next.get(device.activity.getApplicationListener()));
        device.run(1);
        assertTrue(device.screen() == select);
    }

    /** Buy background 1, then choose it; a locked card ignores taps; 0 coins open the shop. */
    @Test
    public void backgrounds() throws Exception {
        open(returning(1).putInt("coin", 5000));
        tap(select.shop);
        opened(select.view_shopGroup);
        tap(select.view_shop_bg_board[2]);
        assertEquals(0, Data.instance.getCurBg());
        tap(select.view_shop_bg_buyButton[1]);
        assertTrue(prefs("HipHop GameData").getBoolean("bg_unlocked_1", false));
        assertFalse(select.view_shop_bg_buyButton[1].isVisible());
        assertEquals(0, Data.instance.getCurBg());
        assertCoins(0);
        tap(select.view_shop_bg_board[1]);
        assertEquals(1, Data.instance.getCurBg());
        tap(select.view_shop_bg_buyButton[2]);
        opened(select.shopGroup);
        assertFalse(prefs("HipHop GameData").getBoolean("bg_unlocked_2", false));
        device.finish();
        assertEquals(1, prefs("HipHop GameData").getInt("background", 0));
    }

    /** A bought prop is equipped; its board toggles it; 0 coins open the shop. */
    @Test
    public void props() throws Exception {
        open(returning(1).putInt("coin", 2000));
        tap(select.shop);
        opened(select.view_shopGroup);
        tap(select.view_shop_propButton);
        tap(select.view_shop_prop_board[1]);
        assertEquals(1024, Data.instance.getCurProp());
        tap(select.view_shop_prop_buyButton[0]);
        assertEquals(1025, Data.instance.getCurProp());
        assertTrue(select.view_shop_prop_checkmark[0].isVisible());
        assertTrue(prefs("HipHop GameData").getBoolean("prop_unlocked_0", false));
        assertCoins(0);
        tap(select.view_shop_prop_board[0]);
        assertEquals(1024, Data.instance.getCurProp());
        assertFalse(select.view_shop_prop_checkmark[0].isVisible());
        tap(select.view_shop_prop_board[0]);
        assertEquals(1025, Data.instance.getCurProp());
        tap(select.view_shop_prop_buyButton[1]);
        opened(select.shopGroup);
        assertFalse(prefs("HipHop GameData").getBoolean("prop_unlocked_1", false));
        device.finish();
        assertEquals(1025, prefs("HipHop GameData").getInt("prop", 0));
    }

    /** Colours per role, the man chosen, the locked woman only previewed until bought. */
    @Test
    public void roleAndColour() throws Exception {
        open(returning(1).putInt("coin", 8000));
        tap(select.shop);
        opened(select.view_shopGroup);
        tap(select.view_shop_roleButton);
        // The locked woman is previewed first, with her price.
        assertTrue(select.view_shop_role_buyButton.isVisible());
        tap(select.view_shop_role_colors[0]);
        tap(select.view_shop_role_sexButton);
        assertFalse(select.view_shop_role_buyButton.isVisible());
        tap(select.view_shop_role_colors[2]);
        tap(select.view_shop_role_sexButton);
        assertTrue(select.view_shop_role_buyButton.isVisible());
        assertEquals(0, Data.instance.getCurRole());
        tap(select.view_shop_role_buyButton);
        assertFalse(select.view_shop_role_buyButton.isVisible());
        assertTrue(prefs("HipHop GameData").getBoolean("role_unlocked_woman", false));
        assertCoins(0);
        device.finish();
        SharedPreferences data = prefs("HipHop GameData");
        assertEquals(1, data.getInt("role", -1));
        assertEquals(2, data.getInt("man_color", -1));
        assertEquals(0, data.getInt("woman_color", -1));
    }

    /**
     * On a new day after rating, the level select offers sale 1; once it is paid the poster
     * closes itself, and the next level played brings sale 2 instead.
     */
    @Test
    public void salePosters() throws Exception {
        // No network, so the main menu opens no daily reward over PLAY.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(returning(1).putInt("login_days", today() - 1).putBoolean("rate", true));
        opened(select.poster1Group);
        tap(select.poster1_button);
        device.run(0.5);
        assertTrue(lastPurchase(), lastPurchase().startsWith("buy flash_sale_1"));
        assertFalse(prefs("HipHop GameData").getBoolean("sale1", false));
        pay(6);
        device.until(() -> !select.poster1Group.isVisible(), 5);
        SharedPreferences data = prefs("HipHop GameData");
        assertTrue(data.getBoolean("sale1", false) && data.getBoolean("bg_unlocked_2", false));
        // A level's screen sets the second poster; leaving it through the pause board shows it.
        tap(select.levelGroups[0][0]);
        device.until(() -> device.screen() instanceof GameScreen, 30);
        GameScreen game = (GameScreen) device.screen();
        // The cover starts the run, then the pause button opens the pause board.
        device.tap(240, 150);
        device.run(0.5);
        tap(game.pause_button);
        opened(game.pauseGroup);
        tap(game.pause_exit);
        device.until(() -> device.screen() instanceof SelectScreen, 30);
        opened(select.poster2Group);
        tap(select.poster2_button);
        device.run(0.5);
        assertTrue(lastPurchase(), lastPurchase().startsWith("buy flash_sale_2"));
        pay(7);
        device.until(() -> !select.poster2Group.isVisible(), 5);
        assertTrue(data.getBoolean("sale2", false));
    }
}
