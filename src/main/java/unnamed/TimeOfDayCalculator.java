package unnamed;

import android.net.TrafficStats;

import com.jb.netsecurity.TheApplication;
import com.jb.netsecurity.manager.AppPreferences;

import java.util.Date;

/*
 * 类描述：计算当天已用流量
 */

public class TimeOfDayCalculator {

    private static final String KEY_DAY = "key_flow_day_start";
    private static final String KEY_BASE = "key_flow_day_base";

    /**
     * Bytes sent and received on the day of the given date, counted from the first reading of
     * that day (or from the last restart, which resets the system counters).
     */
    public long getDayBytes(Date date) {
        long total = Math.max(0L, TrafficStats.getTotalRxBytes()) + Math.max(0L, TrafficStats.getTotalTxBytes());
        long dayStart = TimeUtils.getDayStartTime(date.getTime());

        AppPreferences preferences = AppPreferences.getInstance(TheApplication.getAppContext());
        boolean sameDay = preferences.getLong(KEY_DAY, -1L) == dayStart;
        long base = preferences.getLong(KEY_BASE, 0L);
        if (!sameDay || total < base) {
            // A new day starts at the current count; a restart of the counters on the same day
            // starts at 0.
            base = sameDay ? 0L : total;
            preferences.putLong(KEY_DAY, dayStart);
            preferences.putLong(KEY_BASE, base);
        }
        return total - base;
    }
}
