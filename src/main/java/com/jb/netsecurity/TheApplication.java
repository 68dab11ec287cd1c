package com.jb.netsecurity;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

/**
 * The application: app context, the app-wide event bus and the main-thread handler.
 */
public class TheApplication extends Application {

    private static TheApplication instance;
    private static Handler mainHandler;

    // Tab that MainActivity selects on its next resume: 3 the data page, 2 the wifi page, -1 none.
    public static int pendingTabIndex = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static TheApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    private static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void post(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }
}
