package unnamed;

import java.text.DecimalFormat;

/**
 * Formats byte counts with a unit: 1536 bytes give "1.5" and "KB".
 */
public class DataSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Returns the number text and the unit, e.g. {"1.5", "KB"} for 1536. The number has at most
     * two decimals and uses the locale's decimal separator.
     */
    public static String[] format(double bytes) {
        int unit = 0;
        double value = bytes;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new String[]{new DecimalFormat("0.##").format(value), UNITS[unit]};
    }

    /**
     * Returns the number and the unit in one text, e.g. "1.5KB" for 1536.
     */
    public static String format(long bytes) {
        String[] result = format((double) bytes);
        return result[0] + result[1];
    }

    /**
     * Formats a speed in bytes per second as number and unit, e.g. "1.5KB" for 1536.
     */
    public static String formatSpeed(double bytesPerSecond) {
        return format((long) bytesPerSecond);
    }
}
