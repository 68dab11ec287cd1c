/*
 * Shows the plain screen with a title chosen from the static ad position; it offers no other
 * content.
 */
package com.jb.netsecurity.newwifidetect.result;

import android.os.Bundle;
import android.widget.TextView;

import com.jb.netsecurity.BaseActivity;
import com.jb.netsecurity.R;

/*
 * 类描述：WiFi检测结果
 */

public class WiFiScanResultActivity extends BaseActivity {

    /**
     * Static, so it must be set before the activity is created, and it keeps its value for later
     * openings until set again; if never set, it is 0.
     */
    private static int adPosition;

    /**
     * The ad position of the test whose result shows next: 106 connection, 107 safety, 104 speed.
     */
    public static void setAdPosition(int position) {
        adPosition = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        int title;
        // Any position other than 106, 107 or 104, such as 0, falls through to the generic
        // scan-result title.
        switch (adPosition) {
            case 106:
                title = R.string.home_status_connection;
                break;
            case 107:
                title = R.string.home_status_security;
                break;
            case 104:
                title = R.string.home_status_speed;
                break;
            default:
                title = R.string.wifi_scan_result_title;
                break;
        }
        ((TextView) findViewById(R.id.tv_plain_screen_title)).setText(title);
    }
}
