// Stand-in for the maker's ad SDK's AdInfoBean: the assets of one of its own native offers.
package com.jiubang.commerce.ad.bean;

import android.graphics.Bitmap;

public class AdInfoBean {

    private final String title;
    private final String text;
    private final String callToAction;
    private final Bitmap icon;
    private final Bitmap mainImage;

    public AdInfoBean(String title, String text, String callToAction, Bitmap icon, Bitmap mainImage) {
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
