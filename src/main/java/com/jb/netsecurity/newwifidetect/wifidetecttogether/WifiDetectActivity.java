package com.jb.netsecurity.newwifidetect.wifidetecttogether;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.jb.netsecurity.BaseActivity;
import com.jb.netsecurity.R;
import com.jb.netsecurity.manager.SystemServiceManager;

import java.util.List;

import unnamed.NetworkMonitorSource;
import unnamed.NetworkUtils;
import unnamed.WifiRecord;
import unnamed.WifiRecordCache;

/**
 * The Wi-Fi check screen: checks the Wi-Fi in use, keeps the record the home page shows and shows
 * the result.
 */
public class WifiDetectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_result);
        ((TextView) findViewById(R.id.tv_plain_screen_title)).setText(R.string.screen_wifi_detect);
        TextView result = (TextView) findViewById(R.id.tv_check_result);
        String ssid = new NetworkMonitorSource().getWifiName();
        boolean connected = NetworkUtils.isWifiConnected();
        // Off Wi-Fi, Android names no network: there is nothing to check.
        if (TextUtils.isEmpty(ssid) || !connected && WifiManager.UNKNOWN_SSID.equals(ssid)) {
            result.setText(R.string.no_network_connected);
            return;
        }
        WifiRecord record = new WifiRecord(encryptionType(findCapabilities(ssid)), System.currentTimeMillis(), connected ? 11 : 10);
        WifiRecordCache.getInstance().put(ssid, record);

        int security = record.type == 0 ? R.string.common_n_a : record.type <= 4 ? R.string.home_wifi_safe : R.string.home_wifi_not_safe;
        result.setText(ssid
                + "\n" + getString(R.string.check_result_item, getString(R.string.home_status_connection),
                getString(record.joinState == 11 ? R.string.connected : R.string.failed))
                + "\n" + getString(R.string.check_result_item, getString(R.string.home_status_security), getString(security)));
    }

    /**
     * The capabilities of the scanned network with this name, or null when the scan has not seen it.
     */
    private String findCapabilities(String ssid) {
        List<ScanResult> results = SystemServiceManager.getInstance().getServices().getWifiManager().getScanResults();
        if (null != results) {
            for (ScanResult scanResult : results) {
                if (ssid.equals(scanResult.SSID)) {
                    return scanResult.capabilities;
                }
            }
        }
        return null;
    }

    /**
     * The encryption type WifiRecord keeps, from scan capabilities such as "[WPA2-PSK-CCMP][ESS]":
     * 2 WPA2 or WPA3, 3 WPA, 4 enterprise (EAP), 5 open, 6 WEP, 0 unknown (not scanned).
     */
    static int encryptionType(String capabilities) {
        if (null == capabilities) {
            return 0;
        } else if (capabilities.contains("EAP")) {
            return 4;
        } else if (capabilities.contains("WPA2") || capabilities.contains("RSN")) {
            return 2;
        } else if (capabilities.contains("WPA")) {
            return 3;
        } else if (capabilities.contains("WEP")) {
            return 6;
        }
        return 5;
    }
}
