package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day boundaries and formatting of times and values.
 */
public class TimeUtils {

    /**
     * Returns the start of today, 00:00:00.000 local time, in milliseconds.
     */
    public static long getTodayStartTime() {
        // The same clock as the stored System.currentTimeMillis() stamps.
        return getDayStartTime(System.currentTimeMillis());
    }

    /**
     * Returns the start, 00:00:00.000 local time, of the day that holds the given time.
     */
    public static long getDayStartTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Formats an elapsed time in milliseconds with the given pattern, e.g. 3,725,000 ms with
     * "HH:mm:ss" in UTC gives "01:02:05".
     */
    public static String formatDuration(long millis, SimpleDateFormat formatter) {
        return formatter.format(new Date(millis));
    }

    /**
     * Formats a whole value with the locale's digit grouping, e.g. 12345 gives "12,345".
     */
    public static String formatValue(long value) {
        return String.format(Locale.getDefault(), "%,d", value);
    }
}
