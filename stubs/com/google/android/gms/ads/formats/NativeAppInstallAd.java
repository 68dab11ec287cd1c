// Stand-in for the AdMob SDK's NativeAppInstallAd: the assets of an app-install native ad.
package com.google.android.gms.ads.formats;

import android.graphics.Bitmap;

public class NativeAppInstallAd extends NativeAd {

    public NativeAppInstallAd(String title, String text, String callToAction, Bitmap icon, Bitmap mainImage) {
        super(title, text, callToAction, icon, mainImage);
    }
}
