/*
 * Displays the outcome of a network boost and then tries to fill the screen with one ad. onCreate
 * reads the boost figures from the launching Intent, chooses the headline and summary text, and
 * starts staggered slide-up animations. When the summary animation ends, a delayed task registers
 * an ad-loaded listener and requests ads for position 101. The first loaded source is wrapped,
 * given a layout for its kind in bindAdView, and filled with data and click targets in
 * refreshResultViews. Statistics go out only for entrance values 2 and 3. onDestroy cancels the
 * animations, pending handler work, the task runner and the shown ad.
 */
package com.jb.netsecurity.function.networkoptimization;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.jb.netsecurity.BaseActivity;
import com.jb.netsecurity.R;
import com.jb.netsecurity.TheApplication;
import com.jb.netsecurity.function.networkoptimization.accessibility.BoostAccessibilityService;
import com.jb.netsecurity.manager.AppPreferences;
import com.jiubang.commerce.ad.bean.AdModuleInfoBean;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdStatsReporter;
import unnamed.StatisticsEntry;
import unnamed.AdChoicesLauncher;
import unnamed.DebugLogger;
import unnamed.AdCacheManager;
import unnamed.AdLoader;
import unnamed.AdWrapperFactory;
import unnamed.AdData;
import unnamed.AdSource;
import unnamed.AdViewBinder;
import unnamed.AdLoadedEvent;
import unnamed.AdClickEvent;
import unnamed.EaseInterpolator;
import unnamed.AdConfigManager;
import unnamed.AdConfig;
import unnamed.EventSubscriber;
import unnamed.BoostRecordHelper;

/**
 * 优化结果页
 */

public class BoostResultActivity extends BaseActivity {

    /**
     * Holds the boost result. bindAdView hides it whenever an ad arrives, and shows it again for
     * interstitial, full-screen and popup ads, because those kinds put nothing into adContainer.
     */
    private LinearLayout resultLayout;
    private RelativeLayout animationContainer;

    private TextView boostValueView;
    private TextView boostPercentView;
    private TextView resultContentView;
    private ImageView earthIcon;

    private BoostTaskRunner taskRunner;

    /**
     * Read from the "killed_app_count" extra, with 0 when the extra is missing. Together with
     * clearSysCache it picks which part of the summary format is shown.
     */
    private int killedAppCount; // 结束进程数
    private boolean clearSysCache;
    /**
     * Created in onCreate and set to null in onDestroy. The summary animation's end listener
     * checks it for null, so an animation end after destroy posts no ad request.
     */
    private Handler handler;

    // 优化结果数据
    private int boostValue; // 优化强度
    /**
     * Placeholder that receives the inflated ad layout or the SDK banner view. Every close button
     * hides the whole container instead of removing the ad.
     */
    private FrameLayout adContainer;

    /**
     * This field and the view fields below it are reassigned by bindAdView for each native kind.
     * They are then read by refreshResultViews and playEntranceAnimations. The banner branches
     * leave them as they were, which is null if no native ad was bound before.
     */
    private View adRootView;
    private View adContainerView;
    private FrameLayout adCoverContainer;
    private ImageView adCoverView;
    private ImageView adIconView;
    private TextView adTitleView;
    private TextView adDescView;
    private TextView adDownloadButton;

    /**
     * Set only by the ad-loaded handler. The click subscriber compares against it, and onDestroy
     * destroys and clears it.
     */
    private AdData boostResult; // 显示的广告

    private ObjectAnimator containerAnimator;
    private ObjectAnimator earthAnimator;
    private ObjectAnimator percentAnimator;
    private ObjectAnimator valueAnimator; // 优化强度
    private ObjectAnimator contentAnimator; // 描述文案

    /**
     * Comes from the "entrance" extra and defaults to 0. The values 2 and 3 choose the statistics
     * ids. The value 1 skips the summary animator, and with it the ad request, because that
     * request is posted only from the summary animator's end listener.
     */
    private int entrance = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saves the current wall-clock time as the last boost time before any view is built, so
        // the time is stored even for a 100% result.
        AppPreferences.getInstance(TheApplication.getAppContext()).putLong("key_last_network_boost_time", System.currentTimeMillis());

