package com.jb.netsecurity.function.menu;

import android.os.Bundle;
import android.widget.TextView;

import com.jb.netsecurity.BaseActivity;
import com.jb.netsecurity.R;

/*
 * 类描述：反馈
 */

public class MenuFeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tv_plain_screen_title)).setText(R.string.feedback_title);
    }
}
