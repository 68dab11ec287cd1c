/*
 * Lazily creates one shared manager under a class lock; its single AdConfig is made with it and
 * returned by every getAdConfig call.
 */
package unnamed;

/**
 * Gives the app's ad config.
 */
public class AdConfigManager {

    private static AdConfigManager instance;
    private final AdConfig adConfig = new AdConfig();

    public static synchronized AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }
}
