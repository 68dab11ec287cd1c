/*
 * Shows a data amount passed in the launching intent, animates it with a count-up, a ribbon,
 * congratulation text and a rotating sun, and then loads and shows an ad for this screen. onCreate
 * reads the extras and builds the animators, and the first window focus starts the rotation, the
 * count-up and the ribbon. When the rotation ends, a 500 ms pause runs; its end refreshes
 * VpnManager, registers adLoadSubscriber and asks AdLoader to load. The matching load event wraps
 * the first ad source in an AdData, and showAd renders it either at once or after a slide-in. The
 * flags closeEnabled and exitAllowed hold back the close icon and the back key until the pause and
 * the ad step have run.
 */
package com.jb.netsecurity.function.vpn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.jb.netsecurity.BaseActivity;
import com.jb.netsecurity.R;
import com.jb.netsecurity.TheApplication;
import com.jiubang.commerce.ad.bean.AdModuleInfoBean;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdCacheManager;
import unnamed.AdChoicesLauncher;
import unnamed.AdConfig;
import unnamed.AdConfigManager;
import unnamed.AdClickEvent;
import unnamed.AdData;
import unnamed.AdLoadedEvent;
import unnamed.AdLoader;
import unnamed.AdSource;
import unnamed.AdViewBinder;
import unnamed.AdWrapperFactory;
import unnamed.DebugLogger;
import unnamed.EventSubscriber;
import unnamed.VpnManager;
import unnamed.ViewUtils;

