package com.ixvelor.hiphop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules of a run's counts (GameData): combo, lives won back, lives lost, revive. */
public class GameDataTest {

    @Test
    public void livesComboAndRevive() {
        GameData d = GameData.instance;
        d.init();
        assertEquals(2, d.getChance());
        // From combo 3 on every hit is a step towards a life; the fifth step wins it.
        for (int i = 0; i < 6; i++)
            d.perfect();
        assertEquals(2, d.getChance());
        d.good();
        assertEquals(3, d.getChance());
        assertEquals(0, d.getRecover());

        // A miss costs a life and the combo, and opens the miss protection.
        d.cool();
        d.miss();
        assertEquals(2, d.getChance());
        assertEquals(0, d.getCombo());
        assertTrue(d.isMissProtect());
        d.missProtectClose();
        assertFalse(d.isMissProtect());

        // With the people prop's 4 lives, hits make no progress: 4 is the most.
        d.setPropPeople();
        for (int i = 0; i < 10; i++)
            d.perfect();
        assertEquals(4, d.getChance());
        assertEquals(10, d.getCombo());

        // Lives stop at 0; a revive gives 2.
        for (int i = 0; i < 6; i++)
            d.miss();
        assertEquals(0, d.getChance());
        d.revive();
        assertEquals(2, d.getChance());
        assertEquals(1, d.getGood());
        assertEquals(1, d.getCool());
        assertEquals(16, d.getPerfect());
        assertEquals(7, d.getMiss());

        // A new run starts from scratch.
        d.init();
        assertEquals(2, d.getChance());
        assertFalse(d.isPropMiss() || d.isMissProtect());
        assertEquals(0, d.getPerfect() + d.getMiss() + d.getCombo());
    }
}
