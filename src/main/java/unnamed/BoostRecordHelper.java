package unnamed;

/*
 * 类描述：加速记录。加速后回到首页时，问一次网络是否变快，不满意时可以反馈
 */

public class BoostRecordHelper {

    /**
     * A boost is asked about only this soon after it ran.
     */
    private static final long ASK_WITHIN = 10 * 60 * 1000L;
    /**
     * How long the page shows before it asks.
     */
    private static final long ASK_DELAY = 1000L;

    private final BaseFragment view;
    private final ScanTimerSource source;
    private long boostTime;

    private final Runnable askTask = new Runnable() {
        @Override
        public void run() {
            ask();
        }
    };

    public BoostRecordHelper(BaseFragment view, ScanTimerSource source) {
        this.view = view;
        this.source = source;
    }

    /**
     * Records a finished boost (true) or drops the record (false).
     */
    public static void setBoosted(boolean boosted) {
        new ScanTimerSource().saveBoostTime(boosted ? System.currentTimeMillis() : 0L);
    }

    /**
     * Reads the boost record again.
     */
    public void reload() {
        boostTime = source.getBoostTime();
    }

    /**
     * Starts the timer at now: a boost that ran shortly before is asked about after ASK_DELAY.
     */
    public void start(long now) {
        source.cancel(askTask);
        if (boostTime > 0 && now - boostTime <= ASK_WITHIN) {
            source.schedule(askTask, ASK_DELAY);
        }
    }

    /**
     * Stops the timer.
     */
    public void stop() {
        source.cancel(askTask);
    }

    private void ask() {
        if (!view.isResumed()) {
            return;
        }
        // Each boost is asked about once.
        boostTime = 0L;
        source.saveBoostTime(0L);
        view.showFirstDialog(new HomeDialog.HomeDialogListener() {
            @Override
            public void onConfirm() {
                view.dismissFirstDialog();
            }

            @Override
            public void onCancel() {
                view.dismissFirstDialog();
                if (view.canShowFeedback()) {
                    view.openFeedback();
                }
            }
        });
    }
}
