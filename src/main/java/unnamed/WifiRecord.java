package unnamed;

/*
 * 类描述：一个WiFi的上次检测记录
 */

public class WifiRecord {

    /**
     * Encryption type: 2, 3 and 4 are safe, 5, 6 and 7 unprotected, 0 and 8 unknown.
     */
    public int type;

    /**
     * When the network was checked (ms since 1970).
     */
    public long time;

    /**
     * Join state of the check: 10 failed, 11 connected.
     */
    public int joinState;

    public WifiRecord(int type, long time, int joinState) {
        this.type = type;
        this.time = time;
        this.joinState = joinState;
    }
}
