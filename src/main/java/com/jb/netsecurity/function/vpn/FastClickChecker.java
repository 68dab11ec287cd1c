package com.jb.netsecurity.function.vpn;

import android.os.SystemClock;

/**
 * Tells a repeated tap on the same view within half a second from a real one.
 */
public class FastClickChecker {

    private static final long MIN_INTERVAL = 500;

    private static int lastId;
    private static long lastTime;

    /**
     * True when the view with this id was last accepted less than 500 ms ago; the tap is then
     * dropped and does not count as accepted.
     */
    public static boolean isFastClick(int id) {
        long now = SystemClock.elapsedRealtime();
        if (id == lastId && now - lastTime < MIN_INTERVAL) {
            return true;
        }
        lastId = id;
        lastTime = now;
        return false;
    }
}
