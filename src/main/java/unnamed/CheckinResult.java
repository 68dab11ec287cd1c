package unnamed;

/**
 * The reward of a daily check-in, in kilobytes.
 */
public class CheckinResult {

    private final long rewardKb;

    public CheckinResult(long rewardKb) {
        this.rewardKb = rewardKb;
    }

    public long getRewardKb() {
        return rewardKb;
    }

    @Override
    public String toString() {
        return "CheckinResult{rewardKb=" + rewardKb + "}";
    }
}
