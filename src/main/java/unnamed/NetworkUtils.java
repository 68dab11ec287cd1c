/*
 * Answers questions about the device's networks by asking the system's connectivity and Wi-Fi
 * services; each method gives null or false when a service or an active network is missing,
 * instead of failing.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.jb.netsecurity.TheApplication;

/**
 * The state of the device's networks.
 */
public class NetworkUtils {

    public static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) TheApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager gives null, the same answer callers get when no network is active.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // Only an active network that is Wi-Fi counts, so a Wi-Fi link that is not the active one
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager != null && manager.isWifiEnabled();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
