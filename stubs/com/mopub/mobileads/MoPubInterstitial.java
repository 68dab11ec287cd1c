// Stand-in for the MoPub SDK's full-screen interstitial: show() puts it on screen (here: marks it shown).
package com.mopub.mobileads;

public class MoPubInterstitial {

    private boolean shown;

    public void show() {
        shown = true;
    }

    public boolean isShown() {
        return shown;
    }
}
