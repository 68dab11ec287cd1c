// Stand-in for the Facebook Audience Network's NativeAd: the assets of a Facebook native ad.
package com.facebook.ads;

import android.graphics.Bitmap;

/**
 * Only keeps the five assets passed in and returns them; unlike Audience Network, nothing loads an
 * ad.
 */
public class NativeAd {

    private final String title;
    private final String text;
    private final String callToAction;
    private final Bitmap icon;
    private final Bitmap mainImage;

    public NativeAd(String title, String text, String callToAction, Bitmap icon, Bitmap mainImage) {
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
