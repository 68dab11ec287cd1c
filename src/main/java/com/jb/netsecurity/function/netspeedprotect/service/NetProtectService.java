package com.jb.netsecurity.function.netspeedprotect.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.jb.netsecurity.TheApplication;

import unnamed.NetworkStateConfig;
import unnamed.NetworkStateMonitor;
import unnamed.NetworkStateMonitorImpl;

public class NetProtectService extends Service {
    private NetworkStateMonitor.Callback connectionMonitor;
    private final String tag = "NetProtectService";


    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is registered before connectionMonitor is assigned. This works because
        // onReceive runs on the main thread, the same one onCreate runs on, so a broadcast is only
        // handled after onCreate has finished.
        registerConnectivityReceiver();
        connectionMonitor = new NetworkStateMonitorImpl(new NetworkStateConfig());
        if(connectionMonitor != null){
            connectionMonitor.start();
        }
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager)TheApplication.getAppContext().getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                // activeNetwork is null when no network is active, and it is passed on as null.
                connectionMonitor.onNetworkChanged(activeNetwork);
            }
        }
    };

    private void registerConnectivityReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This is sent on every start command, including repeated starts of a service that is
        // already running.
        Intent i = new Intent("com.jb.netsecurity.speedprotection");
        i.putExtra("speedProtect",true);
        sendBroadcast(i);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent i = new Intent("com.jb.netsecurity.speedprotection");
        i.putExtra("speedProtect",false);
        sendBroadcast(i);
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
        // that failure is swallowed here.
        try{
            unregisterReceiver(connectivityReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(connectionMonitor != null){
            connectionMonitor.stop();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
