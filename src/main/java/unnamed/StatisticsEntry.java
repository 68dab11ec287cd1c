package unnamed;

/**
 * One statistics report: what happened (operateId) and where (entrance, tab), plus an extra value.
 * Fields left null are sent empty.
 */
public class StatisticsEntry {

    public String operateId;
    public String entrance;
    public String tab;
    public String extra;

    public static StatisticsEntry create() {
        return new StatisticsEntry();
    }
}
