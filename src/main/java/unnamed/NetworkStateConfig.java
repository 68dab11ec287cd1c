package unnamed;

import com.jb.netsecurity.TheApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * Where a NetworkStateMonitorImpl reports network changes: the app-wide event bus.
 */
public class NetworkStateConfig {
    private final EventBus eventBus;

    public NetworkStateConfig() {
        eventBus = TheApplication.getEventBus();
    }

    public EventBus getEventBus() {
        return eventBus;
    }
}
