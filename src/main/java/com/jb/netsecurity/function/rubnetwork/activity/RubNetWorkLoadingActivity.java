package com.jb.netsecurity.function.rubnetwork.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.jb.netsecurity.BaseActivity;
import com.jb.netsecurity.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import unnamed.NetworkMonitorSource;
import unnamed.WifiRecordCache;

/*
 * 类描述：蹭网检测
 */

public class RubNetWorkLoadingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_result);
        ((TextView) findViewById(R.id.tv_plain_screen_title)).setText(R.string.tv_new_5);

        int total;
        try (BufferedReader table = new BufferedReader(new FileReader("/proc/net/arp"))) {
            total = countDevices(table, getWifiInterface());
        } catch (IOException e) {
            total = 0;
        }
        String ssid = new NetworkMonitorSource().getWifiName();
        if (null != ssid) {
            WifiRecordCache.getInstance().put(ssid, total);
        }
        sendBroadcast(new Intent("com.jb.netsecurity.rubnetwork.SCANFINISH").setPackage(getPackageName()).putExtra("total", total));
        ((TextView) findViewById(R.id.tv_check_result)).setText(
                getString(total > 1 ? R.string.main_machine_number : R.string.main_machine_number_2, total));
    }

    /**
     * The interface of the network in use as the system names it; Android's usual Wi-Fi interface
     * when it names none.
     */
    private String getWifiInterface() {
        LinkProperties properties = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            properties = manager.getLinkProperties(manager.getActiveNetwork());
        }
        return null == properties || null == properties.getInterfaceName() ? "wlan0" : properties.getInterfaceName();
    }

    /**
     * The complete entries (flag 0x2) on the interface in a neighbour table laid out as
     * /proc/net/arp: a header, then "IP address  HW type  Flags  HW address  Mask  Device".
     */
    static int countDevices(BufferedReader table, String wifiInterface) throws IOException {
        int count = 0;
        table.readLine();
        for (String line = table.readLine(); null != line; line = table.readLine()) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length > 5 && wifiInterface.equals(parts[5]) && (Integer.decode(parts[2]) & 0x2) != 0) {
                count++;
            }
        }
        return count;
    }
}
