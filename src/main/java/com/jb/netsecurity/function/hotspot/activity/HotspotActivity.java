package com.jb.netsecurity.function.hotspot.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jb.netsecurity.BaseActivity;
import com.jb.netsecurity.R;

/*
 * 类描述：个人热点
 */

public class HotspotActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tv_plain_screen_title)).setText(R.string.home_item_person_hot_spot);
    }
}
