package unnamed;

import com.jiubang.commerce.statistic.StatisticsManager;

/**
 * Hands each statistics report to the statistics SDK as one record: "operateId||entrance||tab||extra".
 */
public class AdStatsReporter {

    public static void upload(StatisticsEntry entry) {
        StatisticsManager.upload(valueOf(entry.operateId) + "||" + valueOf(entry.entrance) + "||"
                + valueOf(entry.tab) + "||" + valueOf(entry.extra));
    }

    private static String valueOf(String field) {
        return field == null ? "" : field;
    }
}
