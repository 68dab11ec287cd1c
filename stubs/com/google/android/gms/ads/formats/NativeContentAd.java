// Stand-in for the AdMob SDK's NativeContentAd: the assets of a content native ad.
package com.google.android.gms.ads.formats;

import android.graphics.Bitmap;

public class NativeContentAd extends NativeAd {

    public NativeContentAd(String title, String text, String callToAction, Bitmap icon, Bitmap mainImage) {
        super(title, text, callToAction, icon, mainImage);
    }
}
