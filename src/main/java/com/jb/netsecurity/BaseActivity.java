package com.jb.netsecurity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Builds the activity's content; PrivacyGuardActivity calls it from onCreate.
     */
    protected void initContent() {
    }

    /**
     * Reports leaving the page by the Home key, the third way out beside the title bar back "1"
     * and the back key "2".
     */
    protected void reportExit() {
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        reportExit();
    }
}
