package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Build;

import com.jb.netsecurity.TheApplication;
import com.jb.netsecurity.manager.SystemServiceManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/*
 * 类描述：NetworkMonitor读取的系统数据
 */

public class NetworkMonitorSource {

    public NetworkInfo getActiveNetwork() {
        return NetworkUtils.getActiveNetworkInfo();
    }

    /**
     * The name of the Wi-Fi in use without the quotes Android puts around it, or null.
     */
    public String getWifiName() {
        WifiInfo info = SystemServiceManager.getInstance().getServices().getWifiManager().getConnectionInfo();
        if (null == info || null == info.getSSID()) {
            return null;
        }
        return info.getSSID().replace("\"", "");
    }

    public String getCarrierName() {
        return SystemServiceManager.getInstance().getServices().getTelephonyManager().getNetworkOperatorName();
    }

    public WifiRecord getWifiRecord(String ssid) {
        return null == ssid ? null : WifiRecordCache.getInstance().getRecord(ssid);
    }

    /**
     * The downstream speed the system gives for the network in use, or null if it gives none
     * (always before 6.0).
     */
    public SpeedRecord getSpeed() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) TheApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = null == network ? null : manager.getNetworkCapabilities(network);
        if (null == capabilities || capabilities.getLinkDownstreamBandwidthKbps() <= 0) {
            return null;
        }
        return new SpeedRecord(capabilities.getLinkDownstreamBandwidthKbps() * 1000L / 8);
    }

    /**
     * The idle and the total CPU time since boot from /proc/stat, or null when it cannot be read.
     */
    public long[] readCpuTimes() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            // First line: "cpu  user nice system idle iowait irq softirq ..."
            String[] parts = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < parts.length; i++) {
                total += Long.parseLong(parts[i]);
            }
            long idle = Long.parseLong(parts[4]) + (parts.length > 5 ? Long.parseLong(parts[5]) : 0);
            return new long[]{idle, total};
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * CPU use in percent between two readings of readCpuTimes (a null start counts from boot),
     * or -1 when it cannot be told.
     */
    public static float cpuPercent(long[] from, long[] to) {
        if (null == to) {
            return -1;
        }
        long idle = to[0] - (null == from ? 0 : from[0]);
        long total = to[1] - (null == from ? 0 : from[1]);
        if (total <= 0) {
            return -1;
        }
        return 100f * (total - idle) / total;
    }
}
