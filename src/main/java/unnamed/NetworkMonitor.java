package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.text.TextUtils;

import com.jb.netsecurity.SafeBroadcastReceiver;
import com.jb.netsecurity.TheApplication;

/*
 * 类描述：判断当前是WiFi、手机网络还是无网络，并回调首页
 */

public class NetworkMonitor {

    private final BaseFragment view;
    private final NetworkMonitorSource source;
    private SafeBroadcastReceiver signalReceiver;

    // The name of the network last reported; null when offline.
    private String networkName;
    // The check record of the Wi-Fi in use; null when none or not on Wi-Fi.
    private WifiRecord wifiRecord;
    // The no-network dialog was shown in this offline spell.
    private boolean offlineAsked;
    // The location dialog was shown while the Wi-Fi name is hidden.
    private boolean locationAsked;

    private long[] cpuTimes;
    private float cpuRate;

    public NetworkMonitor(BaseFragment view, NetworkMonitorSource source) {
        this.view = view;
        this.source = source;
    }

    /**
     * Starts: follows the Wi-Fi signal and reports the network in use.
     */
    public void start() {
        signalReceiver = new SafeBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                view.updateWifiSignalIcon();
            }
        };
        signalReceiver.register(TheApplication.getAppContext(), new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
        checkNetwork();
    }

    /**
     * Looks at the network in use and calls the page back with it.
     */
    public void checkNetwork() {
        NetworkInfo info = source.getActiveNetwork();
        if (null == info || !info.isConnected()) {
            networkName = null;
            wifiRecord = null;
            view.dismissSecondDialog();
            view.onNoNetwork();
            if (!offlineAsked) {
                offlineAsked = true;
                view.showThirdDialog(new HomeDialog.HomeDialogListener() {
                    @Override
                    public void onConfirm() {
                        view.dismissThirdDialog();
                        view.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }

                    @Override
                    public void onCancel() {
                        view.dismissThirdDialog();
                    }
                });
            }
            return;
        }
        offlineAsked = false;
        view.dismissThirdDialog();

        boolean onWifi = info.getType() == ConnectivityManager.TYPE_WIFI;
        String name = onWifi ? source.getWifiName() : source.getCarrierName();
        if (!TextUtils.equals(name, networkName)) {
            networkName = name;
            view.onWifiNameChanged();
        }
        SpeedRecord speed = source.getSpeed();
        if (onWifi) {
            wifiRecord = source.getWifiRecord(name);
            view.onWifiConnected(name, wifiRecord, speed);
        } else {
            wifiRecord = null;
            view.dismissSecondDialog();
            view.onMobileConnected(name, speed);
        }
    }

    /**
     * Android hides the Wi-Fi name while location is off: then the page asks once to turn it on.
     */
    public void checkWifiName() {
        if (!TextUtils.isEmpty(networkName) && !networkName.toLowerCase().contains("unknown")) {
            locationAsked = false;
            view.dismissSecondDialog();
        } else if (!locationAsked) {
            locationAsked = true;
            view.showSecondDialog(new HomeDialog.HomeDialogListener() {
                @Override
                public void onConfirm() {
                    view.dismissSecondDialog();
                    view.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }

                @Override
                public void onCancel() {
                    view.dismissSecondDialog();
                }
            });
        }
    }

    /**
     * Stops following the signal.
     */
    public void stop() {
        if (signalReceiver.isRegistered()) {
            signalReceiver.unregister(TheApplication.getAppContext());
        }
    }

    /**
     * CPU use in percent since the last call (since boot for the first); the last value while no
     * time has passed or /proc/stat cannot be read.
     */
    public float getCpuRate() {
        long[] now = source.readCpuTimes();
        float rate = NetworkMonitorSource.cpuPercent(cpuTimes, now);
        if (rate >= 0) {
            cpuRate = rate;
            cpuTimes = now;
        }
        return cpuRate;
    }

    /**
     * Whether the network was checked: it has a check record. A null record asks about the Wi-Fi
     * in use.
     */
    public boolean isChecked(WifiRecord record) {
        return null != (null != record ? record : wifiRecord);
    }

    /**
     * The answer to the speed test on mobile data: true goes on with it, false drops it.
     */
    public void onSpeedTestAnswer(boolean goOn) {
        if (goOn) {
            view.openSpeedFromMobile();
        }
    }

    /**
     * Level of the mobile signal, 0 (none) to 4 (full).
     */
    public int getSignalLevel(SignalStrength signalStrength) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return signalStrength.getLevel();
        }
        // GSM signal in asu: 99 is unknown, 12 and more is full.
        int asu = signalStrength.getGsmSignalStrength();
        if (asu <= 2 || asu == 99) {
            return 0;
        } else if (asu >= 12) {
            return 4;
        } else if (asu >= 8) {
            return 3;
        } else if (asu >= 5) {
            return 2;
        }
        return 1;
    }
}
