package com.jb.netsecurity.function.vpn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jb.netsecurity.BaseActivity;
import com.jb.netsecurity.R;

/**
 * Shows the VPN data a reward of the wall gave.
 */
public class VpnResultPageActivity extends BaseActivity {

    /**
     * @param value        the amount gained, formatted
     * @param currencyIcon the wall's icon of the currency; the page shows the unit instead
     * @param unit         the amount's unit, e.g. "MB"
     */
    public static void start(Context context, String value, String currencyIcon, String unit) {
        Intent intent = new Intent(context, VpnResultPageActivity.class);
        intent.putExtra("value", value);
        intent.putExtra("unit", unit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpn_result_page);
        TextView gained = (TextView) findViewById(R.id.tv_vpn_result_gained);
        gained.setText(getString(R.string.vpn_result_gained, getIntent().getStringExtra("value"),
                getIntent().getStringExtra("unit")));
        findViewById(R.id.tv_vpn_result_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
