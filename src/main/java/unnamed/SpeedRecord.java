package unnamed;

/*
 * 类描述：网络速度
 */

public class SpeedRecord {

    /**
     * Speed in bytes a second.
     */
    public long bytesPerSecond;

    public SpeedRecord(long bytesPerSecond) {
        this.bytesPerSecond = bytesPerSecond;
    }
}
