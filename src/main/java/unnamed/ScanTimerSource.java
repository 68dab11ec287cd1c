/*
 * Keeps the time of the last boost in the app preferences, and runs or cancels delayed tasks on
 * the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.jb.netsecurity.TheApplication;
import com.jb.netsecurity.manager.AppPreferences;

/*
 * 类描述：加速记录的存取和计时
 */

public class ScanTimerSource {

    private static final String KEY_BOOST_TIME = "key_last_boost_time";

    /**
     * Bound to the main looper, so scheduled tasks run on the main thread whichever thread calls
     * schedule.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * When the last boost not yet asked about ran, 0 if none.
     */
    public long getBoostTime() {
        return AppPreferences.getInstance(TheApplication.getAppContext()).getLong(KEY_BOOST_TIME, 0L);
    }

    public void saveBoostTime(long time) {
        AppPreferences.getInstance(TheApplication.getAppContext()).putLong(KEY_BOOST_TIME, time);
    }

    public void schedule(Runnable task, long delay) {
        handler.postDelayed(task, delay);
    }

    public void cancel(Runnable task) {
        // Removes only pending posts of this same Runnable instance, so callers must keep the
        // object they scheduled.
        handler.removeCallbacks(task);
    }
}
