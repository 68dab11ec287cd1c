package com.jb.netsecurity.function.netspeedprotect.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jb.netsecurity.BaseActivity;
import com.jb.netsecurity.R;

/**
 * The speed protection screen.
 */
public class NetProtectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tv_plain_screen_title)).setText(R.string.screen_net_protect);
    }
}
