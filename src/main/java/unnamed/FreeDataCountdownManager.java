package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The cooldown of the VPN page's free-data row: while it runs no free data can be asked for, and
 * its one listener is told the seconds left once a second and then the end.
 */
public class FreeDataCountdownManager {

    public interface Listener {
        void onTick(long leftSeconds);

        void onFinish();
    }

    private static FreeDataCountdownManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    // SystemClock.elapsedRealtime() at which the cooldown ends; 0 while none runs.
    private long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left > 0) {
                if (listener != null) {
                    listener.onTick((left + 999) / 1000);
                }
                // The next tick falls on the next whole second left.
                handler.postDelayed(this, (left - 1) % 1000 + 1);
            } else {
                endTime = 0;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }
    };

    public static synchronized FreeDataCountdownManager getInstance() {
        if (instance == null) {
            instance = new FreeDataCountdownManager();
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean canGetFreeData() {
        return endTime == 0;
    }

    /**
     * Starts the cooldown anew, lasting the given milliseconds.
     */
    public void startCountdown(long millis) {
        handler.removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + millis;
        tick.run();
    }
}
