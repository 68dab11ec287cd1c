// Stand-in for the AdMob SDK's rewarded video: show() plays it over the app (here: marks it shown).
package com.google.android.gms.ads.reward;

public class RewardedVideoAd {

    private boolean shown;

    public void show() {
        shown = true;
    }

    public boolean isShown() {
        return shown;
    }
}
