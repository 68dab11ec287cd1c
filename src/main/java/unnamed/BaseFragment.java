package unnamed;

import android.os.SystemClock;
import android.view.View;

import com.jb.netsecurity.BaseTabFragment;

/*
 * 类描述：首页Fragment的基类：点击过滤，以及NetworkMonitor和BoostRecordHelper回调的方法
 */

public abstract class BaseFragment extends BaseTabFragment implements View.OnClickListener {

    /**
     * Drops a second click on the same view (or list row) within its interval.
     */
    protected final ClickFilter clickFilter = new ClickFilter(500L);
    /**
     * Asked with one id for all clicks: drops any click that follows another within 500 ms.
     */
    protected final ClickFilter fastClickFilter = new ClickFilter(500L);

    // Called by NetworkMonitor.

    public abstract void onWifiNameChanged();

    public abstract void onWifiConnected(String name, WifiRecord record, SpeedRecord speedRecord);

    public abstract void onMobileConnected(String name, SpeedRecord speedRecord);

    public abstract void onNoNetwork();

    public abstract void updateWifiSignalIcon();

    public abstract void openSpeedFromMobile();

    public abstract void showSecondDialog(HomeDialog.HomeDialogListener listener);

    public abstract void dismissSecondDialog();

    public abstract void showThirdDialog(HomeDialog.HomeDialogListener listener);

    public abstract void dismissThirdDialog();

    // Called by BoostRecordHelper.

    public abstract void showFirstDialog(HomeDialog.HomeDialogListener listener);

    public abstract void dismissFirstDialog();

    public abstract boolean canShowFeedback();

    public abstract void openFeedback();

    public static class ClickFilter {

        private long interval;
        private boolean clicked;
        private int lastId;
        private long lastTime;

        ClickFilter(long interval) {
            this.interval = interval;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }

        /**
         * Whether the click with this id comes too soon after the last one let through with the
         * same id; a click let through is remembered.
         */
        public boolean isFastClick(int id) {
            long now = SystemClock.elapsedRealtime();
            if (clicked && id == lastId && now - lastTime < interval) {
                return true;
            }
            clicked = true;
            lastId = id;
            lastTime = now;
            return false;
        }
    }
}
