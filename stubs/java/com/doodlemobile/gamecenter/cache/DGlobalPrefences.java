// Stand-in for the Doodle Mobile SDK's global preferences: server time and the bonus-day count,
// kept in memory for the process.
package com.doodlemobile.gamecenter.cache;

import java.util.TimeZone;

public class DGlobalPrefences {

    /** Local time in seconds since the epoch, set by the caller. */
    public static long serverTime;

    private static long bonusDay = -1;
    private static int bonusDayCount;

    public static int GetTimeZoneOffsetSecond() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    /** Consecutive login days up to the day of time (seconds): kept on the same day, one more the next, else 1. */
    public static int GetBonusDayCount(long time) {
        long day = time / 86400;
        return day == bonusDay ? bonusDayCount : day == bonusDay + 1 ? bonusDayCount + 1 : 1;
    }

    /** Stores the day of time (seconds) as the last login day. */
    public static void SetBonusDay(long time) {
        bonusDayCount = GetBonusDayCount(time);
        bonusDay = time / 86400;
    }
}