        // 发送全局广播
        Intent broadcastIntent = new Intent("com.jb.netsecurity.boostresult");
        // The broadcast goes out before the layout is set and carries "boostResult" true whatever
        // the boost value is.
        broadcastIntent.putExtra("boostResult", true);
        sendBroadcast(broadcastIntent);

        setContentView(R.layout.activity_boost_result);
        handler = new Handler();
        bindViews();

        // Missing extras fall back to 0 or false. A launch without extras therefore shows "0%" and
        // takes the non-best branch, where the summary is hidden.
        Intent intent = getIntent();
        entrance = intent.getIntExtra("entrance", 0);
        boostValue = intent.getIntExtra("boost_value", 0);
        killedAppCount = intent.getIntExtra("killed_app_count", 0);
        clearSysCache = intent.getBooleanExtra("clear_sys_cache", false);
        // Formats the value with the default locale followed by a literal percent sign, so 37
        // gives "37%".
        boostValueView.setText(String.format(Locale.getDefault(), "%d%%", boostValue));
        // At exactly 100 the "best" string replaces the percent description and the summary is
        // hidden. The shown-statistic, the ad click subscriber registration and the
        // BoostRecordHelper flag are also skipped. The ad request still happens through the
        // summary animator.
        if (boostValue == 100) {
            boostPercentView.setText(getResources().getString(R.string.optimize_result_boost_best));
            resultContentView.setVisibility(View.INVISIBLE);
        } else {
            String resultContentFormat = getResources().getString(R.string.optimize_boost_result_boost_content);
            String toReplaceContent = null;
            // When both actions happened, the whole format string is filled with the count. For
            // example, with the cache cleared and 4 apps killed, killedAppCount 4 goes into the
            // format.
            if (clearSysCache && killedAppCount > 0) {
                toReplaceContent = String.format(resultContentFormat, killedAppCount);
                resultContentView.setText(toReplaceContent);
            } else if (clearSysCache || killedAppCount > 0) {
                // When exactly one action happened, the format is split on commas. The first part
                // alone covers cache clearing, and the second part is formatted with the count for
                // killed apps. If the string has no comma, the killed-apps case sets no text and
                // the view keeps its layout text.
                String[] strs = resultContentFormat.split(",");
                if (strs.length > 0 && clearSysCache) {
                    toReplaceContent = strs[0];
                    resultContentView.setText(toReplaceContent);
                } else if (strs.length > 1 && killedAppCount > 0) {
                    toReplaceContent = strs[1];
                    resultContentView.setText(String.format(toReplaceContent, killedAppCount));
                }
            } else {
                // Neither action happened, so there is nothing to summarise and the summary stays
                // hidden.
                resultContentView.setVisibility(View.INVISIBLE);
            }
            reportResultShown();
            // Registered only on this branch. Ad clicks are therefore counted only when the boost
            // value is below 100.
            EventBus.getDefault().register(adClickSubscriber);
            BoostRecordHelper.setBoosted(true);
        }

