package com.jb.netsecurity.function.privacy;

import android.os.Bundle;

import com.jb.netsecurity.BaseActivity;

/**
 * Builds the content only once the privacy terms are agreed.
 */
public class PrivacyGuardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PrivacyManager.isPrivacyAgreed()) {
            initContent();
        }
    }
}
