/*
 * Shows the shared plain screen layout titled with the firewall string; it adds no views, state or
 * behaviour of its own.
 */
package com.jb.netsecurity.newfragment;

import android.os.Bundle;
import android.widget.TextView;

import com.jb.netsecurity.BaseActivity;
import com.jb.netsecurity.R;

/**
 * The firewall screen, opened from the locker.
 */
public class Firewall extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tv_plain_screen_title)).setText(R.string.screen_firewall);
    }
}
