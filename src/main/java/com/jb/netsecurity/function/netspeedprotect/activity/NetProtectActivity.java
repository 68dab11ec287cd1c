package com.jb.netsecurity.function.netspeedprotect.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.jb.netsecurity.BaseActivity;
import com.jb.netsecurity.R;
import com.jb.netsecurity.SafeBroadcastReceiver;
import com.jb.netsecurity.function.netspeedprotect.service.NetProtectService;
import com.jb.netsecurity.manager.AppPreferences;

/**
 * The speed protection screen: its switch starts and stops NetProtectService and shows the state
 * the service reports.
 */
public class NetProtectActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY_SPEED_PROTECT = "key_speed_protect";

    private Switch protectSwitch;

    // Keeps the state the service reports, so the screen shows it when it is opened again.
    private final SafeBroadcastReceiver protectReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean on = intent.getBooleanExtra("speedProtect", false);
            AppPreferences.getInstance(context).putBoolean(KEY_SPEED_PROTECT, on);
            protectSwitch.setChecked(on);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_protect);
        ((TextView) findViewById(R.id.tv_plain_screen_title)).setText(R.string.screen_net_protect);
        protectSwitch = (Switch) findViewById(R.id.sw_net_protect);
        protectSwitch.setChecked(AppPreferences.getInstance(this).getBoolean(KEY_SPEED_PROTECT, false));
        protectSwitch.setOnClickListener(this);
        protectReceiver.register(this, new IntentFilter("com.jb.netsecurity.speedprotection"));
    }

    @Override
    public void onClick(View v) {
        Intent service = new Intent(this, NetProtectService.class);
        if (protectSwitch.isChecked()) {
            startService(service);
        } else {
            stopService(service);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        protectReceiver.unregister(this);
    }
}
