// Stand-in for the MoPub SDK's banner view: a view of the banner's size in dp.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

    private final int adWidth;
    private final int adHeight;
    private boolean destroyed;

    public MoPubView(Context context, int adWidth, int adHeight) {
        super(context);
        this.adWidth = adWidth;
        this.adHeight = adHeight;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
