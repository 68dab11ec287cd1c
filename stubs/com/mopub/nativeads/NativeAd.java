// Stand-in for the MoPub SDK's NativeAd: an ad's assets, drawn into a view by its renderer.
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {

    private MoPubStaticNativeAdRenderer renderer;
    private final String title;
    private final String text;
    private final String callToAction;
    private final Bitmap icon;
    private final Bitmap mainImage;
    private View trackedView;
    private boolean destroyed;

    public NativeAd(MoPubStaticNativeAdRenderer renderer, String title, String text, String callToAction,
                    Bitmap icon, Bitmap mainImage) {
        this.renderer = renderer;
        this.title = title;
        this.text = text;
        this.callToAction = callToAction;
        this.icon = icon;
        this.mainImage = mainImage;
    }

    /** The ad SDK hands the renderer of the request's config to the ads it serves. */
    public void setRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, this);
    }

    /** Starts tracking the final view of the ad. */
    public void prepare(View view) {
        trackedView = view;
    }

    public View getTrackedView() {
        return trackedView;
    }

    public void destroy() {
        trackedView = null;
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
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
