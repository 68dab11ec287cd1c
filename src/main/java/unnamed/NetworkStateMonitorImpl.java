package unnamed;

import android.net.NetworkInfo;

/**
 * Posts a MainThreadEvent on the configured bus for each network change it is told of while
 * started, so the home page refreshes its network state.
 */
public class NetworkStateMonitorImpl implements NetworkStateMonitor.Callback {
    private final NetworkStateConfig config;
    private boolean started;

    public NetworkStateMonitorImpl(NetworkStateConfig config) {
        this.config = config;
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void stop() {
        started = false;
    }

    @Override
    public void onNetworkChanged(NetworkInfo activeNetwork) {
        if (started) {
            config.getEventBus().post(new MainThreadEvent());
        }
    }
}
