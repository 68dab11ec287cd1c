/*
 * Holds one store over the private "settings" preferences file of the current application context,
 * and writes boolean switches into it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.jb.netsecurity.TheApplication;

/**
 * The user's feature settings (such as the smart lock switches), kept in SharedPreferences.
 */
public class SettingsStore {

    private static SettingsStore instance;
    private final Context appContext;
    private final SharedPreferences preferences;

    private SettingsStore(Context context) {
        appContext = context;
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsStore getInstance() {
        Context context = TheApplication.getAppContext();
        // A new store is built when the application context has changed, so writes never go to a
        // store tied to an older context.
        if (instance == null || instance.appContext != context) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background,
        // giving no result.
        preferences.edit().putBoolean(key, value).apply();
    }
}
