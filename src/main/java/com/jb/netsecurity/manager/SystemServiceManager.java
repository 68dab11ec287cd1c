/*
 * Gives access to Android system services through one lazily created manager. Each getServices
 * call wraps the application context in a new Services object, and its getters look the service up
 * again on every call.
 */
package com.jb.netsecurity.manager;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.jb.netsecurity.TheApplication;

/*
 * 类描述：系统服务的统一入口
 */

public class SystemServiceManager {

    private static SystemServiceManager instance;

    public static synchronized SystemServiceManager getInstance() {
        if (null == instance) {
            instance = new SystemServiceManager();
        }
        return instance;
    }

    /**
     * The system services of the running application.
     */
    public Services getServices() {
        return new Services(TheApplication.getAppContext());
    }

    public static class Services {

        private final Context context;

        Services(Context context) {
            this.context = context;
        }

        public TelephonyManager getTelephonyManager() {
            return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        public WifiManager getWifiManager() {
            // Looked up on the application context rather than the wrapped one, so the Wi-Fi
            // service is tied to the application.
            return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
    }
}
