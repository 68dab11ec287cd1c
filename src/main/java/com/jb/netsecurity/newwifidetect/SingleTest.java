/*
 * Sets the plain screen layout and the single Wi-Fi test title; beyond that it does nothing of its
 * own.
 */
package com.jb.netsecurity.newwifidetect;

import android.os.Bundle;
import android.widget.TextView;

import com.jb.netsecurity.BaseActivity;
import com.jb.netsecurity.R;

/*
 * 类描述：单项WiFi检测
 */

public class SingleTest extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tv_plain_screen_title)).setText(R.string.single_test_title);
    }
}
