// Stand-in for the AdMob SDK's NativeAd: the assets that its install and content ads share.
package com.google.android.gms.ads.formats;

import android.graphics.Bitmap;

/**
 * Only keeps the five assets its subclasses pass in and returns them as given, with no ad loading.
 */
public abstract class NativeAd {

    private final String title;
    private final String text;
    private final String callToAction;
    private final Bitmap icon;
    private final Bitmap mainImage;

    protected NativeAd(String title, String text, String callToAction, Bitmap icon, Bitmap mainImage) {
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
