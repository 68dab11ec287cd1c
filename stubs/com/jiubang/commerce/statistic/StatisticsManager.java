// Stand-in for the maker's statistics SDK: records are kept in memory instead of being uploaded.
package com.jiubang.commerce.statistic;

import java.util.ArrayList;
import java.util.List;

public class StatisticsManager {

    private static final List<String> RECORDS = new ArrayList<>();

    public static synchronized void upload(String record) {
        RECORDS.add(record);
    }

    /** The records uploaded so far, oldest first. */
    public static synchronized List<String> getRecords() {
        return new ArrayList<>(RECORDS);
    }
}
