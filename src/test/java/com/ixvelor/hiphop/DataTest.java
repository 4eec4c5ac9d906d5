/*
 * Robolectric tests that create MainActivity so Data can read the "HipHop GameData" preferences.
 * They then drive Data.instance and HintGoods and check both the values in memory and what was
 * committed to the preferences. Each test writes the preferences first and reinitialises the
 * shared singleton afterwards, so init() starts from the preset values.
 */
package com.ixvelor.hiphop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of Data (daily reward days, spending) and HintGoods (each SKU's reward). */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private SharedPreferences game;

    /** MainActivity created (Gdx.app and its Preferences) but drawing no frame, so MyGame never runs. */
    @Before
    public void create() {
        Robolectric.buildActivity(MainActivity.class).create();
        // This is the same preferences file Data uses, so the tests preset values and inspect
        // commits through it directly.
        game = RuntimeEnvironment.getApplication().getSharedPreferences("HipHop GameData", 0);
    }

    /**
     * Data.instance is shared across tests, so each test must call this after it edits the
     * preferences.
     */
    private static Data init() {
        Data.instance.init();
        return Data.instance;
    }

    @Test
    public void rewardSlotMovesOnePerNewDayAndWrapsAfterTheFirstWeek() {
        Data data = init();
        data.setLoginDays(100);
        assertTrue(data.isNewDay());
        // The first login, day 100, waits on slot 0; after that claim, already_reward_days is
        // stored as 0.
        assertEquals(0, data.getWaittoRewardDays());
        assertEquals(100, game.getInt("login_days", 0));
        data.addAlreadyRewardDays();
        assertFalse(data.isNewDay());
        assertEquals(0, game.getInt("already_reward_days", -1));
        // The same day again is no new day; days skipped still move one slot.
        data.setLoginDays(100);
        assertFalse(data.isNewDay());
        // Day 105, five days after day 100, still advances the slot by one, to 1.
        data.setLoginDays(105);
        assertEquals(1, data.getWaittoRewardDays());
        // Each claim followed by a new day moves the slot on, so days 106 to 110 take it from 1 to
        // 6.
        for (int day = 106; day <= 110; day++) {
            data.addAlreadyRewardDays();
            data.setLoginDays(day);
        }
        assertEquals(6, data.getWaittoRewardDays());
        assertTrue(data.firstWeekReward.is());
        // After the 7th slot the next day wraps to the first and ends the first week.
        data.addAlreadyRewardDays();
        data.setLoginDays(111);
        assertEquals(0, data.getWaittoRewardDays());
        assertFalse(game.getBoolean("first_week_reward", true));
    }

    @Test
    public void spendingMoreThanTheBalanceChangesNothing() {
        game.edit().putInt("coin", 100).commit();
        Data data = init();
        // 101 against a balance of 100 is refused and leaves the balance as it was, while exactly
        // 100 succeeds and stores 0.
        assertFalse(data.spendCoin(101));
        assertEquals(100, data.getCoinNum());
        assertTrue(data.spendCoin(100));
        assertEquals(0, game.getInt("coin", -1));
    }

    @Test
    public void eachSkuGrantsItsReward() {
        String[] skus = {"goods_1", "goods_2", "goods_3", "goods_4", "goods_5", "goods_6", "flash_sale_1", "flash_sale_2"};
        int[] coins = {5000, 13000, 30000, 65000, 170000, 350000, 0, 0};
        String[][] flags = {{}, {"adfree"}, {"adfree"}, {"adfree"}, {"adfree"}, {"adfree"},
                {"adfree", "bg_unlocked_2", "prop_unlocked_0", "prop_unlocked_2", "sale1"},
                {"adfree", "bg_unlocked_1", "prop_unlocked_1", "prop_unlocked_3", "prop_unlocked_4", "sale2"}};
        for (int i = 0; i < skus.length; i++) {
            // Clearing the preferences keeps one SKU's coins and flags out of the next check, and
            // each purchase starts from the 500 coins of a fresh Data.
            game.edit().clear().commit();
            Data data = init();
            new HintGoods(skus[i]).onPurchaseSuccess(null);
            assertEquals(skus[i], 500 + coins[i], data.getCoinNum());
            assertEquals(skus[i], 500 + coins[i], game.getInt("coin", 500));
            // Coin packs count the balance up on screen; flash sales give no coins.
            assertEquals(skus[i], coins[i] > 0, data.canChangeCoin);
            // This collects every preference stored as true. Comparing whole sets means any extra
            // flag also fails the check, for example goods_1 must set none.
            Set<String> set = new TreeSet<>();
            game.getAll().forEach((key, value) -> {
                if (Boolean.TRUE.equals(value))
                    set.add(key);
            });
            assertEquals(skus[i], new TreeSet<>(Arrays.asList(flags[i])), set);
        }
    }
}
