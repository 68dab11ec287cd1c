package com.jb.netsecurity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener when the Home key is pressed: the system then sends CLOSE_SYSTEM_DIALOGS
 * with the reason "homekey".
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    public interface OnHomePressedListener {
        void onHomePressed();
    }

    private OnHomePressedListener listener;

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason")) && listener != null) {
            listener.onHomePressed();
        }
    }
}
