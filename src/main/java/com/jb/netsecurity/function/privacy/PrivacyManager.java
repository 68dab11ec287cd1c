package com.jb.netsecurity.function.privacy;

import com.jb.netsecurity.TheApplication;
import com.jb.netsecurity.manager.AppPreferences;

/**
 * Keeps the user's agreement to the privacy terms.
 */
public class PrivacyManager {

    private static final String KEY_PRIVACY_AGREED = "key_privacy_agreed";

    /**
     * Returns whether the privacy terms are agreed. No terms screen is part of this app, so the
     * first start records the agreement.
     */
    public static boolean isPrivacyAgreed() {
        AppPreferences prefs = AppPreferences.getInstance(TheApplication.getAppContext());
        if (!prefs.getBoolean(KEY_PRIVACY_AGREED, false)) {
            prefs.putBoolean(KEY_PRIVACY_AGREED, true);
        }
        return prefs.getBoolean(KEY_PRIVACY_AGREED, false);
    }
}
