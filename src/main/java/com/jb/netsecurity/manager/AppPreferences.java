/*
 * Wraps one private SharedPreferences file, "app_preferences", behind a shared instance with typed
 * getters and putters. Each getter returns the stored value, or the caller's default when the key
 * is absent. Each putter writes one key through apply.
 */
package com.jb.netsecurity.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class AppPreferences {

    private static AppPreferences instance;
    private final Context appContext;
    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        // Keeps only the application context, so an activity passed in is not held by the shared
        // instance.
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        // A new instance replaces the old one whenever the caller's application context differs
        // from the kept one; otherwise every call returns the same object.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // failed write is not reported here.
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
