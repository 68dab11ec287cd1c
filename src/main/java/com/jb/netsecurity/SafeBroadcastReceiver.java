package com.jb.netsecurity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/*
 * 类描述：记住自己是否已注册的广播接收器
 */

public abstract class SafeBroadcastReceiver extends BroadcastReceiver {

    private boolean registered;

    /**
     * Whether the receiver is registered now.
     */
    public boolean isRegistered() {
        return registered;
    }

    public void register(Context context, IntentFilter filter) {
        // From Android 13 a receiver of the app's own broadcasts is registered as not exported;
        // system broadcasts still reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        registered = true;
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
        registered = false;
    }
}
