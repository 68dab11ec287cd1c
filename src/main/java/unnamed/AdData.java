/*
 * Wraps one ad object from any of the networks the app uses, together with its position id. The
 * constructor copies the title, text, call to action, icon and cover only from the native kinds;
 * banners, interstitials, popup and rewarded ads leave all five null. Callers ask an is- method
 * for the kind, then call the matching getter, which casts without checking.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.jiubang.commerce.ad.bean.AdInfoBean;
import com.jiubang.commerce.ad.bean.PopupAdBean;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad shown for a position. Its kind is told by the network's ad object it holds; native kinds
 * also give their title, text, call to action, icon and cover.
 */
public class AdData {

    private final int adPositionId;
    private final Object adObject;
    /**
     * These five are written only by setAssets from the constructor; nothing changes them later.
     */
    private String title;
    private String description;
    private String callToAction;
    private Bitmap icon;
    private Bitmap cover;
    // The views AdViewBinder registered for clicks, released by prepare and destroy.
    final List<View> clickViews = new ArrayList<>();

    /**
     * The position id and object are stored as given; nothing checks that the object is one of the
     * known kinds, and an unknown one simply matches no is- test.
     */
    AdData(int adPositionId, Object adObject) {
        this.adPositionId = adPositionId;
        this.adObject = adObject;
        // The AdMob native base class covers both app-install and content ads, so either kind gets
        // its assets here.
        if (adObject instanceof com.google.android.gms.ads.formats.NativeAd) {
            com.google.android.gms.ads.formats.NativeAd ad = (com.google.android.gms.ads.formats.NativeAd) adObject;
            setAssets(ad.getTitle(), ad.getText(), ad.getCallToAction(), ad.getIcon(), ad.getMainImage());
        } else if (adObject instanceof NativeAd) {
            NativeAd ad = (NativeAd) adObject;
            setAssets(ad.getTitle(), ad.getText(), ad.getCallToAction(), ad.getIcon(), ad.getMainImage());
        } else if (adObject instanceof com.facebook.ads.NativeAd) {
            com.facebook.ads.NativeAd ad = (com.facebook.ads.NativeAd) adObject;
            setAssets(ad.getTitle(), ad.getText(), ad.getCallToAction(), ad.getIcon(), ad.getMainImage());
        } else if (adObject instanceof AdInfoBean) {
            AdInfoBean ad = (AdInfoBean) adObject;
            setAssets(ad.getTitle(), ad.getText(), ad.getCallToAction(), ad.getIcon(), ad.getMainImage());
        }
    }

    /**
     * Replaces all five fields at once, storing each value as given, nulls included.
     */
    private void setAssets(String title, String description, String callToAction, Bitmap icon, Bitmap cover) {
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
        this.icon = icon;
        this.cover = cover;
    }

    public int getAdPositionId() {
        return adPositionId;
    }

    public Object getAdObject() {
        return adObject;
    }

    /**
     * Each is- test is a plain instanceof on the held object, so a null object makes all of them
     * false.
     */
    public boolean isAdMobAppInstallAd() {
        return adObject instanceof NativeAppInstallAd;
    }

    public boolean isAdMobContentAd() {
        return adObject instanceof NativeContentAd;
    }

    public boolean isAdMobBannerAd() {
        return adObject instanceof AdView;
    }

    public boolean isMoPubNativeAd() {
        return adObject instanceof NativeAd;
    }

    public boolean isMoPubBannerAd() {
        return adObject instanceof MoPubView;
    }

    public boolean isFacebookNativeAd() {
        return adObject instanceof com.facebook.ads.NativeAd;
    }

    /** The ad SDK's own native offers. */
    public boolean isGenericNative() {
        return adObject instanceof AdInfoBean;
    }

    public boolean isInterstitialAd() {
        return adObject instanceof InterstitialAd;
    }

    /**
     * Full screen here means a MoPub interstitial, while isInterstitialAd tests for AdMob's.
     */
    public boolean isFullScreenAd() {
        return adObject instanceof MoPubInterstitial;
    }

    public boolean isPopupAd() {
        return adObject instanceof PopupAdBean;
    }

    public boolean isRewardAd() {
        return adObject instanceof RewardedVideoAd;
    }

    /**
     * Each getter casts without a check, so calling one whose is- test is false throws a
     * ClassCastException.
     */
    public NativeAppInstallAd getAdMobAppInstallAd() {
        return (NativeAppInstallAd) adObject;
    }

    public NativeContentAd getAdMobContentAd() {
        return (NativeContentAd) adObject;
    }

    public AdView getAdMobBannerView() {
        return (AdView) adObject;
    }

    public NativeAd getMoPubNativeAd() {
        return (NativeAd) adObject;
    }

    public MoPubView getMoPubView() {
        return (MoPubView) adObject;
    }

    public InterstitialAd getInterstitialAd() {
        return (InterstitialAd) adObject;
    }

    public MoPubInterstitial getFullScreenAd() {
        return (MoPubInterstitial) adObject;
    }

    public PopupAdBean getPopupAd() {
        return (PopupAdBean) adObject;
    }

    public RewardedVideoAd getRewardAd() {
        return (RewardedVideoAd) adObject;
    }

    /**
     * Null for every kind the constructor does not treat as native.
     */
    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public Bitmap getCover() {
        return cover;
    }
}
