package com.jb.netsecurity.function.flowmanagement.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jb.netsecurity.BaseActivity;
import com.jb.netsecurity.R;

/*
 * 类描述：当天流量详情
 */

public class FlowDailyDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tv_plain_screen_title)).setText(R.string.tv_new_7);
    }
}
