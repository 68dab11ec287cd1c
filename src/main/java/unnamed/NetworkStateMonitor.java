package unnamed;

import android.net.NetworkInfo;

/**
 * Watches the device's network connection.
 */
public interface NetworkStateMonitor {

    /**
     * Told of every connectivity change between start() and stop(); the NetworkInfo is the
     * active network, or null when there is none.
     */
    interface Callback {
        void start();

        void stop();

        void onNetworkChanged(NetworkInfo activeNetwork);
    }
}
