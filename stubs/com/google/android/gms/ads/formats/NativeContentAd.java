// Stand-in for the AdMob SDK's NativeContentAd: the assets of a content native ad.
package com.google.android.gms.ads.formats;

import android.graphics.Bitmap;

public class NativeContentAd {

    private final String title;
    private final String text;
    private final String callToAction;
    private final Bitmap icon;
    private final Bitmap mainImage;

    public NativeContentAd(String title, String text, String callToAction, Bitmap icon, Bitmap mainImage) {
        this.title = title;
        this.text = text;
        this.callToAction = callToAction;
        this.icon = icon;
        this.mainImage = mainImage;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public Bitmap getMainImage() {
        return mainImage;
    }
}
