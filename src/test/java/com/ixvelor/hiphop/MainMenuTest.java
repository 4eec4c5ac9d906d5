package com.ixvelor.hiphop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.format.Time;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dm.doodlestorelibrary.Goods;
import com.ixvelor.hiphop.Actor.ZoomButton;
import com.ixvelor.hiphop.Assets.Assets;
import com.ixvelor.hiphop.device.Device;
import com.ixvelor.hiphop.screens.BaseScreen;
import com.ixvelor.hiphop.screens.DemoScreen;
import com.ixvelor.hiphop.screens.GameScreen;
import com.ixvelor.hiphop.screens.MainScreen;
import com.ixvelor.hiphop.screens.SelectScreen;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main menu's jobs, ad-free, the reminders and saving on pause. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private static final long HOUR = 3600_000L;
    private Device device;

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** Starts the game and waits for the main menu. */
    private void start() throws Exception {
        device = new Device();
        device.start(false);
        device.until(() -> device.screen() instanceof MainScreen, 60);
    }

    @After
    public void leave() throws Exception {
        if (device != null && !device.activity.isDestroyed())
            device.finish();
    }

    /** A field of owner, private or inherited. */
    private static Object field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** An actor of the screen shown. */
    private Actor actor(String name) {
        return (Actor) field(device.screen(), name);
    }

    /** Waits until the pop-up group is open and done growing. */
    private void opened(String group) {
        device.until(() -> actor(group).isVisible() && actor(group).getActions().size == 0, 10);
    }

    private void closed(String group) {
        device.until(() -> !actor(group).isVisible(), 10);
    }

    private static long buys(String sku) {
        return ShadowLog.getLogsForTag("DoodleStore").stream().filter(l -> l.msg.startsWith("buy " + sku + ":")).count();
    }

    /** Once the store was asked to buy goods i, pays for it as the billing service would. */
    private void pay(int i) {
        Goods goods = ((Goods[]) field(device.activity, "goodsArray"))[i];
        device.until(() -> buys(goods.getSku()) > 0, 10);
        goods.onPurchaseSuccess(null);
    }

    /** Opens the flash sale from its icon and buys the first offer. */
    private void buySale1() {
        device.tap(422, 243);
        opened("saleGroup");
        device.tap(240, 482);
        pay(6);
    }

    private static AlarmManager alarms() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void launchReachesTheMainMenu() throws Exception {
        start();
        assertTrue(Gdx.input.getInputProcessor() instanceof InputMultiplexer);
        assertTrue(Assets.instance._publicAudio.bgm.isPlaying());
        // Today's login day is stored; its reward waits for the first start guide.
        long now = System.currentTimeMillis();
        int today = (int) ((now + TimeZone.getDefault().getOffset(now)) / 1000 / 86400);
        assertEquals(today, prefs("HipHop GameData").getInt("login_days", 0));
        assertTrue(Data.instance.isNewDay());
        assertFalse(actor("daysGroup").isVisible());
    }

    @Test
    public void playStartsLevelOneFirstThenTheLevelSelect() throws Exception {
        start();
        device.tap(240, 330);
        device.until(() -> device.screen() instanceof GameScreen, 30);
        assertEquals(1, ((GameScreen) device.screen()).getLevel());
        assertTrue(prefs("HipHop Guide").getBoolean("first_start", false));
        device.finish();
        start();
        device.tap(240, 330);
        device.until(() -> device.screen() instanceof SelectScreen, 30);
    }

    @Test
    public void dailyRewardGrantsTheDaysSlotOnce() throws Exception {
        // A returning player who has claimed six days.
        prefs("HipHop Guide").edit().putBoolean("first_start", true).commit();
        SharedPreferences game = prefs("HipHop GameData");
        game.edit().putInt("already_reward_days", 5).commit();
        start();
        // On a new day the panel opens by itself: the 7th slot gives prop 0 and 2500 coins.
        device.until(() -> game.getInt("already_reward_days", 0) == 6, 10);
        assertEquals(3000, game.getInt("coin", 0));
        assertTrue(game.getBoolean("prop_unlocked_0", false));
        // The back key closes the panel and nothing else: no exit dialog.
        device.back();
        closed("daysGroup");
        assertFalse(actor("closeGroup").isVisible());
        // Opened again the same day, it grants nothing.
        device.tap(55, 540);
        opened("daysGroup");
        device.run(2);
        assertEquals(3000, game.getInt("coin", 0));
        device.tap(435, 612);
        closed("daysGroup");
        // The next day wraps to the first slot, 300 coins; the day after unlocks background 3.
        for (int slot = 0; slot < 2; slot++) {
            Gdx.app.postRunnable(() -> Data.instance.setLoginDays(Data.instance.getLoginDays() + 1));
            device.until(() -> Data.instance.isNewDay(), 5);
            device.tap(55, 540);
            int claimed = slot;
            device.until(() -> game.getInt("already_reward_days", 0) == claimed, 10);
            device.tap(435, 612);
            closed("daysGroup");
        }
        assertEquals(3300, game.getInt("coin", 0));
        assertTrue(game.getBoolean("bg_unlocked_3", false));
    }

    @Test
    public void flashSaleUnlocksItsBundleOnce() throws Exception {
        start();
        buySale1();
        SharedPreferences game = prefs("HipHop GameData");
        assertTrue(game.getBoolean("sale1", false));
        // The bought offer greys out and a second tap buys nothing.
        device.until(() -> ((ZoomButton) actor("sale_button1")).isDisabled(), 5);
        device.tap(240, 482);
        device.run(1);
        assertEquals(1, buys("flash_sale_1"));
        // With both bought, the panel closes and the sale icon goes.
        device.tap(240, 222);
        pay(7);
        assertTrue(game.getBoolean("sale2", false));
        device.until(() -> !actor("saleGroup").isVisible() && !actor("sale_imageSpine").isVisible(), 10);
    }

    @Test
    public void moreGamesClearsTheRedDotAndNoNetworkKeepsTheRewardShut() throws Exception {
        prefs("HipHop Guide").edit().putBoolean("first_start", true).commit();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        assertTrue(actor("red_point").isVisible());
        device.tap(240, 140);
        device.until(() -> prefs("HipHop GameData").getBoolean("red_point", false), 5);
        assertFalse(actor("red_point").isVisible());
        // A new day, but without a network the reward panel stays shut, even from the calendar.
        device.tap(55, 540);
        device.until(() -> "No Network".equals(ShadowToast.getTextOfLatestToast()), 5);
        device.run(1);
        assertFalse(actor("daysGroup").isVisible());
        assertEquals(500, Data.instance.getCoinNum());
    }

    @Test
    public void freeModeOpensOnlyAfterLevelFive() throws Exception {
        prefs("HipHop GameData").edit().putInt("level_num", 4).commit();
        start();
        BaseScreen menu = device.screen();
        device.tap(240, 230);
        Label hint = (Label) field(actor("hint"), "hintLabel");
        device.until(hint::isVisible, 5);
        assertEquals("Unlock After Level 5", hint.getText().toString());
        assertSame(menu, device.screen());
        assertNull(field(device.activity.getApplicationListener(), "nextScreen"));
        // Level 5 cleared: the next start lets FREE MODE open.
        device.finish();
        prefs("HipHop GameData").edit().putInt("level_num", 5).commit();
        start();
        device.tap(240, 230);
        device.until(() -> device.screen() instanceof DemoScreen, 30);
    }

    @Test
    public void backOpensTheExitDialogAndYesQuits() throws Exception {
        start();
        device.back();
        opened("closeGroup");
        // Ads may fill the top, so the buttons sit at the bottom.
        assertEquals(80, actor("close_yes").getY(), 0);
        assertEquals(0.8f, actor("cover").getColor().a, 0);
        device.tap(410, 112);
        closed("closeGroup");
        device.until(() -> actor("cover").getColor().a == 0, 5);
        device.back();
        opened("closeGroup");
        device.tap(70, 112);
        device.until(device.activity::isFinishing, 5);
    }

    @Test
    public void purchaseMakesTheGameAdFree() throws Exception {
        start();
        buySale1();
        assertTrue(Data.instance.isAdFree());
        assertTrue(prefs("HipHop GameData").getBoolean("adfree", false));
        device.tap(412, 592);
        closed("saleGroup");
        // No ad space in the exit dialog: its text and buttons move down.
        device.back();
        opened("closeGroup");
        assertEquals(300, actor("close_yes").getY(), 0);
        device.tap(410, 332);
        closed("closeGroup");
    }

    @Test
    public void leavingSetsSixEveningRemindersThatTheNextStartCancels() throws Exception {
        start();
        // The game reads the hour from android.text.format.Time.
        Time now = new Time();
        now.setToNow();
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        device.finish();
        List<ScheduledAlarm> set = new ArrayList<>(shadowOf(alarms()).getScheduledAlarms());
        set.sort(null);
        assertEquals(6, set.size());
        // One a day from today (before 19:00) or tomorrow, between 19:00 and 20:00.
        int first = now.hour < 19 ? 0 : 1;
        for (int i = 0; i < 6; i++) {
            long inDay = set.get(i).getTriggerAtMs() - midnight - (first + i) * 24 * HOUR;
            assertEquals(AlarmManager.RTC_WAKEUP, set.get(i).getType());
            assertTrue(inDay + " ms", inDay >= 19 * HOUR && inDay <= 20 * HOUR);
        }
        PendingIntent reminder = set.get(0).operation;
        start();
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
        // A reminder fires: HiphopReceiver posts it.
        reminder.send();
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("HipHop", posted.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(Arrays.asList("whatever  the weather  is, HipHop ever here", "play the HipHop to have a wonder time")
                .contains(posted.extras.getString(Notification.EXTRA_TEXT)));
    }

    @Test
    public void pauseSavesTheSettingsAndNotificationsOffSetNoReminder() throws Exception {
        start();
        Gdx.app.postRunnable(() -> {
            Data data = Data.instance;
            data.setCurBg(3);
            data.setCurProp(1029);
            data.setCurRole(1);
            data.setCurRoleColor(1, 0);
            data.changeMusicSwitch();
            data.changeSoundSwitch();
            data.changeNotificationSwitch();
        });
        device.until(() -> !Data.instance.isNotificationOn(), 5);
        device.controller.pause();
        // libGDX runs MyGame.pause on the render thread after onPause returns; save is one commit.
        SharedPreferences game = prefs("HipHop GameData");
        device.until(() -> game.getInt("background", 0) == 3, 5);
        assertEquals(1029, game.getInt("prop", 0));
        assertEquals(1, game.getInt("role", 0));
        assertEquals(0, game.getInt("woman_color", 3));
        assertFalse(game.getBoolean("music", true));
        assertFalse(game.getBoolean("sound", true));
        assertFalse(game.getBoolean("notification", true));
        device.finish();
        assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
    }
}
