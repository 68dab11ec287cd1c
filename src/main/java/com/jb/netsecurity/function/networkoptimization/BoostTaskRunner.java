package com.jb.netsecurity.function.networkoptimization;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the boost tasks posted to it on the main thread, one after another; cancel() drops the
 * tasks that have not run yet.
 */
public class BoostTaskRunner extends Handler {

    public BoostTaskRunner() {
        super(Looper.getMainLooper());
    }

    public void cancel() {
        removeCallbacksAndMessages(null);
    }
}
