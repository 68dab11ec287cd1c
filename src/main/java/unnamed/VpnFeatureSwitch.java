package unnamed;

import com.jb.netsecurity.TheApplication;
import com.jb.netsecurity.manager.AppPreferences;

/**
 * Whether the VPN's free-data feature (day check-in, free-data entries) is offered. It is on
 * unless the stored switch turns it off.
 */
public class VpnFeatureSwitch {

    private static VpnFeatureSwitch instance;

    public static synchronized VpnFeatureSwitch getInstance() {
        if (instance == null) {
            instance = new VpnFeatureSwitch();
        }
        return instance;
    }

    public boolean isEnabled() {
        return AppPreferences.getInstance(TheApplication.getAppContext()).getBoolean("key_vpn_feature_enabled", true);
    }
}