public class VpnGetDataResultActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private TextView fakeDataView;
    private TextView fakeCongratulationView;
    private ImageView sunCircle;
    private ImageView colorRibbon;
    private TextView dataText;
    private TextView oldDataText;
    private TextView congratulationText;
    private FrameLayout adContainer;
    private RelativeLayout normalGetDataLayout;
    private ImageView closeIcon;

    /**
     * Set to true when pauseAnimator ends or is cancelled; until then the close icon is ignored in
     * onClick.
     */
    private boolean closeEnabled;
    private String dataUnit;
    /**
     * Full amount from the intent; the slide-in label shows this value even when the count-up
     * stopped at a lower value.
     */
    private float dataNumber;
    /**
     * Cleared after the first focused window starts the animators, so later focus changes do not
     * restart them.
     */
    private boolean animationPending = true;
    /**
     * Screen offsets from the slide-in labels to the real texts, measured when slideAnimator
     * starts and scaled towards zero as it runs.
     */
    private int dataTranslationX;
    private int dataTranslationY;
    private int congratulationTranslationX;
    private int congratulationTranslationY;
    private ValueAnimator pauseAnimator;
    private ValueAnimator sunRotateAnimator;
    private ValueAnimator dataAnimator;
    private ValueAnimator ribbonAnimator;
    /**
     * Checked by onBackPressed; showAd sets it for ads shown at once, and slideAnimator sets it
     * when it ends.
     */
    private boolean exitAllowed;
    private ValueAnimator slideAnimator;
    /**
     * Set from the first matching load event and read by adClickSubscriber to match clicks to the
     * shown ad.
     */
    private AdData currentAd;
    /**
     * Ad position id from the intent; load events with any other id are ignored.
     */
    private int adEntrance;
    private boolean timeCheck;

    /**
     * Handles ad-load events on the main thread; registered only by registerAndLoadAd.
     */
    private final EventSubscriber<AdLoadedEvent> adLoadSubscriber = new EventSubscriber<AdLoadedEvent>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventMainThread(AdLoadedEvent event) {
            int adEntrance = event.getAdPositionId();
            // Only events for this screen's position id are handled; all others fall through
            // untouched.
            if (adEntrance == VpnGetDataResultActivity.this.adEntrance) {
                // The subscriber removes itself so that only the first matching load is shown,
                // even if more events for this id arrive.
                if (EventBus.getDefault().isRegistered(VpnGetDataResultActivity.this.adLoadSubscriber)) {
                    EventBus.getDefault().unregister(VpnGetDataResultActivity.this.adLoadSubscriber);
                }
                ArrayList<AdSource> advertSources = event.getAdSources();
                AdModuleInfoBean preSettingAdBean = event.getModuleInfoBean();
                AdLoader.getInstance().finishLoad(adEntrance);
                // With a null or empty source list nothing is shown, the click subscriber is not
                // registered, and exitAllowed keeps its value.
                if (advertSources != null && advertSources.size() > 0) {
                    EventBus.getDefault().register(adClickSubscriber);
                    currentAd = AdWrapperFactory.create(adEntrance, advertSources.get(0), preSettingAdBean);
                    // Full-screen, reward and popup ads open over the screen, so they skip the
                    // slide-in and showAd marks the screen exitable at once.
                    boolean needDelay = !(currentAd.isFullScreenAd() || currentAd.isRewardAd() || currentAd.isPopupAd());
                    showAd(currentAd, needDelay);
                    // The ad is recorded as shown as soon as showAd returns, whether or not the
                    // slide-in has finished.
                    AdViewBinder.recordAdShown(TheApplication.getAppContext(), currentAd);
                    AdCacheManager.getInstance().saveModuleInfo(preSettingAdBean);
                }
            }
        }
    };

    /**
     * Registered only once an ad has been loaded, so clicks before that never reach it.
     */
    private final EventSubscriber<AdClickEvent> adClickSubscriber = new EventSubscriber<AdClickEvent>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventMainThread(AdClickEvent event) {
            // The ad position ids must match. Click events arriving before any ad is
            // shown find currentAd null and are dropped.
            if (currentAd != null && currentAd.getAdPositionId() == event.getAdPositionId()) {
                AdViewBinder.recordAdClicked(TheApplication.getAppContext(), currentAd);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpn_get_data_result);

        findViews();
        Intent i = getIntent();
        // A missing unit extra leaves dataUnit null, and a missing number extra gives 0.
        dataUnit = i.getStringExtra("free_data_unit");
        dataNumber = i.getFloatExtra("free_data_number", 0f);
        // The time-check mode is chosen only when the entrance extra equals "time_check"; any
        // other value, or none, uses the full amount.
        timeCheck = "time_check".equals(i.getStringExtra("free_data_entrance"));
        adEntrance = i.getIntExtra("free_data_ad_entrance", 116);
        if (timeCheck) {
            //倒计时扣流量
            prepareDataAnimation(dataNumber - 3, dataUnit);
            oldDataText.setText("3" + dataUnit);
        } else {
            // Outside time-check mode the old-amount text is removed from the layout, not just
            // hidden.
            oldDataText.setVisibility(View.GONE);
            prepareDataAnimation(dataNumber, dataUnit);
        }

        setListeners();
    }

    private void setListeners() {
        closeIcon.setOnClickListener(this);
    }

    /**
     * Builds the animators but starts none; onWindowFocusChanged starts them. Count-up and ribbon
     * run in parallel with a start delay; pauseAnimator runs only after sunRotateAnimator ends.
     */
    private void prepareDataAnimation(final float dataNumber, final String unit) {
        // The count-up goes from 0 to the target, and each frame formats the current float with
        // ds_format and the unit.
        dataAnimator = ValueAnimator.ofFloat(0f, dataNumber);
        dataAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float dynamicValue = (float) animation.getAnimatedValue();
                dataText.setText(getString(R.string.ds_format, dynamicValue, unit));
            }
        });

        dataAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                colorRibbon.setAlpha(0f);
                congratulationText.setAlpha(0f);

                rootLayout.setAlpha(1);
                rootLayout.setVisibility(View.VISIBLE);
            }
        });

        // Count-up length is 100 ms per unit, clamped to 1000..3000 ms: 5 gives 500 and becomes
        // 1000, 20 gives 2000, and 50 gives 5000 and becomes 3000. A negative target from
        // time-check mode also becomes 1000.
        int duration = (int) (dataNumber * 100);
        if (duration > 3000) {
            duration = 3000;
        }
        if (duration < 1000) {
            duration = 1000;
        }
        dataAnimator.setDuration(duration);

        // Runs past 1 so the ribbon gets three phases from one value. Below 1, ribbon and text
        // scale and fade in together. From 1 to 1.25 the ribbon alpha drops from 1 to 0, since 1 -
        // 0.25 * 4 = 0. From 1.25 to 1.5 it rises back to 1, since 0.25 * 4 = 1.
        ribbonAnimator = ValueAnimator.ofFloat(0f, 1.5f);
        ribbonAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float dynamic = (float) animation.getAnimatedValue();
                if (dynamic < 1) {
                    colorRibbon.setScaleX(dynamic);
                    colorRibbon.setScaleY(dynamic);
                    colorRibbon.setAlpha(dynamic);

                    congratulationText.setAlpha(dynamic);
                    congratulationText.setScaleX(dynamic);
                    congratulationText.setScaleY(dynamic);
                } else if (dynamic < 1.25f) {
                    colorRibbon.setScaleX(1);
                    colorRibbon.setScaleY(1);
                    colorRibbon.setAlpha(1f - (dynamic - 1) * 4);
                } else {
                    colorRibbon.setScaleX(1);
                    colorRibbon.setScaleY(1);
                    colorRibbon.setAlpha((dynamic - 1.25f) * 4);
                }
            }
        });
        ribbonAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end state is forced because the last update frame may stop short of the
                // phase boundaries, which would leave scales or alpha partly applied.
                super.onAnimationEnd(animation);
                congratulationText.setScaleX(1);
                congratulationText.setScaleY(1);
                colorRibbon.setScaleX(1);
                colorRibbon.setScaleY(1);
                colorRibbon.setAlpha(1f);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        ribbonAnimator.setDuration(1000);
        // The delay equals the count-up length, so the ribbon starts as the count-up ends even
        // though both are started together.
        ribbonAnimator.setStartDelay(duration);

        // Animating alpha from 1 to 1 changes nothing on screen; it works as a 500 ms timer whose
        // end starts the ad step.
        pauseAnimator = ObjectAnimator.ofFloat(rootLayout, "alpha", 1f, 1f);
        pauseAnimator.setDuration(500);
        pauseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Its end refreshes VpnManager, registers for and requests the ad, and then
                // enables the close icon.
                VpnManager.getInstance().refresh(TheApplication.getAppContext());
                registerAndLoadAd();
                closeEnabled = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel enables the close icon without loading an ad; onDestroy removes this
                // listener before cancelling, so it does not run there.
                super.onAnimationCancel(animation);
                closeEnabled = true;
            }
        });
        // The sun turns 60 degrees over 4000 ms, and its end starts the pause, so the ad step
        // begins about 4.5 s after first focus.
        sunRotateAnimator = ObjectAnimator.ofFloat(sunCircle, "rotation", 0f, 60f);
        sunRotateAnimator.setDuration(4000);
        sunRotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                pauseAnimator.start();
            }
        });

    }

    private void findViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_get_data_root);
        fakeDataView = (TextView) findViewById(R.id.tv_free_data_fake);
        fakeCongratulationView = (TextView) findViewById(R.id.tv_congratulation_fake);
        sunCircle = (ImageView) findViewById(R.id.iv_sun_circle);
        colorRibbon = (ImageView) findViewById(R.id.iv_color_ribbon);
        dataText = (TextView) findViewById(R.id.tv_free_data);
        oldDataText = (TextView) findViewById(R.id.tv_old_data_number);
        congratulationText = (TextView) findViewById(R.id.tv_congratulation);
        adContainer = (FrameLayout) findViewById(R.id.fl_ad_container);
        normalGetDataLayout = (RelativeLayout) findViewById(R.id.rl_normal_get_data);
        closeIcon = (ImageView) findViewById(R.id.iv_close_icon);

        //设置一个渐变
        int[] colors = {ViewUtils.getColor(getApplicationContext(), R.color.vpn_bg_start_color), ViewUtils.getColor(getApplicationContext(), R.color.vpn_bg_end_color)};
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gradient.setGradientCenter(0.5f, 0.3f);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth(); // deprecated
        // If the activity's display reports no width, the width is read again from the window
        // service's display.
        if (width <= 0) {
            width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        }
        if (width <= 0) {
            rootLayout.setBackgroundResource(R.color.vpn_bg_start_color);
        }
        gradient.setGradientRadius(width);
        ViewUtils.setBackground(rootLayout, gradient);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Starting on focus, not in onCreate, runs the animations only once the window is shown.
        // All three start at the same moment; the ribbon waits through its start delay.
        if (hasFocus && animationPending) {
            sunRotateAnimator.start();
            dataAnimator.start();
            ribbonAnimator.start();
            animationPending = false;
        }
    }

    public void registerAndLoadAd() {
        // Registration comes before the load request so that a load event posted right away is not
        // missed.
        if (!EventBus.getDefault().isRegistered(adLoadSubscriber)) {
            EventBus.getDefault().register(adLoadSubscriber);
        }
        // AdLoader decides whether a load may start; if it refuses, the subscriber stays
        // registered and nothing more happens here.
        if (AdLoader.getInstance().canLoadAd(adEntrance)) {
            AdLoader.getInstance().load(adEntrance);
        }
    }

    private void showAd(AdData ad, boolean needDelay) {
        // Each view-based branch fills these holders from its layout; the banner and overlay
        // branches leave them null before the shared binding below.
        View adViewGroup = null;
        View adLayoutRoot = null;
        ImageView adChoice = null;
        ImageView bodyImage = null;
        TextView callAction = null;
        TextView bodyText = null;
        TextView headerText = null;
        ImageView adIcon = null;

        // INVISIBLE keeps the container's layout space while it is filled, so the slide-in can
        // fade it in with alpha later.
        adContainer.setVisibility(View.INVISIBLE);

        if (ad != null) {
            if (ad.isAdMobAppInstallAd()) {
                NativeAppInstallAdView appInstallAdView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_mob_app_for_vpn_get_data_result, null);
                adViewGroup = appInstallAdView.findViewById(R.id.ad_container);
                adLayoutRoot = appInstallAdView.findViewById(R.id.nca_ad_root);
                adIcon = (ImageView) appInstallAdView.findViewById(R.id.iv_ad_icon);
                bodyImage = (ImageView) appInstallAdView.findViewById(R.id.iv_ad_cover);
                headerText = (TextView) appInstallAdView.findViewById(R.id.tv_ad_title);
                bodyText = (TextView) appInstallAdView.findViewById(R.id.tv_ad_desc);
                callAction = (TextView) appInstallAdView.findViewById(R.id.btn_ad_download);
                // The call-to-action label is overwritten with the app's install string before the
                // AdMob view binds its views.
                callAction.setText(getResources().getString(R.string.ad_install_now));

                // Each close view hides the whole container with GONE, so the ad area also gives
                // up its layout space.
                View close = appInstallAdView.findViewById(R.id.iv_ad_close);
                if (close != null) {
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adContainer.setVisibility(View.GONE);
                        }
                    });
                }

                appInstallAdView.setHeadlineView(headerText);
                appInstallAdView.setBodyView(bodyText);
                appInstallAdView.setCallToActionView(callAction);
                // The app-install view binds the icon through setIconView, while the content view
                // below uses setLogoView for the same icon view.
                appInstallAdView.setIconView(adIcon);
                appInstallAdView.setNativeAd(ad.getAdMobAppInstallAd());

                adContainer.addView(appInstallAdView);
            } else if (ad.isAdMobContentAd()) {
                NativeContentAdView contentAdView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.ad_mob_content_for_vpn_get_data_result, null);
                adViewGroup = contentAdView.findViewById(R.id.ad_container);
                adLayoutRoot = contentAdView.findViewById(R.id.nca_ad_root);
                adIcon = (ImageView) contentAdView.findViewById(R.id.iv_ad_icon);
                bodyImage = (ImageView) contentAdView.findViewById(R.id.iv_ad_cover);
                headerText = (TextView) contentAdView.findViewById(R.id.tv_ad_title);
                bodyText = (TextView) contentAdView.findViewById(R.id.tv_ad_desc);
                callAction = (TextView) contentAdView.findViewById(R.id.btn_ad_download);
                callAction.setText(getResources().getString(R.string.ad_install_now));

                View close = contentAdView.findViewById(R.id.iv_ad_close);
                if (close != null) {
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adContainer.setVisibility(View.GONE);
                        }
                    });
                }

                contentAdView.setHeadlineView(headerText);
                contentAdView.setBodyView(bodyText);
                contentAdView.setCallToActionView(callAction);
                contentAdView.setLogoView(adIcon);
                contentAdView.setNativeAd(ad.getAdMobContentAd());

                adContainer.addView(contentAdView);
            } else if (ad.isMoPubNativeAd()) {
                NativeAd moPubNativeAd = ad.getMoPubNativeAd();
                // The MoPub ad builds and renders its own view; the ids below are then looked up
                // in that rendered view.
                View nativeView = moPubNativeAd.createAdView(TheApplication.getInstance(), null);
                moPubNativeAd.renderAdView(nativeView);
                adViewGroup = nativeView.findViewById(R.id.ad_container);
                adLayoutRoot = nativeView.findViewById(R.id.fl_ad_root);
                adIcon = (ImageView) nativeView.findViewById(R.id.iv_ad_icon);
                bodyImage = (ImageView) nativeView.findViewById(R.id.iv_ad_cover);
                headerText = (TextView) nativeView.findViewById(R.id.tv_ad_title);
                bodyText = (TextView) nativeView.findViewById(R.id.tv_ad_desc);
                callAction = (TextView) nativeView.findViewById(R.id.btn_ad_download);

                View close = nativeView.findViewById(R.id.iv_ad_close);
                if (close != null) {
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adContainer.setVisibility(View.GONE);
                        }
                    });
                }

                // Both the flat badge and the choice icon are hidden in the MoPub layout, reusing
                // the adChoice holder for each lookup.
                adChoice = (ImageView) nativeView.findViewById(R.id.iv_ad_flat);
                if (adChoice != null) {
                    adChoice.setVisibility(View.GONE);
                }

                adChoice = (ImageView) nativeView.findViewById(R.id.iv_ad_choice);
                if (adChoice != null) {
                    adChoice.setVisibility(View.GONE);
                }

                // prepare is called on the rendered view before it is added to the container.
                moPubNativeAd.prepare(nativeView);

                adContainer.addView(nativeView);
            } else if (ad.isMoPubBannerAd()) {
                adContainer.addView(ad.getMoPubView());
            } else if (ad.isAdMobBannerAd()) {
                adContainer.addView(ad.getAdMobBannerView());
            } else if (ad.isFacebookNativeAd()) {
                FrameLayout adLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.ad_layout_for_vpn_get_data_result, null);

                // For Facebook native ads the choice icon opens the ad-choices page through
                // AdChoicesLauncher.
                adChoice = (ImageView) adLayout.findViewById(R.id.iv_ad_choice);
                if (adChoice != null) {
                    adChoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdChoicesLauncher.openUrl(TheApplication.getAppContext(), "https://m.facebook.com/ads/ad_choices");
                        }
                    });
                }

                adViewGroup = adLayout.findViewById(R.id.ad_container);
                adLayoutRoot = adLayout.findViewById(R.id.fl_ad_root);
                adIcon = (ImageView) adLayout.findViewById(R.id.iv_ad_icon);
                bodyImage = (ImageView) adLayout.findViewById(R.id.iv_ad_cover);
                headerText = (TextView) adLayout.findViewById(R.id.tv_ad_title);
                bodyText = (TextView) adLayout.findViewById(R.id.tv_ad_desc);
                callAction = (TextView) adLayout.findViewById(R.id.btn_ad_download);
                if (callAction != null) {
                    callAction.setText(TheApplication.getAppContext().getResources().getString(R.string.ad_install_now));
                }

                View close = adLayout.findViewById(R.id.iv_ad_close);
                if (close != null) {
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adContainer.setVisibility(View.GONE);
                        }
                    });
                }

                adContainer.addView(adLayout);
            } else if (ad.isFullScreenAd()) {
                showFullScreenAd(ad);
            } else if (ad.isRewardAd()) {
                showRewardAd(ad);
            } else if (ad.isPopupAd()) {
                showPopupAd(ad);
            } else {
                FrameLayout adLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.ad_layout_for_vpn_get_data_result, null);

                adChoice = (ImageView) adLayout.findViewById(R.id.iv_ad_choice);
                if (adChoice != null) {
                    adChoice.setVisibility(View.GONE);
                }

                adViewGroup = adLayout.findViewById(R.id.ad_container);
                adLayoutRoot = adLayout.findViewById(R.id.fl_ad_root);
                adIcon = (ImageView) adLayout.findViewById(R.id.iv_ad_icon);
                bodyImage = (ImageView) adLayout.findViewById(R.id.iv_ad_cover);
                headerText = (TextView) adLayout.findViewById(R.id.tv_ad_title);
                bodyText = (TextView) adLayout.findViewById(R.id.tv_ad_desc);
                callAction = (TextView) adLayout.findViewById(R.id.btn_ad_download);
                if (callAction != null) {
                    callAction.setText(TheApplication.getAppContext().getResources().getString(R.string.ad_install_now));
                }

                View close = adLayout.findViewById(R.id.iv_ad_close);
                if (close != null) {
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adContainer.setVisibility(View.GONE);
                        }
                    });
                }

                adContainer.addView(adLayout);
            }

            // Binding runs for every branch, including those whose holders are still null.
            AdViewBinder.bindTitle(ad, headerText);
            AdViewBinder.bindDescription(ad, bodyText);
            AdViewBinder.bindCallToAction(ad, callAction);
            AdViewBinder.bindIcon(TheApplication.getAppContext(), ad, adIcon);
            AdViewBinder.bindCover(TheApplication.getAppContext(), ad, bodyImage);

            AdViewBinder.prepare(ad);

            int layoutStyle;
            AdConfig adConfig = AdConfigManager.getInstance().getAdConfig();
            // Without a config the layout style is 1. Any value other than 1 or 2 registers
            // no click area at all.
            if (adConfig != null) {
                layoutStyle = adConfig.getLayoutStyle(ad.getAdPositionId());
            } else {
                layoutStyle = 1;
            }

            // Style 2 adds the layout root as an extra click area on top of the views that style 1
            // registers.
            if (layoutStyle == 2) {
                AdViewBinder.registerClickViews(TheApplication.getAppContext(), ad, ad.getAdPositionId(), adViewGroup, bodyImage, adIcon, bodyText, headerText, callAction, adLayoutRoot);
            } else if (layoutStyle == 1) {
                AdViewBinder.registerClickViews(TheApplication.getAppContext(), ad, ad.getAdPositionId(), adViewGroup, bodyImage, adIcon, bodyText, headerText, callAction);
            }

            // needDelay is false for full-screen, reward and popup ads, so the container is shown
            // and back is allowed at once.
            if (needDelay) {
                //delay
                startEntranceAnimation();
            } else {
                adContainer.setVisibility(View.VISIBLE);
                exitAllowed = true;
            }
        }
    }

    private void showPopupAd(AdData ad) {
        ad.getPopupAd().show();
    }

    private void showFullScreenAd(AdData ad) {
        ad.getFullScreenAd().show();
    }

    private void showRewardAd(AdData ad) {
        ad.getRewardAd().show();
    }

    public void startEntranceAnimation() {
        // The slide animator is built fresh on each call, and its listeners are attached before it
        // starts.
        prepareEntranceAnimation();
        slideAnimator.start();
    }

    private void prepareEntranceAnimation() {
        // The slide-in data label shows the full amount from the intent, formatted like the
        // count-up.
        fakeDataView.setText(getString(R.string.ds_format, dataNumber, dataUnit));
        slideAnimator = ValueAnimator.ofFloat(0, 1f);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float dynamicValue = (float) animation.getAnimatedValue();

                // Offsets shrink linearly with the animated value: a 400 px offset is 200 px at
                // 0.5 and 0 at 1. Meanwhile the ad fades in from alpha 0 to 1.
                fakeDataView.setTranslationX(dataTranslationX * (1 - dynamicValue));
                fakeDataView.setTranslationY(dataTranslationY * (1 - dynamicValue));
                fakeCongratulationView.setTranslationX(congratulationTranslationX * (1 - dynamicValue));
                fakeCongratulationView.setTranslationY(congratulationTranslationY * (1 - dynamicValue));
                adContainer.setAlpha(dynamicValue);
            }
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                adContainer.setVisibility(View.VISIBLE);
                adContainer.setAlpha(0);

                // The real layout is hidden and the slide-in labels take its place, so the swap is
                // not seen while the labels cover the real texts.
                normalGetDataLayout.setVisibility(View.INVISIBLE);
                fakeDataView.setVisibility(View.VISIBLE);
                fakeCongratulationView.setVisibility(View.VISIBLE);

                // Positions are read at start, after layout, because the offsets depend on where
                // both label pairs ended up on screen. For example, dataText at y=600 and the
                // slide-in label at y=200 give dataTranslationY = 400.
                int[] fakeDataViewLocation = new int[2];
                fakeDataView.getLocationOnScreen(fakeDataViewLocation);

                int[] dataTextLocation = new int[2];
                dataText.getLocationOnScreen(dataTextLocation);

                int[] fakeCongratulationViewLocation = new int[2];
                fakeCongratulationView.getLocationOnScreen(fakeCongratulationViewLocation);

                int[] congratulationTextLocation = new int[2];
                congratulationText.getLocationOnScreen(congratulationTextLocation);

                dataTranslationX = dataTextLocation[0] - fakeDataViewLocation[0];
                dataTranslationY = dataTextLocation[1] - fakeDataViewLocation[1];
                congratulationTranslationX = congratulationTextLocation[0] - fakeCongratulationViewLocation[0];
                congratulationTranslationY = congratulationTextLocation[1] - fakeCongratulationViewLocation[1];

                // The first offset is applied at once so the slide-in labels start exactly over
                // the real texts, before any update frame.
                fakeDataView.setTranslationX(dataTranslationX);
                fakeDataView.setTranslationY(dataTranslationY);
                fakeCongratulationView.setTranslationX(congratulationTranslationX);
                fakeCongratulationView.setTranslationY(congratulationTranslationY);

                DebugLogger.debug("VpnGetDataResultActivity", "mDataTranslationX:  " + dataTranslationX + "    mDataTranslationY:  " + dataTranslationY);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Back becomes possible only after the slide-in ends.
                exitAllowed = true;
            }
        });
        slideAnimator.setDuration(1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both subscribers are removed if still registered. The load subscriber may still be
        // waiting, and the click subscriber stays registered for as long as an ad is shown.
        if (EventBus.getDefault().isRegistered(adLoadSubscriber)) {
            EventBus.getDefault().unregister(adLoadSubscriber);
        }
        if (EventBus.getDefault().isRegistered(adClickSubscriber)) {
            EventBus.getDefault().unregister(adClickSubscriber);
        }
        // Their end would load an ad for this screen, so the pause after the sun rotation and the
        // rotation itself are cancelled without their listeners.
        pauseAnimator.removeAllListeners();
        pauseAnimator.cancel();
        sunRotateAnimator.removeAllListeners();
        sunRotateAnimator.cancel();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that FastClickChecker.isFastClick flags are dropped before any handling.
        if (FastClickChecker.isFastClick(v.getId())) {
            return;
        }
        // The close icon finishes the activity only once closeEnabled is set; taps before that do
        // nothing.
        switch (v.getId()) {
            case R.id.iv_close_icon:
                if (closeEnabled) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed until an ad has been shown and any slide-in has ended.
        if (exitAllowed) {
            super.onBackPressed();
        }
    }
}