        // Animators are built first, then started together. The on-screen order comes from each
        // animator's own start delay.
        ensureAnimators();
        startAnimators();
    }

    @Override
    protected void reportExit() {
        // Exit is reported with extra "3" only when the boost value is not 100, matching the back
        // key ("2") and the back button ("1").
        if (boostValue != 100) {
            reportExit("3");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The load listener is still registered if the delayed request ran but no event for
        // position 101 arrived before the screen closed.
        if (EventBus.getDefault().isRegistered(eventBusSubscriber)) {
            EventBus.getDefault().unregister(eventBusSubscriber);
        }

        // Cancelling strips the listeners, so no animation end can post a new ad request after
        // this point.
        cancelAnimators();
        BoostAccessibilityService.reset();

        if (handler != null) {
            // Dropping all callbacks removes a pending one-second ad request. Clearing the field
            // stops the end listener from posting another one.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (taskRunner != null) {
            taskRunner.cancel();
            taskRunner = null;
        }

        if (boostResult != null) {
            // Releases the shown ad's resources and drops the reference so later events cannot
            // touch it.
            AdViewBinder.destroy(boostResult);
            boostResult = null; // 释放引用
        }

        //unregister event bus
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(adClickSubscriber);
    }

    @Override
    public void onBackPressed() {
        // Reported before the default back handling finishes the activity.
        if (boostValue != 100) {
            reportExit("2");
        }
        super.onBackPressed();
    }

    /**
     * Each animator is created only if it is still null. After cancelAnimators has run, a later
     * call would rebuild them. The summary animator is skipped for entrance 1.
     */
    private void ensureAnimators() {
        if (containerAnimator == null) {
            createContainerAnimator();
        }

        if (earthAnimator == null) {
            createIconAnimator();
        }

        if (percentAnimator == null) {
            createPercentAnimator();
        }

        if (valueAnimator == null) {
            createValueAnimator();
        }

        if (contentAnimator == null && entrance != 1) {
            createContentAnimator();
        }
    }

    /**
     * All animators start in the same call. The container and the icon rise over 700 ms at once,
     * the value and the percent text start after 500 ms, and the summary starts after 400 ms and
     * runs for 500 ms.
     */
    private void startAnimators() {
        if (containerAnimator != null) {
            containerAnimator.start();
        }

        if (earthAnimator != null) {
            earthAnimator.start();
        }

        if (percentAnimator != null) {
            percentAnimator.start();
        }

        if (valueAnimator != null) {
            valueAnimator.start();
        }

        if (contentAnimator != null) {
            contentAnimator.start();
        }
    }

    /**
     * 停止该页面下的所有动画
     */
    public void cancelAnimators() {
        // Each animator is cancelled, stripped of its listeners and cleared. The first two are
        // cancelled before their listeners are removed, and the others have their listeners
        // removed first.
        if (containerAnimator != null) {
            containerAnimator.cancel();
            containerAnimator.removeAllListeners();
            containerAnimator.removeAllUpdateListeners();
            containerAnimator = null;
        }

        if (earthAnimator != null) {
            earthAnimator.cancel();
            earthAnimator.removeAllListeners();
            earthAnimator.removeAllUpdateListeners();
            earthAnimator = null;
        }

        if (percentAnimator != null) {
            percentAnimator.removeAllListeners();
            percentAnimator.removeAllUpdateListeners();
            percentAnimator.cancel();
            percentAnimator = null;
        }

        if (valueAnimator != null) {
            valueAnimator.removeAllListeners();
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.cancel();
            valueAnimator = null;
        }

        if (contentAnimator != null) {
            // Removing the listeners before cancel means cancel cannot reach onAnimationEnd. No
            // delayed ad load is queued while the screen is being destroyed.
            contentAnimator.removeAllListeners();
            contentAnimator.removeAllUpdateListeners();
            contentAnimator.cancel();
            contentAnimator = null;
        }
    }

    /**
     * Looks up the fixed views once, right after setContentView. Every later method relies on
     * these fields being set.
     */
    private void bindViews() {
        resultLayout = (LinearLayout) findViewById(R.id.ll_boost_result);
        boostValueView = (TextView) findViewById(R.id.tv_boost_value);
        resultContentView = (TextView) findViewById(R.id.tv_result_content);
        boostPercentView = (TextView) findViewById(R.id.tv_boost_percent_describe);

        earthIcon = (ImageView) findViewById(R.id.iv_earth);
        animationContainer = (RelativeLayout) findViewById(R.id.rl_boost_result_animation_container);
        adContainer = (FrameLayout) findViewById(R.id.fl_ad_placeholder);

        ImageButton backButton = (ImageButton) findViewById(R.id.iv_back);
        assert backButton != null;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button reports exit with extra "1" for results below 100, then finishes
                // without going through onBackPressed.
                if (boostValue != 100) {
                    reportExit("1");
                }
                finish();
            }
        });

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        // The title view is optional in the layout, so it is filled only when it exists.
        if (titleView != null) {
            titleView.setText(R.string.optimizatoin_title);
        }
    }

    // 展示广告
    private void bindAdView() {
        // Picks a layout by the wrapper's kind, checked in this order. The result layout is hidden
        // and the container emptied first, so only one ad is ever attached. A kind that matches no
        // branch leaves the container empty.
        if (boostResult != null) {
            resultLayout.setVisibility(View.GONE);
            adContainer.removeAllViews();
            if (boostResult.isAdMobAppInstallAd()) {
                // AdMob app-install ad. Its subviews are cached in the fields and registered with
                // the SDK view before setNativeAd.
                @SuppressLint("InflateParams") NativeAppInstallAdView nativeApp = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_mob_app, null);
                adRootView = nativeApp.findViewById(R.id.nca_ad_root);
                adContainerView = nativeApp.findViewById(R.id.ad_container);
                adCoverContainer = (FrameLayout) nativeApp.findViewById(R.id.fl_ad_cover_container);
                adCoverView = (ImageView) nativeApp.findViewById(R.id.iv_ad_cover);
                adIconView = (ImageView) nativeApp.findViewById(R.id.iv_ad_icon);
                adTitleView = (TextView) nativeApp.findViewById(R.id.tv_ad_title);
                adDescView = (TextView) nativeApp.findViewById(R.id.tv_ad_desc);
                adDownloadButton = (TextView) nativeApp.findViewById(R.id.btn_ad_download);
                ImageView closeBtn = (ImageView) nativeApp.findViewById(R.id.iv_ad_close);
                if (closeBtn != null) {
                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adContainer.setVisibility(View.GONE);
                        }
                    });
                }
                // The call-to-action text is set locally to the install-now string before the view
                // is registered.
                adDownloadButton.setText(getResources().getString(R.string.ad_install_now));

                nativeApp.setHeadlineView(adTitleView);
                nativeApp.setImageView(adCoverView);
                nativeApp.setBodyView(adDescView);
                nativeApp.setCallToActionView(adDownloadButton);
                nativeApp.setIconView(adIconView);
                // The ad is attached only after every asset view has been registered.
                nativeApp.setNativeAd(boostResult.getAdMobAppInstallAd());
                adContainer.addView(nativeApp);
                // The cover image is disabled here; the click views are registered later in
                // refreshResultViews.
                adCoverView.setEnabled(false);
            } else if (boostResult.isAdMobContentAd()) {
                // AdMob content ad. Apart from the layout, it differs from the app-install branch
                // only in registering the icon view as the logo.
                @SuppressLint("InflateParams") NativeContentAdView nativeContent = (NativeContentAdView) getLayoutInflater().inflate(R.layout.ad_mob_content, null);
                adRootView = nativeContent.findViewById(R.id.nca_ad_root);
                adContainerView = nativeContent.findViewById(R.id.ad_container);
                adCoverContainer = (FrameLayout) nativeContent.findViewById(R.id.fl_ad_cover_container);
                adCoverView = (ImageView) nativeContent.findViewById(R.id.iv_ad_cover);
                adIconView = (ImageView) nativeContent.findViewById(R.id.iv_ad_icon);
                adTitleView = (TextView) nativeContent.findViewById(R.id.tv_ad_title);
                adDescView = (TextView) nativeContent.findViewById(R.id.tv_ad_desc);
                ImageView closeBtn = (ImageView) nativeContent.findViewById(R.id.iv_ad_close);
                if (closeBtn != null) {
                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adContainer.setVisibility(View.GONE);
                        }
                    });
                }
                adDownloadButton = (TextView) nativeContent.findViewById(R.id.btn_ad_download);
                adDownloadButton.setText(getResources().getString(R.string.ad_install_now));

                nativeContent.setHeadlineView(adTitleView);
                nativeContent.setImageView(adCoverView);
                nativeContent.setBodyView(adDescView);
                nativeContent.setCallToActionView(adDownloadButton);
                nativeContent.setLogoView(adIconView);
                nativeContent.setNativeAd(boostResult.getAdMobContentAd());
                adContainer.addView(nativeContent);
                adCoverView.setEnabled(false);
            } else if (boostResult.isFacebookNativeAd()) {
                // Facebook native ad. It uses the shared ad layout, and its ad-choice icon opens
                // the ad-choices page through AdChoicesLauncher.
                @SuppressLint("InflateParams") FrameLayout facebook = (FrameLayout) getLayoutInflater().inflate(R.layout.ad_layout, null);
                ImageView adIc = (ImageView) facebook.findViewById(R.id.iv_ad_choice);
                if (adIc != null) {
                    adIc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdChoicesLauncher.openUrl(BoostResultActivity.this, "https://m.facebook.com/ads/ad_choices");
                        }
                    });
                }

                adRootView = facebook.findViewById(R.id.fl_ad_root);
                adContainerView = facebook.findViewById(R.id.ad_container);
                adCoverContainer = (FrameLayout) facebook.findViewById(R.id.fl_ad_cover_container);
                adCoverView = (ImageView) facebook.findViewById(R.id.iv_ad_cover);
                adIconView = (ImageView) facebook.findViewById(R.id.iv_ad_icon);
                adTitleView = (TextView) facebook.findViewById(R.id.tv_ad_title);
                adDescView = (TextView) facebook.findViewById(R.id.tv_ad_desc);
                adDownloadButton = (TextView) facebook.findViewById(R.id.btn_ad_download);
                ImageView closeBtn = (ImageView) facebook.findViewById(R.id.iv_ad_close);
                if (closeBtn != null) {
                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adContainer.setVisibility(View.GONE);
                        }
                    });
                }

                adDownloadButton.setText(getResources().getString(R.string.ad_install_now));

                adContainer.addView(facebook);
            } else if (boostResult.isInterstitialAd()) {
                // The SDK shows this ad on its own, so the result layout is made visible again and
                // the container stays empty.
                showInterstitialAd(boostResult);
                resultLayout.setVisibility(View.VISIBLE);
            } else if (boostResult.isFullScreenAd()) {
                showFullScreenAd(boostResult);
                resultLayout.setVisibility(View.VISIBLE);
            } else if (boostResult.isPopupAd()) {
                showPopupAd(boostResult);
                resultLayout.setVisibility(View.VISIBLE);
            } else if (boostResult.isGenericNative()) {
                // Generic native ad. It uses the same shared layout with the ad-choice icon and
                // the subscript hidden.
                @SuppressLint("InflateParams") FrameLayout genericAdLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.ad_layout, null);
                ImageView adIc = (ImageView) genericAdLayout.findViewById(R.id.iv_ad_choice);
                if (adIc != null) {
                    adIc.setVisibility(View.GONE);
                }

                View subScript = genericAdLayout.findViewById(R.id.ad_layout_subscript);
                if (subScript != null) {
                    subScript.setVisibility(View.GONE);
                }

                adRootView = genericAdLayout.findViewById(R.id.fl_ad_root);
                adContainerView = genericAdLayout.findViewById(R.id.ad_container);
                adCoverContainer = (FrameLayout) genericAdLayout.findViewById(R.id.fl_ad_cover_container);
                adCoverView = (ImageView) genericAdLayout.findViewById(R.id.iv_ad_cover);
                adIconView = (ImageView) genericAdLayout.findViewById(R.id.iv_ad_icon);
                adTitleView = (TextView) genericAdLayout.findViewById(R.id.tv_ad_title);
                adDescView = (TextView) genericAdLayout.findViewById(R.id.tv_ad_desc);
                adDownloadButton = (TextView) genericAdLayout.findViewById(R.id.btn_ad_download);
                ImageView closeBtn = (ImageView) genericAdLayout.findViewById(R.id.iv_ad_close);
                if (closeBtn != null) {
                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adContainer.setVisibility(View.GONE);
                        }
                    });
                }

                adDownloadButton.setText(getResources().getString(R.string.ad_install_now));

                adContainer.addView(genericAdLayout);
            } else if (boostResult.isMoPubBannerAd()) {
                // Banner views come ready-made from the SDK and are added as they are; the cached
                // subview fields are not reassigned.
                adContainer.addView(boostResult.getMoPubView());
            } else if (boostResult.isAdMobBannerAd()) {
                adContainer.addView(boostResult.getAdMobBannerView());
            } else if (boostResult.isMoPubNativeAd()) {
                // MoPub native ad. The view is created with the application context, rendered, and
                // prepared before being added. Prepare runs on the rendered view.
                final NativeAd nativeAd = boostResult.getMoPubNativeAd();
                View renderView = nativeAd.createAdView(TheApplication.getInstance(), null);
                nativeAd.renderAdView(renderView);
                adRootView = renderView.findViewById(R.id.fl_ad_root);
                adContainerView = renderView.findViewById(R.id.ad_container);
                adCoverContainer = (FrameLayout) renderView.findViewById(R.id.fl_ad_cover_container);
                adCoverView = (ImageView) renderView.findViewById(R.id.iv_ad_cover);
                adIconView = (ImageView) renderView.findViewById(R.id.iv_ad_icon);
                adTitleView = (TextView) renderView.findViewById(R.id.tv_ad_title);
                adDescView = (TextView) renderView.findViewById(R.id.tv_ad_desc);
                adDownloadButton = (TextView) renderView.findViewById(R.id.btn_ad_download);
                ImageView closeBtn = (ImageView) renderView.findViewById(R.id.iv_ad_close);
                if (closeBtn != null) {
                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            adContainer.setVisibility(View.GONE);
                        }
                    });
                }

                nativeAd.prepare(renderView);
                adContainer.addView(renderView);
            }
        }
    }

    // 弹出式广告展示
    private void showPopupAd(AdData boostResult) {
        // Shows the popup and records one impression right away; no view binding is involved.
        boostResult.getPopupAd().show();
        AdViewBinder.recordAdShown(TheApplication.getAppContext(), boostResult);
    }

    // 插屏广告展示
    private void showInterstitialAd(AdData boostResult) {
        boostResult.getInterstitialAd().show();
        AdViewBinder.recordAdShown(TheApplication.getAppContext(), boostResult);
    }

    // 全屏广告展示
    private void showFullScreenAd(AdData boostResult) {
        boostResult.getFullScreenAd().show();
        AdViewBinder.recordAdShown(TheApplication.getAppContext(), boostResult);
    }

    // 播放入场动画
    private void playEntranceAnimations() {
        // All five views are hidden first, so none shows before its own animation starts. Set i
        // starts after i*100+220 ms, which gives 220, 320, 420, 520 and 620 ms for cover, icon,
        // title, description and button.
        View[] views = new View[] {
                adCoverContainer, adIconView, adTitleView, adDescView, adDownloadButton
        };
        for (View view : views) {
            view.setVisibility(View.INVISIBLE);
        }

        AnimatorSet[] animatorSets = new AnimatorSet[views.length];
        for (int i = 0; i < views.length; i++) {
            animatorSets[i] = createEntranceAnimator(views[i]);
            animatorSets[i].setStartDelay(i * 100 + 220);
            animatorSets[i].start();
        }
    }

    // 创建单个view的入场动画
    private AnimatorSet createEntranceAnimator(final View target) {
        // Each view starts one screen height below its place. With a height of 1920 px it slides
        // from 1920 to 0 while fading from 0 to 1, over 1500 ms.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        AnimatorSet animatorSet = new AnimatorSet();
        // Set before the animator is built, so that getTranslationY on the next line returns the
        // screen height as the start value.
        target.setTranslationY(screenHeight);
        ObjectAnimator ty = ObjectAnimator.ofFloat(target, "translationY", target.getTranslationY(), 0);
        ty.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                target.setVisibility(View.VISIBLE);
            }
        });
        ty.setDuration(1500);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0, 1);
        alpha.setDuration(1500);
        animatorSet.setInterpolator(new EaseInterpolator(0, 1, 0, 1));
        animatorSet.play(alpha).with(ty);
        return animatorSet;
    }

    // 绑定广告数据并展示
    private void refreshResultViews(boolean playAnim) {
        // Fills the cached views with the ad's data and prepares the ad. It then registers click
        // targets, optionally plays the entrance animation, and records one impression.
        if (boostResult != null) {
            Context context = getApplicationContext();
            AdViewBinder.bindTitle(boostResult, adTitleView);
            AdViewBinder.bindDescription(boostResult, adDescView);
            AdViewBinder.bindCallToAction(boostResult, adDownloadButton);
            AdViewBinder.bindIcon(context, boostResult, adIconView);
            AdViewBinder.bindCover(context, boostResult, adCoverView);
            AdViewBinder.prepare(boostResult);
            AdConfig config = AdConfigManager.getInstance().getAdConfig();
            // Without a config the style stays 1. Style 2 also makes the root view clickable, and
            // any other style registers no click views at all.
            int layoutStyle = 1;
            if (config != null) {
                layoutStyle = config.getLayoutStyle(boostResult.getAdPositionId());
            }

            // 样式2时整个广告根布局也可点击
            if (layoutStyle == 2) {
                AdViewBinder.registerClickViews(context, boostResult, boostResult.getAdPositionId(), adContainerView, adCoverView, adIconView, adDescView, adTitleView, adDownloadButton, adRootView);
            } else if (layoutStyle == 1) {
                AdViewBinder.registerClickViews(context, boostResult, boostResult.getAdPositionId(), adContainerView, adCoverView, adIconView, adDescView, adTitleView, adDownloadButton);
            }

            if (playAnim) {
                playEntranceAnimations();
            }

            // The impression is recorded after binding, whether or not the animation plays.
            AdViewBinder.recordAdShown(getApplicationContext(), boostResult);
        }
    }

    private void createContainerAnimator() {
        // The container rises 100 px to its place over 700 ms and becomes visible only when the
        // animation starts.
        containerAnimator = ObjectAnimator.ofFloat(animationContainer, "translationY", 100, 0);
        containerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animationContainer.setVisibility(View.VISIBLE);
            }
        });

        containerAnimator.setDuration(700);
        containerAnimator.setInterpolator(new DecelerateInterpolator());
    }

    // 图标动画
    private void createIconAnimator() {
        // The icon uses the same 100 px, 700 ms decelerating rise as the container.
        earthAnimator = ObjectAnimator.ofFloat(earthIcon, "translationY", 100, 0);
        earthAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                earthIcon.setVisibility(View.VISIBLE);
            }
        });
        earthAnimator.setDuration(700);
        earthAnimator.setInterpolator(new DecelerateInterpolator());
    }

    // 优化强度百分比
    private void createValueAnimator() {
        // The value text rises 200 px, starting 500 ms after start() and lasting 700 ms.
        valueAnimator = ObjectAnimator.ofFloat(boostValueView, "translationY", 200, 0);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                boostValueView.setVisibility(View.VISIBLE);
            }
        });
        valueAnimator.setDuration(700);
        valueAnimator.setStartDelay(500);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
    }

    // 优化强度描述
    private void createPercentAnimator() {
        // The percent text has the same timing as the value text, so the two move together.
        percentAnimator = ObjectAnimator.ofFloat(boostPercentView, "translationY", 200, 0);
        percentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                boostPercentView.setVisibility(View.VISIBLE);
            }
        });
        percentAnimator.setDuration(700);
        percentAnimator.setStartDelay(500);
        percentAnimator.setInterpolator(new DecelerateInterpolator());
    }

    // 优化完成后，下面的文案
    private void createContentAnimator() {
        // The summary rises 200 px after 400 ms over 500 ms. Its end is the trigger for the ad
        // request.
        contentAnimator = ObjectAnimator.ofFloat(resultContentView, "translationY", 200, 0);
        contentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                resultContentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // One second after the summary finishes, the load listener is registered and
                // position 101 is requested, provided the loader allows it.
                DebugLogger.debug("onAnimationEnd", "onAnimationEnd触发一次");
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DebugLogger.debug("onAnimationEnd", "postDelayed触发一次");
                            // The guard keeps a second run from registering the listener twice.
                            if (!EventBus.getDefault().isRegistered(eventBusSubscriber)) {
                                EventBus.getDefault().register(eventBusSubscriber);
                            }
                            // 请求优化结果页的广告
                            if (AdLoader.getInstance().canLoadAd(101)) {
                                AdLoader.getInstance().load(101);
                            }
                        }
                    }, 1000);
                }
            }
        });
        contentAnimator.setDuration(500);
        contentAnimator.setStartDelay(400);
        contentAnimator.setInterpolator(new DecelerateInterpolator());
    }

    // 展示统计点
    private void reportResultShown() {
        // Uploads a shown-statistic only for entrance 2 or 3; other entrances report nothing.
        StatisticsEntry entry = StatisticsEntry.create();
        switch (entrance) {
            case 2:
                entry.operateId = "f000_speed_nor_res";
                AdStatsReporter.upload(entry);
                break;
            case 3:
                entry.operateId = "f000_speed_str_res";
                AdStatsReporter.upload(entry);
                break;
            default:
                break;
        }
    }

    // 退出时上报
    private void reportExit(String extra) {
        StatisticsEntry entry = StatisticsEntry.create();
        // Only entrance 2 carries the exit source ("1", "2" or "3") as extra; entrance 3 sends
        // only its id.
        switch (entrance) {
            case 2:
                entry.operateId = "t000_speed_nor_res_quit";
                entry.extra = extra;
                AdStatsReporter.upload(entry);
                break;
            case 3:
                entry.operateId = "t000_speed_str_res_quit";
                AdStatsReporter.upload(entry);
                break;
            default:
                break;
        }
    }

    // 广告点击统计
    private void reportAdClick() {
        StatisticsEntry entry = StatisticsEntry.create();
        // Both entrances share one click id and are told apart by the extra, "10" for entrance 2
        // and "2" for entrance 3.
        switch (entrance) {
            case 2:
                entry.operateId = "c000_adv_click";
                entry.extra = "10";
                AdStatsReporter.upload(entry);
                break;
            case 3:
                entry.operateId = "c000_adv_click";
                entry.extra = "2";
                AdStatsReporter.upload(entry);
                break;
            default:
                break;
        }
    }

    // 广告展示统计
    private void reportAdDisplay() {
        StatisticsEntry entry = StatisticsEntry.create();
        // Uses the same extra mapping as the click statistic, under the display id.
        switch (entrance) {
            case 2:
                entry.operateId = "f000_adv_display";
                entry.extra = "10";
                AdStatsReporter.upload(entry);
                break;
            case 3:
                entry.operateId = "f000_adv_display";
                entry.extra = "2";
                AdStatsReporter.upload(entry);
                break;
            default:
                break;
        }
    }

    // 广告点击事件
    private final EventSubscriber<AdClickEvent> adClickSubscriber = new EventSubscriber<AdClickEvent>() {

        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventMainThread(AdClickEvent event) {
            // Click events are broadcast for any ad, so only an event whose ad object is the same
            // instance as the shown ad is recorded.
            if (boostResult != null && boostResult.getAdObject() == event.getAdObject()) {
                AdViewBinder.recordAdClicked(getApplicationContext(), boostResult);
                reportAdClick();
            }
        }
    };

    // 广告加载完成事件
    private final Object eventBusSubscriber = new Object() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(AdLoadedEvent event) {
            int moduleId = event.getAdPositionId();
            // Events for other ad positions are ignored and leave the listener registered.
            if (moduleId != 101) {
                return;
            }

            // Unregistering at once means only the first result for position 101 is handled on
            // this screen.
            if (EventBus.getDefault().isRegistered(eventBusSubscriber)) {
                EventBus.getDefault().unregister(eventBusSubscriber);
            }

            ArrayList<AdSource> adList = event.getAdSources();
            AdModuleInfoBean moduleInfo = event.getModuleInfoBean();
            // The load is marked finished before the sources are checked, so an empty result also
            // ends it.
            AdLoader.getInstance().finishLoad(moduleId);
            // With no sources there is nothing to show; the module info is released and the screen
            // keeps its boost result.
            if (adList == null || adList.size() <= 0) {
                AdCacheManager.getInstance().release(moduleInfo);
                return;
            }

            // Only the first source is used. bindAdView does nothing if the factory returns null.
            boostResult = AdWrapperFactory.create(moduleId, adList.get(0), moduleInfo);
            bindAdView();
            if (boostResult == null) {
                return;
            }

            // 弹出式广告已自行展示
            if (boostResult.isInterstitialAd() || boostResult.isFullScreenAd() || boostResult.isPopupAd()) {
                AdCacheManager.getInstance().release(moduleInfo);
                return;
            } else if (boostResult == null ||
                    (!boostResult.isMoPubBannerAd() && !boostResult.isAdMobBannerAd())) {
                // Native kinds get the entrance animation. Banners are bound without it.
                refreshResultViews(true);
            } else {
                // admob banner, mopub banner
                refreshResultViews(false);
            }
            // The display statistic and the release of the module info run for both native and
            // banner ads.
            reportAdDisplay();
            AdCacheManager.getInstance().release(moduleInfo);
        }
    };
}
