package com.jb.netsecurity.function.networkoptimization;

import android.os.Bundle;
import android.widget.TextView;

import com.jb.netsecurity.BaseActivity;
import com.jb.netsecurity.R;

/**
 * The network optimization screen (Wi-Fi boost).
 */
public class NewOptimizeDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tv_plain_screen_title)).setText(R.string.screen_optimize_detail);
    }
}
