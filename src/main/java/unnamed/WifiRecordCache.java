package unnamed;

import com.jb.netsecurity.TheApplication;
import com.jb.netsecurity.manager.AppPreferences;

/*
 * 类描述：按WiFi名称保存的检测记录和机器数
 */

public class WifiRecordCache {

    private static final String KEY_RECORD = "key_wifi_record_";
    private static final String KEY_MACHINES = "key_wifi_machines_";

    private static WifiRecordCache instance;

    public static synchronized WifiRecordCache getInstance() {
        if (null == instance) {
            instance = new WifiRecordCache();
        }
        return instance;
    }

    /**
     * The last check record of the network with this name, or null if it was never checked.
     */
    public WifiRecord getRecord(String ssid) {
        String saved = preferences().getString(KEY_RECORD + ssid, null);
        if (null == saved) {
            return null;
        }
        String[] parts = saved.split(",");
        return new WifiRecord(Integer.parseInt(parts[0]), Long.parseLong(parts[1]), Integer.parseInt(parts[2]));
    }

    /**
     * The number of machines the last scan found on the network with this name.
     */
    public int getMachineCount(String ssid) {
        return preferences().getInt(KEY_MACHINES + ssid, 0);
    }

    public void put(String ssid, WifiRecord record) {
        preferences().putString(KEY_RECORD + ssid, record.type + "," + record.time + "," + record.joinState);
    }

    public void put(String ssid, int machines) {
        preferences().putInt(KEY_MACHINES + ssid, machines);
    }

    private AppPreferences preferences() {
        return AppPreferences.getInstance(TheApplication.getAppContext());
    }
}
