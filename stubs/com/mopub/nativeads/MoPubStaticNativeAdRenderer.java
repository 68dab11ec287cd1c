// Stand-in for the MoPub SDK's static native renderer: inflates the ViewBinder's layout and fills its asset views.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fills the binder's views from bitmaps the ad holds and only makes the privacy view visible,
 * unlike MoPub, whose renderer loads the images from the ad's URLs and links that icon to a page.
 */
public class MoPubStaticNativeAdRenderer {

    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    void renderAdView(View view, NativeAd ad) {
        setText(view, viewBinder.titleId, ad.getTitle());
        setText(view, viewBinder.textId, ad.getText());
        setText(view, viewBinder.callToActionId, ad.getCallToAction());
        setImage(view, viewBinder.iconImageId, ad);
        setImage(view, viewBinder.mainImageId, ad);
        View privacy = view.findViewById(viewBinder.privacyInformationIconImageId);
        if (privacy != null) {
            privacy.setVisibility(View.VISIBLE);
        }
    }

    private static void setText(View view, int id, String text) {
        View target = view.findViewById(id);
        if (target instanceof TextView && text != null) {
            ((TextView) target).setText(text);
        }
    }

    private void setImage(View view, int id, NativeAd ad) {
        View target = view.findViewById(id);
        android.graphics.Bitmap image = id == viewBinder.iconImageId ? ad.getIcon() : ad.getMainImage();
        if (target instanceof ImageView && image != null) {
            ((ImageView) target).setImageBitmap(image);
        }
    }
}
