// Stand-in for the AdMob SDK's interstitial: show() puts it over the app (here: marks it shown).
package com.google.android.gms.ads;

public class InterstitialAd {

    private boolean shown;

    public void show() {
        shown = true;
    }

    public boolean isShown() {
        return shown;
    }
}
