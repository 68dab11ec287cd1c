/*
 * Drives the VPN home tab: it inflates the screen, builds a VpnDataModel and a VpnHomePresenter,
 * and then serves as the passive view that the presenter calls to switch between disconnected,
 * idle, connecting, connected, connect-failed, no-network and no-data states. Each state method
 * sets the same group of labels, rows and animations, and picks one of three effects: pulse rings
 * around the shield, a spinning progress ring, or a label that shows elapsed time and updates once
 * a second. Clicks and lifecycle events go to the presenter, which is null before onCreateView and
 * after onDestroyView, so most forwards check for it first. The presenter hands in ads, which are
 * drawn by network type either in the bottom slot, with a staggered slide-up of the rows, or
 * inside the disconnect confirmation dialog. A shared countdown manager locks the free-data button
 * between claims.
 */
package com.jb.netsecurity.function.vpn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.jb.netsecurity.BaseTabFragment;
import com.jb.netsecurity.R;
import com.jb.netsecurity.TheApplication;
import com.jb.netsecurity.manager.AppPreferences;
import com.jiubang.commerce.ad.sdk.MoPubAdConfig;
import com.jiubang.commerce.ad.sdk.MoPubNativeConfig;
import com.jiubang.commerce.tokencoin.integralwall.AwardViewType;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.ViewBinder;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.AdData;
import unnamed.AdLoader;
import unnamed.AdViewBinder;
import unnamed.AdChoicesLauncher;
import unnamed.ConfirmDialog;
import unnamed.DataSizeFormatter;
import unnamed.DebugLogger;
import unnamed.DimenUtils;
import unnamed.FreeDataCountdownManager;
import unnamed.TimeUtils;
import unnamed.VpnFeatureSwitch;
import unnamed.VpnManager;
import unnamed.ViewUtils;

/**
 * Implements the view side of VpnHomeContract and handles every clickable view itself, dispatching
 * in one onClick switch on the view id.
 */
public class VpnHomeFragment extends BaseTabFragment implements VpnHomeContract.VpnHomeView,
        View.OnClickListener {

    private View rootView;
    /**
     * Created in onCreateView and cleared in onDestroyView; forwards to it mostly check for null
     * so that late clicks and callbacks do nothing.
     */
    private VpnHomeContract.VpnHomePresenterContract presenter;
    /**
     * Only handed to the presenter when it is created; nothing else in this class calls it.
     */
    private VpnHomeContract.VpnDataModelContract dataModel;
    /**
     * Bottom ad slot. It starts translated down by adSlideOffset, gets its height from setAdHeight
     * and is revealed by animateAdSlideIn.
     */
    private FrameLayout flAdContainer;
    /**
     * The ad last passed to showAdView. The slide-in start listener reads it to decide whether the
     * slot's first child is a banner that must be scaled.
     */
    private AdData currentAdData;
    private LinearLayout llVpnHomeRoot;
    private RelativeLayout rlVpnHomeRoot;
    private ViewStub guideViewStub;
    /**
     * Three pulse rings around the shield. They are animated only in the idle state, by the ring
     * animators below, and every other state hides them.
     */
    private ImageView shieldLine1;
    private ImageView shieldLine2;
    private ImageView shieldLine3;
    private ImageView ivShield;
    private TextView tvVpnOperator;
    private TextView tvVpnState;
    private ImageView apbVpnState;
    private RelativeLayout rlItemContainer;
    private TextView tvSignIn;
    private LinearLayout llServerLocation;
    private TextView tvLocation;
    private TextView tvNoCountInfo;
    private LinearLayout llVpnData;
    private TextView tvUnusedData;
    private LinearLayout llGetFreeData;
    private TextView tvGetData;
    private TextView tvGetFreeDataTip;
    private ImageView ivAddDataEnter;
    private ImageView ivGetDataProgress;
    private Space blankSpace;

    /**
     * Spinner for the free-data button. It is built once and then reused, and endFreeDataProgress
     * stops it with end() without discarding it.
     */
    private ValueAnimator progressAnimator;
    /**
     * Rotates apbVpnState while connecting. It is null whenever the spin is stopped, because
     * stopShieldSpin discards it and startShieldSpin builds a new one.
     */
    private ValueAnimator shieldSpinAnimator;
    /**
     * Pixel value of R.dimen.vpn_ani_height. It is the downward translation every bottom row and
     * the ad slot start with, and the start value of every slide-in animation.
     */
    private int adSlideOffset;
    /**
     * Only the ad slot's slide animator is kept in a field, so onDestroy can cancel it. The three
     * row animators stay local to animateAdSlideIn.
     */
    private ObjectAnimator adSlideAnimator;
    /**
     * Non-null exactly while the rings are set up. startShieldRings uses it as the guard against
     * starting the pulse twice.
     */
    private AnimatorSet shieldRingSet;
    private ValueAnimator shieldRing1Animator;
    /**
     * Last scale applied to ring 1, used to skip updates that are too small. It is reset to 0 on
     * each repeat and on release, so the next cycle applies its first value again.
     */
    private float shieldRing1LastScale;
    private ValueAnimator shieldRing2Animator;
    private float shieldRing2LastScale;
    private ValueAnimator shieldRing3Animator;
    private float shieldRing3LastScale;
    /**
     * Wall-clock start of the connection in milliseconds, as passed by the presenter. It is
     * subtracted from System.currentTimeMillis to get the elapsed time.
     */
    private long connectStartMillis;
    /**
     * Keeps the once-a-second label refresh alive. Clearing it makes the next posted runnable do
     * nothing, which ends the chain.
     */
    private boolean connectedFlag;
    /**
     * Set true only by showDisconnectedState; every other state method sets it false through
     * setAdPending.
     */
    private boolean pendingNetworkFlag;
    private boolean adLoading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the root of activity_vpn are not applied
        // here; the fragment host attaches the returned view.
        rootView = inflater.inflate(R.layout.activity_vpn, null);
        // Must be read before bindViews, because bindViews uses it for the starting translation of
        // the rows and the ad slot.
        adSlideOffset =
                getActivity().getResources().getDimensionPixelOffset(R.dimen.vpn_ani_height);
        // Listeners are attached only after every field is bound, since setClickListeners uses
        // tvSignIn and ivShield without null checks.
        bindViews();
        setClickListeners();

        // The model and presenter are created only after all views are bound, so any state method
        // the presenter calls from start() lands on real views.
        dataModel = new VpnDataModel();
        presenter = new VpnHomePresenter(this, dataModel);

        // Needs tvGetFreeDataTip, which bindViews has just bound; presenter.start comes last.
        setFreeDataTipText();

        presenter.start();
        return rootView;
    }

    /**
     * Builds the default free-data tip from R.string.vpn_tap_get_free_data_number, with the amount
     * and a question mark as format arguments, then colours part of it yellow and sets it to 19
     * dp. The span runs from freeData.length() + 1 to one character before the end; with "3M" it
     * starts at index 3. Which characters that covers depends on where the resource places its
     * arguments, so changing the amount, the second argument or the resource moves the highlight.
     * Called again by the countdown's onFinish and by refreshFreeDataTip to replace the seconds
     * text.
     */
    private void setFreeDataTipText() {
        String freeData = "3M";
        String freeDataText = getString(R.string.vpn_tap_get_free_data_number, freeData, "?");
        SpannableString spannableString = new SpannableString(freeDataText);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFFD616), freeData.length() + 1,
                freeDataText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DimenUtils.dpToPx(19f)), freeData.length() + 1,
                freeDataText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvGetFreeDataTip.setText(spannableString);
    }

    @Override
    public void onResume() {
        // The presenter resumes first, then VpnManager is asked to refresh. The presenter is null
        // here only if the view was already destroyed.
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
        VpnManager.getInstance().refresh();
    }

    @Override
    public void onPause() {
        // Stops the spinner, the elapsed-time chain and the rings before pausing the presenter, so
        // no animation or posted runnable keeps touching views while paused. onResume does not
        // restart them itself; they come back only when a state method runs again.
        stopShieldSpin();
        stopConnectTimer();
        stopShieldRings();
        if (presenter != null) {
            presenter.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Destroying and nulling the presenter makes later clicks, dialog confirmations and
        // contract callbacks that check for null do nothing.
        super.onDestroyView();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the ad slot's slide-in and drops its listeners, because its start callback
        // touches flAdContainer and currentAdData.
        if (adSlideAnimator != null) {
            adSlideAnimator.cancel();
            adSlideAnimator.removeAllListeners();
            adSlideAnimator.removeAllUpdateListeners();
            adSlideAnimator = null;
        }
    }

    @Override
    public void onPageShown() {
        if (presenter != null) {
            presenter.onPageShown();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (presenter != null && isVisibleToUser) {
            presenter.onVisibleToUser();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Delivers results of activities started from this fragment, including the server
        // selection started in openServerSelect, to the presenter.
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Looks up every view, then sets up the starting screen. The bottom rows are pushed down, the
     * countdown listener is installed, a radial background is built, and the free-data row is
     * removed when the VPN feature switch is off. Must run after rootView is inflated and
     * adSlideOffset is read.
     */
    private void bindViews() {
        llVpnHomeRoot = (LinearLayout) rootView.findViewById(R.id.ll_vpn_home_root);
        rlVpnHomeRoot = (RelativeLayout) rootView.findViewById(R.id.rl_vpn_home_root);
        guideViewStub = (ViewStub) rootView.findViewById(R.id.vs_vpn_guide);
        // The shared action bar title is wired only when present. The more button, in contrast, is
        // looked up and used without a check, so the layout must contain it.
        TextView tvCommonActionBarTitle = (TextView) rootView.findViewById(R.id.tv_common_action_bar_title);
        if (tvCommonActionBarTitle != null) {
            tvCommonActionBarTitle.setOnClickListener(this);
            TextPaint textPaint = tvCommonActionBarTitle.getPaint();
            textPaint.setAntiAlias(true);
            tvCommonActionBarTitle.setText(R.string.vpn_home_title);
        }
        rootView.findViewById(R.id.iv_common_action_bar_more).setOnClickListener(this);
        shieldLine1 = (ImageView) rootView.findViewById(R.id.iv_shield_line);
        shieldLine2 = (ImageView) rootView.findViewById(R.id.iv_shield_line_2);
        shieldLine3 = (ImageView) rootView.findViewById(R.id.iv_shield_line_3);
        ivShield = (ImageView) rootView.findViewById(R.id.iv_shield);
        tvVpnOperator = (TextView) rootView.findViewById(R.id.tv_vpn_operator);
        tvVpnState = (TextView) rootView.findViewById(R.id.tv_vpn_state);
        apbVpnState = (ImageView) rootView.findViewById(R.id.apb_vpn_state);
        tvNoCountInfo = (TextView) rootView.findViewById(R.id.tv_vpn_no_count_info);
        tvSignIn = (TextView) rootView.findViewById(R.id.tv_sign_in);
        blankSpace = (Space) rootView.findViewById(R.id.s_blank_2);
        rlItemContainer = (RelativeLayout) rootView.findViewById(R.id.rl_item_container);
        llServerLocation = (LinearLayout) rootView.findViewById(R.id.ll_vpn_server_location);
        tvLocation = (TextView) rootView.findViewById(R.id.tv_location);
        llVpnData = (LinearLayout) rootView.findViewById(R.id.ll_vpn_data);
        tvUnusedData = (TextView) rootView.findViewById(R.id.tv_vpn_unused_data);
        ivAddDataEnter = (ImageView) rootView.findViewById(R.id.iv_add_data_enter);
        llGetFreeData = (LinearLayout) rootView.findViewById(R.id.ll_vpn_get_free_data);
        tvGetData = (TextView) rootView.findViewById(R.id.tv_vpn_get_data);
        tvGetFreeDataTip = (TextView) rootView.findViewById(R.id.tv_get_free_data_tip);
        ivGetDataProgress = (ImageView) rootView.findViewById(R.id.iv_get_data_progress);
        flAdContainer = (FrameLayout) rootView.findViewById(R.id.fl_vpn_ad_container);

        // 初始状态
        llServerLocation.setTranslationY(adSlideOffset);
        // These rows and the ad slot share one starting offset. Only animateAdSlideIn brings them
        // up, and resetServerItemsOffset drops the three rows back to this offset after an ad is
        // closed.
        llVpnData.setTranslationY(adSlideOffset);
        llGetFreeData.setTranslationY(adSlideOffset);
        flAdContainer.setTranslationY(adSlideOffset);

        // The countdown manager is a shared instance, and this listener captures this fragment's
        // views, so any countdown started in this class drives this button. While ticking, the row
        // is disabled, its texts dimmed and the tip replaced by the seconds left, for example
        // "42s". onFinish re-enables the row, restores white text and rebuilds the default tip.
        FreeDataCountdownManager.getInstance().setListener(new FreeDataCountdownManager.Listener() {
            @Override
            public void onTick(long leftSeconds) {
                DebugLogger.debug("onTick", "    >>>" + leftSeconds);

                llGetFreeData.setEnabled(false);
                tvGetData.setTextColor(ViewUtils.getColor(getContext(), R.color.white_20));
                tvGetFreeDataTip.setTextColor(ViewUtils.getColor(getContext(), R.color.get_free_data_count_down_timer));
                tvGetFreeDataTip.setText(leftSeconds + "s");
            }

            @Override
            public void onFinish() {
                llGetFreeData.setEnabled(true);
                tvGetData.setTextColor(Color.WHITE);
                tvGetFreeDataTip.setTextColor(Color.WHITE);
                setFreeDataTipText();
            }
        });

        // 设置背景渐变
        int[] colors = new int[]{
                ViewUtils.getColor(getContext(), R.color.vpn_bg_start_color),
                ViewUtils.getColor(getContext(), R.color.vpn_bg_end_color)
        };
        // A radial gradient spreads from its centre outward from the start colour to the end
        // colour; the orientation argument matters only to linear gradients.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // 圆心的位置
        gradientDrawable.setGradientCenter(0.5f, 0.3f);
        // 半径
        int screenWidth = 0;
        // The radius is the screen width in pixels. It is taken from the activity's display, or,
        // when there is no activity or that width is not positive, from the WindowManager of the
        // context.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        }
        if (screenWidth <= 0) {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            if (screenWidth <= 0) {
                rlVpnHomeRoot.setBackgroundResource(R.color.vpn_bg_start_color);
            }
        }
        gradientDrawable.setGradientRadius(screenWidth);
        ViewUtils.setBackground(rlVpnHomeRoot, gradientDrawable);

        // With the feature switch off, the free-data row and the add-data arrow are hidden, and
        // the item container loses one location item height plus one item top margin. The
        // subtraction needs rlItemContainer to have a fixed pixel height in the layout, since
        // MATCH_PARENT and WRAP_CONTENT are negative constants.
        if (VpnFeatureSwitch.getInstance().isEnabled()) {
            llGetFreeData.setVisibility(View.VISIBLE);
            ivAddDataEnter.setVisibility(View.VISIBLE);
        } else {
            llGetFreeData.setVisibility(View.GONE);
            ivAddDataEnter.setVisibility(View.GONE);

            ViewGroup.LayoutParams layoutParams = rlItemContainer.getLayoutParams();
            layoutParams.height = layoutParams.height - getResources().getDimensionPixelOffset(R.dimen.vpn_location_item_height)
                    - getResources().getDimensionPixelOffset(R.dimen.vpn_item_top);
            rlItemContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Registers this fragment as click handler for the operator text, data row, location row,
     * free-data row, sign-in link and shield, and turns on antialiasing for the operator and
     * unused-data paints. The data row listener is attached only when tvUnusedData exists.
     */
    private void setClickListeners() {
        if (tvVpnOperator != null) {
            TextPaint paint = tvVpnOperator.getPaint();
            paint.setAntiAlias(true);
            tvVpnOperator.setOnClickListener(this);
        }
        if (tvUnusedData != null) {
            TextPaint paint = tvUnusedData.getPaint();
            paint.setAntiAlias(true);
            llVpnData.setOnClickListener(this);
        }
        if (llServerLocation != null) {
            llServerLocation.setOnClickListener(this);
        }
        if (llGetFreeData != null) {
            llGetFreeData.setOnClickListener(this);
        }
        tvSignIn.setOnClickListener(this);
        ivShield.setOnClickListener(this);
    }

    /**
     * Spins the progress ring apbVpnState through a full turn every 1500 ms at constant speed,
     * forever. The animator's start listener hides the three pulse rings, and the isRunning check
     * keeps a repeated connecting state from restarting the turn at 0.
     */
    private void startShieldSpin() {
        if (shieldSpinAnimator == null) {
            shieldSpinAnimator = ValueAnimator.ofInt(0, 360);
            shieldSpinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // ofInt animates Integer values, so the cast unboxes the current angle from 0
                    // to 360.
                    int angle = (int) valueAnimator.getAnimatedValue();
                    apbVpnState.setRotation(angle);
                }
            });

            shieldSpinAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    shieldLine1.setVisibility(View.GONE);
                    shieldLine2.setVisibility(View.GONE);
                    shieldLine3.setVisibility(View.GONE);
                }
            });

            shieldSpinAnimator.setInterpolator(new LinearInterpolator());
            shieldSpinAnimator.setDuration(1500);
            shieldSpinAnimator.setRepeatMode(ValueAnimator.RESTART);
            shieldSpinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (!shieldSpinAnimator.isRunning()) {
            shieldSpinAnimator.start();
        }
    }

    /**
     * Cancels the animator and discards it with its listeners, so the next startShieldSpin builds
     * a fresh one; the ring keeps its last angle on screen.
     */
    private void stopShieldSpin() {
        if (shieldSpinAnimator != null) {
            shieldSpinAnimator.cancel();
            shieldSpinAnimator.removeAllUpdateListeners();
            shieldSpinAnimator.removeAllListeners();
            shieldSpinAnimator = null;
        }
    }

    /**
     * Makes sure each ring animator exists, then plays all three together. The set is created only
     * while it is null, so entering idle again while the pulse runs does not restart it;
     * stopShieldRings must run first for a restart.
     */
    private void startShieldRings() {
        prepareShieldRing1();
        prepareShieldRing2();
        prepareShieldRing3();
        if (shieldRingSet == null) {
            shieldRingSet = new AnimatorSet();
            shieldRingSet.playTogether(shieldRing1Animator, shieldRing2Animator, shieldRing3Animator);
            shieldRingSet.start();
        }
    }

    /**
     * Hides the rings, cancels and drops the set, then releases each ring animator, so the next
     * startShieldRings rebuilds all four objects. The set is cancelled before its children are
     * released and nulled.
     */
    private void stopShieldRings() {
        shieldLine1.setVisibility(View.GONE);
        shieldLine2.setVisibility(View.GONE);
        shieldLine3.setVisibility(View.GONE);
        if (shieldRingSet != null) {
            shieldRingSet.cancel();
            shieldRingSet.removeAllListeners();
            shieldRingSet = null;
        }
        releaseShieldRing1();
        releaseShieldRing2();
        releaseShieldRing3();
    }

    /**
     * Ring 1 pulses from scale 0.8 to 3.0 over 3000 ms, linearly and forever, with no start delay;
     * rings 2 and 3 are the same but start 350 and 700 ms later. A start delay applies only to the
     * first run, so on later repeats the offsets remain as a fixed phase shift between the rings.
     */
    private void prepareShieldRing1() {
        if (shieldRing1Animator == null) {
            shieldRing1Animator = ValueAnimator.ofFloat(0.8f, 3.0f);
            shieldRing1Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    // Only the first part of each cycle is visible: past scale 1.7 the ring is
                    // fully transparent. With 0.8 to 3.0 over 3000 ms, that cut comes at (1.7 -
                    // 0.8) / 2.2 of the cycle, about 1227 ms in, and the ring stays hidden for the
                    // remaining 1773 ms or so.
                    if (value > 1.7f) {
                        shieldLine1.setAlpha(0f);
                        return;
                    }
                    // The view is updated only when the value has grown more than 0.02 since the
                    // last applied scale. Alpha falls with scale as 2 * (1 - value / 1.7): about
                    // 1.06 at 0.8, 0.53 at 1.25 and 0 at 1.7.
                    if (value - shieldRing1LastScale > 0.02f) {
                        shieldLine1.setScaleX(value);
                        shieldLine1.setScaleY(value);
                        shieldLine1.setAlpha(2.0f * (1.0f - value / 1.7f));
                        shieldRing1LastScale = value;
                    }
                }
            });

            shieldRing1Animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // When the animation starts, the ring is placed at its starting scale of 0.8
                    // and made invisible.
                    shieldLine1.setScaleX(0.8f);
                    shieldLine1.setScaleY(0.8f);
                    shieldLine1.setAlpha(0f);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // The baseline is reset to 0 so that the first value of the new cycle, near
                    // 0.8, passes the 0.02 check even though it is lower than the last scale of
                    // the previous cycle.
                    shieldRing1LastScale = 0f;
                    shieldLine1.setScaleX(1.0f);
                    shieldLine1.setScaleY(0.8f);
                    shieldLine1.setAlpha(1.0f);
                }
            });

            shieldRing1Animator.setInterpolator(new LinearInterpolator());
            shieldRing1Animator.setDuration(3000);
            shieldRing1Animator.setRepeatMode(ValueAnimator.RESTART);
            shieldRing1Animator.setRepeatCount(ValueAnimator.INFINITE);
        }
    }

    /**
     * Cancels the animator, drops its listeners, and forgets both the animator and its baseline,
     * so prepareShieldRing1 starts from a clean state.
     */
    private void releaseShieldRing1() {
        if (shieldRing1Animator != null) {
            shieldRing1Animator.cancel();
            shieldRing1Animator.removeAllUpdateListeners();
            shieldRing1Animator.removeAllListeners();
            shieldRing1Animator = null;
            shieldRing1LastScale = 0f;
        }
    }

    /**
     * Same pulse as ring 1, drawn on shieldLine2 and delayed 350 ms on its first run, so the rings
     * are spread across the cycle.
     */
    private void prepareShieldRing2() {
        if (shieldRing2Animator == null) {
            shieldRing2Animator = ValueAnimator.ofFloat(0.8f, 3.0f);
            shieldRing2Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    if (value > 1.7f) {
                        shieldLine2.setAlpha(0f);
                        return;
                    }
                    // Same 0.02 step check and alpha curve as ring 1, using this ring's own
                    // baseline.
                    if (value - shieldRing2LastScale > 0.02f) {
                        shieldLine2.setScaleX(value);
                        shieldLine2.setScaleY(value);
                        shieldLine2.setAlpha(2.0f * (1.0f - value / 1.7f));
                        shieldRing2LastScale = value;
                    }
                }
            });

            shieldRing2Animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    shieldLine2.setScaleX(0.8f);
                    shieldLine2.setScaleY(0.8f);
                    shieldLine2.setAlpha(0f);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // Resets this ring's baseline so the first value of each cycle is applied
                    // again.
                    shieldRing2LastScale = 0f;
                    shieldLine2.setScaleX(1.0f);
                    shieldLine2.setScaleY(1.0f);
                    shieldLine2.setAlpha(1.0f);
                }
            });

            shieldRing2Animator.setInterpolator(new LinearInterpolator());
            shieldRing2Animator.setDuration(3000);
            shieldRing2Animator.setRepeatMode(ValueAnimator.RESTART);
            shieldRing2Animator.setRepeatCount(ValueAnimator.INFINITE);
            shieldRing2Animator.setStartDelay(350L);
        }
    }

    /**
     * Cancels ring 2, drops its listeners and clears its baseline, so the next prepare builds it
     * fresh.
     */
    private void releaseShieldRing2() {
        if (shieldRing2Animator != null) {
            shieldRing2Animator.cancel();
            shieldRing2Animator.removeAllUpdateListeners();
            shieldRing2Animator.removeAllListeners();
            shieldRing2Animator = null;
            shieldRing2LastScale = 0f;
        }
    }

    /**
     * Third copy of the pulse, drawn on shieldLine3 and delayed 700 ms on its first run,
     * completing the stagger of 0, 350 and 700 ms.
     */
    private void prepareShieldRing3() {
        if (shieldRing3Animator == null) {
            shieldRing3Animator = ValueAnimator.ofFloat(0.8f, 3.0f);
            shieldRing3Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    if (value > 1.7f) {
                        shieldLine3.setAlpha(0f);
                        return;
                    }

                    // Same 0.02 step check and alpha curve as the other rings, using this ring's
                    // own baseline.
                    if (value - shieldRing3LastScale > 0.02f) {
                        shieldLine3.setScaleX(value);
                        shieldLine3.setScaleY(value);
                        shieldLine3.setAlpha(2.0f * (1.0f - value / 1.7f));
                        shieldRing3LastScale = value;
                    }
                }
            });

            shieldRing3Animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    shieldLine3.setScaleX(0.8f);
                    shieldLine3.setScaleY(0.8f);
                    shieldLine3.setAlpha(0f);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    shieldRing3LastScale = 0f;
                    shieldLine3.setScaleX(1.0f);
                    shieldLine3.setScaleY(1.0f);
                    shieldLine3.setAlpha(1.0f);
                }
            });

            shieldRing3Animator.setInterpolator(new LinearInterpolator());
            shieldRing3Animator.setDuration(3000);
            shieldRing3Animator.setRepeatMode(ValueAnimator.RESTART);
            shieldRing3Animator.setRepeatCount(ValueAnimator.INFINITE);
            shieldRing3Animator.setStartDelay(700L);
        }
    }

    /**
     * Cancels ring 3, drops its listeners and clears its baseline.
     */
    private void releaseShieldRing3() {
        if (shieldRing3Animator != null) {
            shieldRing3Animator.cancel();
            shieldRing3Animator.removeAllUpdateListeners();
            shieldRing3Animator.removeAllListeners();
            shieldRing3Animator = null;
            shieldRing3LastScale = 0f;
        }
    }

    /**
     * Stores the connection start time passed by the presenter and draws the label at once;
     * updateConnectTimer then posts itself again every second.
     */
    private void startConnectTimer(long connectTime) {
        connectedFlag = true;
        connectStartMillis = connectTime;
        updateConnectTimer();
    }

    /**
     * Clearing the flag stops the posted chain at its next run; the label keeps the last text it
     * was given.
     */
    private void stopConnectTimer() {
        connectedFlag = false;
        connectStartMillis = 0;
    }

    /**
     * Writes the time elapsed since connectStartMillis into tvVpnState, using a new HH:mm:ss
     * formatter in UTC on every tick, and then posts itself again through
     * TheApplication.postDelayed. The UTC zone keeps the device's offset out when a millisecond
     * count is formatted as a clock time: 3,725,000 ms, which is 1 h 2 min 5 s, reads 01:02:05.
     */
    private void updateConnectTimer() {
        if (connectedFlag) {
            if (tvVpnState != null) {
                long connectedTime = System.currentTimeMillis() - connectStartMillis;
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                tvVpnState.setText(TimeUtils.formatDuration(connectedTime, formatter));
            }
            // refresh the elapsed connection time once a second while connected
            TheApplication.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the runnable runs, because stopConnectTimer may have
                    // cleared the flag during the one-second wait.
                    if (connectedFlag) {
                        updateConnectTimer();
                    }
                }
            }, 1000l);
        }
    }

    @Override
    public void onClick(View view) {
        // A rapid repeat click on the same view id, as reported by FastClickChecker, is dropped
        // before any dispatch.
        if (FastClickChecker.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            // The shield image and the operator text trigger the same presenter call.
            case R.id.iv_shield:
            case R.id.tv_vpn_operator:
                if (presenter != null) {
                    presenter.onShieldClick();
                }
                break;
            case R.id.tv_sign_in:
                // Opens the system add-account screen directly, without asking the presenter.
                openAddAccountSettings();
                break;
            case R.id.ll_vpn_get_free_data:
                // Runs only when the countdown manager allows a claim. An ad is requested first,
                // to be drawn by a MoPub static renderer bound to
                // ad_twitter_layout_for_vpn_get_data_result. The row is then disabled and the
                // spinner shown before the presenter handles the claim. The 116 passed to the
                // loader is the same value that openFreeDataResult sends to the result screen as
                // its ad entrance extra.
                if (FreeDataCountdownManager.getInstance().canGetFreeData()) {
                    ViewBinder viewBinder = new ViewBinder.Builder(R.layout
                            .ad_twitter_layout_for_vpn_get_data_result)
                            .iconImageId(R.id.iv_ad_icon)
                            .mainImageId(R.id.iv_ad_cover)
                            .titleId(R.id.tv_ad_title)
                            .textId(R.id.tv_ad_desc)
                            .callToActionId(R.id.btn_ad_download)
                            .privacyInformationIconImageId(R.id.iv_ad_logo)
                            .build();
                    MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new
                            MoPubStaticNativeAdRenderer(viewBinder);
                    MoPubAdConfig config = new MoPubAdConfig().moPubNativeConfig(new
                            MoPubNativeConfig(moPubStaticNativeAdRenderer, null));
                    AdLoader loader = AdLoader.getInstance();
                    loader.load(getActivity(), 116, 1,
                            config, true);
                    // Disabled right away so a second tap cannot start another load; in this class
                    // only the countdown's onFinish enables the row again.
                    llGetFreeData.setEnabled(false);
                    setLoadingState(true);
                    presenter.onGetFreeDataClick();
                }
                break;
            case R.id.ll_vpn_server_location:
                if (presenter != null) {
                    presenter.onServerLocationClick();
                }
                break;
            case R.id.ll_vpn_data:
                // The data row reacts only when the VPN feature switch is on, matching bindViews,
                // which hides its add-data arrow otherwise.
                if (VpnFeatureSwitch.getInstance().isEnabled() && presenter != null) {
                    presenter.onVpnDataClick();
                }
                break;
            case R.id.tv_common_action_bar_title:
                if (presenter != null) {
                    // Title clicks pass false to the presenter.
                    presenter.onTitleClick(false);
                }
                break;
            case R.id.iv_common_action_bar_more:
                if (presenter != null) {
                    presenter.onMoreClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        if (isLoading) {
            startFreeDataProgress();
            tvGetFreeDataTip.setVisibility(View.GONE);
            ivGetDataProgress.setVisibility(View.VISIBLE);
        } else {
            endFreeDataProgress();
            tvGetFreeDataTip.setVisibility(View.VISIBLE);
            ivGetDataProgress.setVisibility(View.GONE);
        }
    }

    private void endFreeDataProgress() {
        if (progressAnimator != null) {
            // end() jumps the spinner to its final angle and stops it; the animator is kept for
            // the next start.
            progressAnimator.end();
        }
    }

    private void startFreeDataProgress() {
        // Built once: a full turn every 1000 ms, repeating forever, with the default interpolator
        // rather than the linear one used by the shield spin. Calling start() on an animator that
        // is already running restarts it at 0.
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofInt(0, 360);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int angle = (int) valueAnimator.getAnimatedValue();
                    ivGetDataProgress.setRotation(angle);
                }
            });
            progressAnimator.setDuration(1000);
            progressAnimator.setRepeatMode(ValueAnimator.RESTART);
            progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }

        progressAnimator.start();
    }

    @Override
    public void showDisconnectedState() {
        if (shieldLine1 != null) {
            shieldLine1.setVisibility(View.GONE);
        }
        if (shieldLine2 != null) {
            shieldLine2.setVisibility(View.GONE);
        }
        if (shieldLine3 != null) {
            shieldLine3.setVisibility(View.GONE);
        }
        // Each stop call does nothing when its animation is not running, so calling all three is
        // harmless in any prior state.
        stopShieldSpin();
        stopConnectTimer();
        stopShieldRings();
        if (tvVpnState != null) {
            tvVpnState.setVisibility(View.INVISIBLE);
        }
        if (tvVpnOperator != null) {
            tvVpnOperator.setTextColor(ViewUtils.getColor(getContext(), R.color.connected_text_color_gray));
            tvVpnOperator.setText(R.string.vpn_operator_not_connected);
        }
        if (apbVpnState != null) {
            apbVpnState.setVisibility(View.GONE);
        }
        tvNoCountInfo.setVisibility(View.VISIBLE);
        tvSignIn.setVisibility(View.VISIBLE);
        setAdPending(true);
        if (llVpnData != null) {
            llVpnData.setVisibility(View.INVISIBLE);
        }
        if (llServerLocation != null) {
            llServerLocation.setVisibility(View.INVISIBLE);
        }
        if (rlItemContainer != null) {
            rlItemContainer.setVisibility(View.GONE);
        }
        if (blankSpace != null) {
            blankSpace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only records the flag; it changes no view.
     */
    private void setAdPending(boolean pending) {
        pendingNetworkFlag = pending;
    }

    @Override
    public void showNoNetworkState() {
        if (shieldLine1 != null) {
            shieldLine1.setVisibility(View.GONE);
        }
        if (shieldLine2 != null) {
            shieldLine2.setVisibility(View.GONE);
        }
        if (shieldLine3 != null) {
            shieldLine3.setVisibility(View.GONE);
        }
        stopShieldSpin();
        stopConnectTimer();
        stopShieldRings();
        if (tvVpnState != null) {
            tvVpnState.setVisibility(View.VISIBLE);
            tvVpnState.setTextColor(ViewUtils.getColor(getContext(), R.color.vpn_home_status_text_color_other));
            tvVpnState.setText(R.string.vpn_status_desc_no_network);
        }
        if (tvVpnOperator != null) {
            tvVpnOperator.setTextColor(ViewUtils.getColor(getContext(), R.color.connected_text_color_red));
            tvVpnOperator.setText(R.string.vpn_operator_no_network);
            tvVpnOperator.setSelected(true);
        }
        if (apbVpnState != null) {
            apbVpnState.setVisibility(View.GONE);
        }
        tvNoCountInfo.setVisibility(View.GONE);
        tvSignIn.setVisibility(View.GONE);
        setAdPending(false);
        if (llVpnData != null) {
            llVpnData.setVisibility(View.VISIBLE);
        }
        if (llServerLocation != null) {
            llServerLocation.setVisibility(View.VISIBLE);
        }
        if (rlItemContainer != null) {
            rlItemContainer.setVisibility(View.VISIBLE);
        }
        if (blankSpace != null) {
            blankSpace.setVisibility(View.GONE);
        }
    }

    @Override
    public void showIdleState() {
        if (shieldLine1 != null) {
            shieldLine1.setVisibility(View.VISIBLE);
        }
        if (shieldLine2 != null) {
            shieldLine2.setVisibility(View.VISIBLE);
        }
        if (shieldLine3 != null) {
            shieldLine3.setVisibility(View.VISIBLE);
        }
        // startShieldRings does nothing when its set already exists, so entering idle again keeps
        // the current pulse instead of restarting it.
        startShieldRings();
        stopConnectTimer();
        stopShieldSpin();
        if (tvVpnState != null) {
            tvVpnState.setVisibility(View.INVISIBLE);
            tvVpnState.setTextColor(ViewUtils.getColor(getContext(), R.color.vpn_home_status_text_color_other));
        }
        if (apbVpnState != null) {
            apbVpnState.setVisibility(View.GONE);
        }
        if (tvVpnOperator != null) {
            tvVpnOperator.setTextColor(ViewUtils.getColor(getContext(), R.color.connected_text_color_blue));
            tvVpnOperator.setText(R.string.vpn_operator_not_connected);
            tvVpnOperator.setSelected(false);
        }
        tvNoCountInfo.setVisibility(View.GONE);
        tvSignIn.setVisibility(View.GONE);
        setAdPending(false);
        if (llVpnData != null) {
            llVpnData.setVisibility(View.VISIBLE);
        }
        if (llServerLocation != null) {
            llServerLocation.setVisibility(View.VISIBLE);
        }
        if (rlItemContainer != null) {
            rlItemContainer.setVisibility(View.VISIBLE);
        }
        if (blankSpace != null) {
            blankSpace.setVisibility(View.GONE);
        }
    }

    @Override
    public void showConnectingState() {
        if (shieldLine1 != null) {
            shieldLine1.setVisibility(View.GONE);
        }
        if (shieldLine2 != null) {
            shieldLine2.setVisibility(View.GONE);
        }
        if (shieldLine3 != null) {
            shieldLine3.setVisibility(View.GONE);
        }
        // The spin's start listener hides the rings as well, and stopShieldRings then releases
        // them.
        startShieldSpin();
        stopConnectTimer();
        stopShieldRings();
        if (apbVpnState != null) {
            apbVpnState.setVisibility(View.VISIBLE);
        }
        if (tvVpnState != null) {
            tvVpnState.setVisibility(View.VISIBLE);
            tvVpnState.setTextColor(ViewUtils.getColor(getContext(), R.color.vpn_home_status_text_color_other));
            tvVpnState.setText(R.string.vpn_status_desc_connecting);
        }
        if (apbVpnState != null) {
            apbVpnState.setVisibility(View.VISIBLE);
        }
        tvSignIn.setVisibility(View.GONE);
        tvNoCountInfo.setVisibility(View.GONE);
        if (tvVpnOperator != null) {
            tvVpnOperator.setTextColor(ViewUtils.getColor(getContext(), R.color.connected_text_color_blue));
            tvVpnOperator.setText(R.string.vpn_operator_connecting);
            tvVpnOperator.setSelected(false);
        }
        setAdPending(false);
        if (llVpnData != null) {
            llVpnData.setVisibility(View.VISIBLE);
        }
        if (llServerLocation != null) {
            llServerLocation.setVisibility(View.VISIBLE);
        }
        if (rlItemContainer != null) {
            rlItemContainer.setVisibility(View.VISIBLE);
        }
        if (blankSpace != null) {
            blankSpace.setVisibility(View.GONE);
        }
    }

    @Override
    public void showConnectedState(long connectTime) {
        if (shieldLine1 != null) {
            shieldLine1.setVisibility(View.GONE);
        }
        if (shieldLine2 != null) {
            shieldLine2.setVisibility(View.GONE);
        }
        if (shieldLine3 != null) {
            shieldLine3.setVisibility(View.GONE);
        }
        if (tvVpnState != null) {
            tvVpnState.setVisibility(View.VISIBLE);
            tvVpnState.setTextColor(ViewUtils.getColor(getContext(), R.color.vpn_page_common_yellow));
        }
        if (apbVpnState != null) {
            apbVpnState.setVisibility(View.GONE);
        }

        stopShieldRings();
        stopShieldSpin();
        // Draws the first elapsed-time value at once and schedules the refresh one second later.
        startConnectTimer(connectTime);
        tvSignIn.setVisibility(View.GONE);
        tvNoCountInfo.setVisibility(View.GONE);
        if (tvVpnOperator != null) {
            tvVpnOperator.setTextColor(ViewUtils.getColor(getContext(), R.color.connected_text_color_blue));
            tvVpnOperator.setText(R.string.vpn_operator_connected);
            tvVpnOperator.setSelected(false);
        }
        // Connected, like every state but disconnected, shows the rows and the item container and
        // hides blankSpace.
        setAdPending(false);
        if (llVpnData != null) {
            llVpnData.setVisibility(View.VISIBLE);
        }
        if (llServerLocation != null) {
            llServerLocation.setVisibility(View.VISIBLE);
        }
        if (rlItemContainer != null) {
            rlItemContainer.setVisibility(View.VISIBLE);
        }
        if (blankSpace != null) {
            blankSpace.setVisibility(View.GONE);
        }
    }

    @Override
    public void showConnectFailedState() {
        if (shieldLine1 != null) {
            shieldLine1.setVisibility(View.GONE);
        }
        if (shieldLine2 != null) {
            shieldLine2.setVisibility(View.GONE);
        }
        if (shieldLine3 != null) {
            shieldLine3.setVisibility(View.GONE);
        }
        stopShieldSpin();
        stopConnectTimer();
        stopShieldRings();
        if (tvVpnState != null) {
            tvVpnState.setVisibility(View.VISIBLE);
            tvVpnState.setTextColor(ViewUtils.getColor(getContext(), R.color.vpn_home_status_text_color_other));
            tvVpnState.setText(R.string.vpn_status_desc_connect_failed);
        }
        if (apbVpnState != null) {
            apbVpnState.setVisibility(View.GONE);
        }
        tvNoCountInfo.setVisibility(View.GONE);
        tvSignIn.setVisibility(View.GONE);
        if (tvVpnOperator != null) {
            tvVpnOperator.setTextColor(ViewUtils.getColor(getContext(), R.color.connected_text_color_red));
            tvVpnOperator.setText(R.string.vpn_operator_connect_failed);
            tvVpnOperator.setSelected(false);
        }
        setAdPending(false);
        if (llVpnData != null) {
            llVpnData.setVisibility(View.VISIBLE);
        }
        if (llServerLocation != null) {
            llServerLocation.setVisibility(View.VISIBLE);
        }
        if (rlItemContainer != null) {
            rlItemContainer.setVisibility(View.VISIBLE);
        }
        if (blankSpace != null) {
            blankSpace.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoDataState() {
        if (shieldLine1 != null) {
            shieldLine1.setVisibility(View.GONE);
        }
        if (shieldLine2 != null) {
            shieldLine2.setVisibility(View.GONE);
        }
        if (shieldLine3 != null) {
            shieldLine3.setVisibility(View.GONE);
        }
        stopShieldSpin();
        stopConnectTimer();
        stopShieldRings();
        if (tvVpnState != null) {
            tvVpnState.setVisibility(View.VISIBLE);
            tvVpnState.setTextColor(ViewUtils.getColor(getContext(), R.color.vpn_home_status_text_color_other));
            tvVpnState.setText(R.string.vpn_status_desc_no_data);
        }
        if (apbVpnState != null) {
            apbVpnState.setVisibility(View.GONE);
        }
        tvNoCountInfo.setVisibility(View.GONE);
        tvSignIn.setVisibility(View.GONE);
        if (tvVpnOperator != null) {
            tvVpnOperator.setTextColor(ViewUtils.getColor(getContext(), R.color.connected_text_color_red));
            tvVpnOperator.setText(R.string.vpn_operator_no_data);
            tvVpnOperator.setSelected(true);
        }
        setAdPending(false);
        if (llVpnData != null) {
            llVpnData.setVisibility(View.VISIBLE);
        }
        if (llServerLocation != null) {
            llServerLocation.setVisibility(View.VISIBLE);
        }
        if (rlItemContainer != null) {
            rlItemContainer.setVisibility(View.VISIBLE);
        }
        if (blankSpace != null) {
            blankSpace.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDisconnectDialog(AdData ad) {
        View element = View.inflate(getContext(), R.layout.dialog_vpn_disconnect, null);
        TextView cancel = (TextView) element.findViewById(R.id.tv_vpn_disconnect_cancel);
        TextView confirm = (TextView) element.findViewById(R.id.tv_vpn_disconnect_confirm);

        // 展示广告
        final FrameLayout adContainer = (FrameLayout) element.findViewById(R.id.fl_vpn_ad_container);
        // Close buttons inside the ad hide only this ad container; the dialog stays open.
        if (adContainer != null && ad != null) {
            View adContainerView = null;
            ImageView imageView = null;
            ImageView ivAdIcon = null;
            TextView tvAdTitle = null;
            TextView tvAdDesc = null;
            TextView btnAdDownload = null;

            // AdMob install ads: the asset views are registered on the NativeAppInstallAdView, and
            // the ad is then attached with setNativeAd.
            if (ad.isAdMobAppInstallAd()) {
                NativeAppInstallAdView appInstallAdView = (NativeAppInstallAdView) getActivity()
                        .getLayoutInflater().inflate(R.layout.ad_mob_app_2, null);
                adContainerView = appInstallAdView.findViewById(R.id.ad_container);
                imageView = (ImageView) appInstallAdView.findViewById(R.id.iv_ad_cover);

                ivAdIcon = (ImageView) appInstallAdView.findViewById(R.id.iv_ad_icon);
                tvAdTitle = (TextView) appInstallAdView.findViewById(R.id.tv_ad_title);
                tvAdDesc = (TextView) appInstallAdView.findViewById(R.id.tv_ad_desc);
                btnAdDownload = (TextView) appInstallAdView.findViewById(R.id.btn_ad_download);
                btnAdDownload.setText(getResources().getString(R.string.ad_install_now));

                View adCloseView = appInstallAdView.findViewById(R.id.iv_ad_close);
                if (adCloseView != null) {
                    adCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adContainer.setVisibility(View.GONE);
                        }
                    });
                }

                appInstallAdView.setHeadlineView(tvAdTitle);
                appInstallAdView.setImageView(imageView);
                appInstallAdView.setBodyView(tvAdDesc);
                appInstallAdView.setCallToActionView(btnAdDownload);
                appInstallAdView.setIconView(ivAdIcon);
                appInstallAdView.setNativeAd(ad.getAdMobAppInstallAd());

                // A view can have only one parent, and addView throws IllegalStateException
                // otherwise. A freshly inflated view has no parent, so this check matters for
                // views held by AdData, such as the banners below. removeAllViews clears every
                // child of the old parent, not only this view.
                ViewGroup parent = (ViewGroup) appInstallAdView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                adContainer.addView(appInstallAdView);
            } else if (ad.isAdMobContentAd()) {
                NativeContentAdView contentAdView = (NativeContentAdView) getActivity()
                        .getLayoutInflater().inflate(R.layout.ad_mob_content_2, null);
                adContainerView = contentAdView.findViewById(R.id.ad_container);
                imageView = (ImageView) contentAdView.findViewById(R.id.iv_ad_cover);

                ivAdIcon = (ImageView) contentAdView.findViewById(R.id.iv_ad_icon);
                tvAdTitle = (TextView) contentAdView.findViewById(R.id.tv_ad_title);
                tvAdDesc = (TextView) contentAdView.findViewById(R.id.tv_ad_desc);
                btnAdDownload = (TextView) contentAdView.findViewById(R.id.btn_ad_download);
                btnAdDownload.setText(getResources().getString(R.string.ad_install_now));

                View adCloseView = contentAdView.findViewById(R.id.iv_ad_close);
                if (adCloseView != null) {
                    adCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adContainer.setVisibility(View.GONE);
                        }
                    });
                }

                contentAdView.setHeadlineView(tvAdTitle);
                contentAdView.setImageView(imageView);
                contentAdView.setBodyView(tvAdDesc);
                contentAdView.setCallToActionView(btnAdDownload);
                contentAdView.setLogoView(ivAdIcon);
                contentAdView.setNativeAd(ad.getAdMobContentAd());

                ViewGroup parent = (ViewGroup) contentAdView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                adContainer.addView(contentAdView);
            } else if (ad.isMoPubNativeAd()) {
                // MoPub native ads create and render their own view, using the renderer stored in
                // the native ad. The MoPub tip layout is shown, and the layout's privacy and
                // ad-choice icons are hidden. nativeAd.prepare is then called on the view, which
                // sets up MoPub's impression and click tracking. The tip layout is used without a
                // null check, so the rendered layout must contain it.
                NativeAd nativeAd = ad.getMoPubNativeAd();
                View mopubAdView = nativeAd.createAdView(TheApplication.getInstance(), null);
                nativeAd.renderAdView(mopubAdView);
                mopubAdView.findViewById(R.id.ad_mopub_tip_layout).setVisibility(View.VISIBLE);

                adContainerView = mopubAdView.findViewById(R.id.ad_container);
                imageView = (ImageView) mopubAdView.findViewById(R.id.iv_ad_cover);
                ivAdIcon = (ImageView) mopubAdView.findViewById(R.id.iv_ad_icon);
                tvAdTitle = (TextView) mopubAdView.findViewById(R.id.tv_ad_title);
                tvAdDesc = (TextView) mopubAdView.findViewById(R.id.tv_ad_desc);
                btnAdDownload = (TextView) mopubAdView.findViewById(R.id.btn_ad_download);

                View adCloseView = mopubAdView.findViewById(R.id.iv_ad_close);
                if (adCloseView != null) {
                    adCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adContainer.setVisibility(View.GONE);
                        }
                    });
                }

                ImageView mPrivacyIconImageView = (ImageView) mopubAdView.findViewById(R.id.iv_ad_flat);
                if (mPrivacyIconImageView != null) {
                    mPrivacyIconImageView.setVisibility(View.GONE);
                }
                ImageView adChoice = (ImageView) mopubAdView.findViewById(R.id.iv_ad_choice);
                if (adChoice != null) {
                    adChoice.setVisibility(View.GONE);
                }

                nativeAd.prepare(mopubAdView);

                ViewGroup parent = (ViewGroup) mopubAdView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                adContainer.addView(mopubAdView);
            } else if (ad.isMoPubBannerAd()) {
                // Banner views arrive ready from AdData and are added as they are. The title, icon
                // and other asset locals stay null through the shared binding calls below.
                MoPubView moPubView = ad.getMoPubView();

                ViewGroup parent = (ViewGroup) moPubView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                adContainer.addView(moPubView);
            } else if (ad.isAdMobBannerAd()) {
                AdView admobView = ad.getAdMobBannerView();

                ViewGroup parent = (ViewGroup) admobView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                adContainer.addView(admobView);
            } else if (ad.isFacebookNativeAd()) {
                // Facebook native ads use layout_permission_alarm_ad_new, which has its own view
                // ids and close button id. Tapping its ad-choice icon opens the Facebook ad
                // choices page through AdChoicesLauncher.
                FrameLayout adLayout = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_permission_alarm_ad_new, null);
                ImageView adChoice = (ImageView) adLayout.findViewById(R.id.iv_ad_choice);
                if (adChoice != null) {
                    adChoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdChoicesLauncher.openUrl(TheApplication.getAppContext(), "https://m.facebook.com/ads/ad_choices");
                        }
                    });
                }
                adContainerView = adLayout.findViewById(R.id.ad_container);
                imageView = (ImageView) adLayout.findViewById(R.id.ad_head);
                ivAdIcon = (ImageView) adLayout.findViewById(R.id.ad_icon);
                tvAdTitle = (TextView) adLayout.findViewById(R.id.ad_info_title);
                tvAdDesc = (TextView) adLayout.findViewById(R.id.ad_info_detail);
                btnAdDownload = (TextView) adLayout.findViewById(R.id.ad_action);
                if (btnAdDownload != null) {
                    btnAdDownload.setText(TheApplication.getAppContext().getResources().getString(R.string.ad_install_now));
                }

                View adCloseView = adLayout.findViewById(R.id.iv_wifi_state_ad_close);
                if (adCloseView != null) {
                    adCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adContainer.setVisibility(View.GONE);
                        }
                    });
                }
                ViewGroup parent = (ViewGroup) adLayout.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                adContainer.addView(adLayout);
            } else {
                // Any other ad type goes into ad_layout_2, with the ad-choice icon hidden and the
                // install label set on the action button.
                FrameLayout adLayout = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.ad_layout_2, null);
                ImageView adChoice = (ImageView) adLayout.findViewById(R.id.iv_ad_choice);
                if (adChoice != null) {
                    adChoice.setVisibility(View.GONE);
                }
                adContainerView = adLayout.findViewById(R.id.ad_container);
                imageView = (ImageView) adLayout.findViewById(R.id.iv_ad_cover);
                ivAdIcon = (ImageView) adLayout.findViewById(R.id.iv_ad_icon);
                tvAdTitle = (TextView) adLayout.findViewById(R.id.tv_ad_title);
                tvAdDesc = (TextView) adLayout.findViewById(R.id.tv_ad_desc);
                btnAdDownload = (TextView) adLayout.findViewById(R.id.btn_ad_download);
                if (btnAdDownload != null) {
                    btnAdDownload.setText(TheApplication.getAppContext().getResources().getString(R.string.ad_install_now));
                }

                View adCloseView = adLayout.findViewById(R.id.iv_ad_close);
                if (adCloseView != null) {
                    adCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adContainer.setVisibility(View.GONE);
                        }
                    });
                }

                ViewGroup parent = (ViewGroup) adLayout.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                adContainer.addView(adLayout);
            }

            // Shared by all types: title, description, action, icon and cover are filled from the
            // ad, and then AdViewBinder.prepare and registerClickViews make the container and the
            // asset views click targets. The container is made visible only after this binding.
            Context context = TheApplication.getAppContext();
            AdViewBinder.bindTitle(ad, tvAdTitle);
            AdViewBinder.bindDescription(ad, tvAdDesc);
            AdViewBinder.bindCallToAction(ad, btnAdDownload);
            AdViewBinder.bindIcon(context, ad, ivAdIcon);
            AdViewBinder.bindCover(context, ad, imageView);
            AdViewBinder.prepare(ad);
            AdViewBinder.registerClickViews(context, ad, ad.getAdObject(), adContainerView, imageView,
                    ivAdIcon, tvAdDesc, tvAdTitle, btnAdDownload);
            adContainer.setVisibility(View.VISIBLE);
        }

        // Both buttons close the dialog. Only confirm informs the presenter, and only if it still
        // exists.
        final ConfirmDialog dialog = new ConfirmDialog(getActivity(), element, true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (presenter != null) {
                    presenter.onDisconnectConfirm();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void showNoNetworkDialog() {
        View element = View.inflate(getContext(), R.layout.dialog_vpn_no_network, null);
        TextView cancel = (TextView) element.findViewById(R.id.tv_vpn_no_network_cancel);
        TextView confirm = (TextView) element.findViewById(R.id.tv_vpn_no_network_confirm);
        final ConfirmDialog dialog = new ConfirmDialog(getActivity(), element, true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (presenter != null) {
                    presenter.onNoNetworkConfirm();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void showConnectFailedDialog() {
        View element = View.inflate(getContext(), R.layout.dialog_vpn_connect_failed, null);
        TextView cancel = (TextView) element.findViewById(R.id.tv_vpn_connect_failed_cancel);
        TextView confirm = (TextView) element.findViewById(R.id.tv_vpn_connect_failed_confirm);
        final ConfirmDialog dialog = new ConfirmDialog(getActivity(), element, true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (presenter != null) {
                    presenter.onConnectFailedConfirm();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void updateUnusedData(long bandWidth) {
        if (tvUnusedData != null) {
            String dataSize = DataSizeFormatter.format(bandWidth);
            String result = String.format(getString(R.string.vpn_unused_data), dataSize);
            if (bandWidth == 0) {
                SpannableString spannableString = new SpannableString(result);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                spannableString.setSpan(colorSpan, result.length() - dataSize.length(), result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvUnusedData.setText(spannableString);
            } else {
                tvUnusedData.setText(result);
            }
        }
    }

    @Override
    public void setUnusedDataText(String text) {
        if (tvUnusedData != null) {
            tvUnusedData.setText(text);
        }
    }

    @Override
    public void updateConnectingStatus(String status) {
        String msg = status;
        switch (status) {
            case "VPN_GENERATE_CONFIG":
                msg = getString(R.string.vpn_connecting_status_generate_config);
                break;
            case "WAIT":
                msg = getString(R.string.vpn_connecting_status_wait);
                break;
            case "AUTH":
                msg = getString(R.string.vpn_connecting_status_auth);
                break;
            case "GET_CONFIG":
                msg = getString(R.string.vpn_connecting_status_get_config);
                break;
            case "ASSIGN_IP":
                msg = getString(R.string.vpn_connecting_status_assign_ip);
                break;
            case "ADD_ROUTES":
                msg = getString(R.string.vpn_connecting_status_add_routes);
                break;
            case "CONNECTED":
                msg = getString(R.string.vpn_connecting_status_connected);
                break;
            case "RECONNECTING":
                msg = getString(R.string.vpn_connecting_status_reconnect);
                break;
            case "CONNECTRETRY":
                msg = getString(R.string.vpn_connecting_status_connect_retry);
                break;
            default:
                break;
        }
        if (tvVpnState != null && !TextUtils.isEmpty(msg)) {
            tvVpnState.setText(msg);
        }
    }

    @Override
    public void showAdView(AdData adData) {
        if (adData != null && flAdContainer != null) {
            View adContainerView = null;
            ImageView ivAdIcon = null;
            TextView tvAdTitle = null;
            TextView tvAdDesc = null;
            TextView btnAdDownload = null;
            // Stored before the animation is built, because its start listener reads it to decide
            // whether to scale a banner; a later call overwrites it.
            currentAdData = adData;
            int slideOffset = adSlideOffset;
            if (adData.isAdMobAppInstallAd()) {
                NativeAppInstallAdView appInstallAdView = (NativeAppInstallAdView) getActivity()
                        .getLayoutInflater().inflate(R.layout.ad_mob_app_3, null);
                adContainerView = appInstallAdView.findViewById(R.id.ad_container);

                ivAdIcon = (ImageView) appInstallAdView.findViewById(R.id.iv_ad_icon);
                tvAdTitle = (TextView) appInstallAdView.findViewById(R.id.tv_ad_title);
                tvAdDesc = (TextView) appInstallAdView.findViewById(R.id.tv_ad_desc);
                btnAdDownload = (TextView) appInstallAdView.findViewById(R.id.btn_ad_download);
                btnAdDownload.setText(getResources().getString(R.string.ad_install_now));

                View adCloseView = appInstallAdView.findViewById(R.id.iv_ad_close);
                if (adCloseView != null) {
                    adCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing hides the slot and drops the three rows back to
                            // adSlideOffset, where they were before any ad.
                            flAdContainer.setVisibility(View.GONE);
                            resetServerItemsOffset();
                        }
                    });
                }

                appInstallAdView.setHeadlineView(tvAdTitle);
                appInstallAdView.setBodyView(tvAdDesc);
                appInstallAdView.setCallToActionView(btnAdDownload);
                appInstallAdView.setIconView(ivAdIcon);
                appInstallAdView.setNativeAd(adData.getAdMobAppInstallAd());
                slideOffset = adSlideOffset;
                // The slot becomes 105 dp high, because setAdHeight adds 10 dp.
                setAdHeight(95);
                flAdContainer.addView(appInstallAdView);
            } else if (adData.isAdMobContentAd()) {
                NativeContentAdView contentAdView = (NativeContentAdView) getActivity()
                        .getLayoutInflater().inflate(R.layout.ad_mob_content_3, null);
                adContainerView = contentAdView.findViewById(R.id.ad_container);

                ivAdIcon = (ImageView) contentAdView.findViewById(R.id.iv_ad_icon);
                tvAdTitle = (TextView) contentAdView.findViewById(R.id.tv_ad_title);
                tvAdDesc = (TextView) contentAdView.findViewById(R.id.tv_ad_desc);
                btnAdDownload = (TextView) contentAdView.findViewById(R.id.btn_ad_download);
                btnAdDownload.setText(getResources().getString(R.string.ad_install_now));

                View adCloseView = contentAdView.findViewById(R.id.iv_ad_close);
                if (adCloseView != null) {
                    adCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            flAdContainer.setVisibility(View.GONE);
                            resetServerItemsOffset();
                        }
                    });
                }

                contentAdView.setHeadlineView(tvAdTitle);
                contentAdView.setBodyView(tvAdDesc);
                contentAdView.setCallToActionView(btnAdDownload);
                contentAdView.setLogoView(ivAdIcon);
                contentAdView.setNativeAd(adData.getAdMobContentAd());
                slideOffset = adSlideOffset;
                setAdHeight(95);
                flAdContainer.addView(contentAdView);
            } else if (adData.isMoPubNativeAd()) {
                NativeAd ad = adData.getMoPubNativeAd();
                View mopubAdView = ad.createAdView(TheApplication.getInstance(), null);
                ad.renderAdView(mopubAdView);
                mopubAdView.findViewById(R.id.ad_mopub_tip_layout).setVisibility(View.VISIBLE);

                adContainerView = mopubAdView.findViewById(R.id.ad_container);
                ivAdIcon = (ImageView) mopubAdView.findViewById(R.id.iv_ad_icon);
                tvAdTitle = (TextView) mopubAdView.findViewById(R.id.tv_ad_title);
                tvAdDesc = (TextView) mopubAdView.findViewById(R.id.tv_ad_desc);
                btnAdDownload = (TextView) mopubAdView.findViewById(R.id.btn_ad_download);

                View adCloseView = mopubAdView.findViewById(R.id.iv_ad_close);
                if (adCloseView != null) {
                    adCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            flAdContainer.setVisibility(View.GONE);
                            resetServerItemsOffset();
                        }
                    });
                }
                // As in the dialog, prepare sets up MoPub's tracking on the rendered view before
                // it is added to the slot.
                ad.prepare(mopubAdView);

                slideOffset = adSlideOffset;
                setAdHeight(95);
                flAdContainer.addView(mopubAdView);
            } else if (adData.isMoPubBannerAd()) {
                MoPubView moPubView = adData.getMoPubView();
                // Banners slide by a separate dimension and get a 60 dp slot; the start listener
                // then stretches the banner to fill that slot.
                slideOffset = getResources().getDimensionPixelOffset(R.dimen.vpn_bottom_banner_ad_height);
                setAdHeight(50);
                flAdContainer.addView(moPubView);
            } else if (adData.isAdMobBannerAd()) {
                AdView admobView = adData.getAdMobBannerView();
                slideOffset = getResources().getDimensionPixelOffset(R.dimen.vpn_bottom_banner_ad_height);
                setAdHeight(50);
                flAdContainer.addView(admobView);
            } else if (adData.isFacebookNativeAd()) {
                // Facebook ads share ad_layout_3 with the fallback branch, but here the ad-choice
                // icon opens the ad choices page instead of being hidden.
                FrameLayout adLayout = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.ad_layout_3, null);
                ImageView adChoice = (ImageView) adLayout.findViewById(R.id.iv_ad_choice);
                if (adChoice != null) {
                    adChoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdChoicesLauncher.openUrl(TheApplication.getAppContext(), "https://m.facebook.com/ads/ad_choices");
                        }
                    });
                }

                adContainerView = adLayout.findViewById(R.id.ad_container);
                ivAdIcon = (ImageView) adLayout.findViewById(R.id.iv_ad_icon);
                tvAdTitle = (TextView) adLayout.findViewById(R.id.tv_ad_title);
                tvAdDesc = (TextView) adLayout.findViewById(R.id.tv_ad_desc);
                btnAdDownload = (TextView) adLayout.findViewById(R.id.btn_ad_download);
                if (btnAdDownload != null) {
                    btnAdDownload.setText(TheApplication.getAppContext().getResources().getString(R.string.ad_install_now));
                }

                View adCloseView = adLayout.findViewById(R.id.iv_ad_close);
                if (adCloseView != null) {
                    adCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            flAdContainer.setVisibility(View.GONE);
                            resetServerItemsOffset();
                        }
                    });
                }
                slideOffset = adSlideOffset;
                setAdHeight(95);
                flAdContainer.addView(adLayout);
            } else {
                FrameLayout adLayout = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.ad_layout_3, null);
                ImageView adChoice = (ImageView) adLayout.findViewById(R.id.iv_ad_choice);
                if (adChoice != null) {
                    adChoice.setVisibility(View.GONE);
                }

                adContainerView = adLayout.findViewById(R.id.ad_container);
                ivAdIcon = (ImageView) adLayout.findViewById(R.id.iv_ad_icon);
                tvAdTitle = (TextView) adLayout.findViewById(R.id.tv_ad_title);
                tvAdDesc = (TextView) adLayout.findViewById(R.id.tv_ad_desc);
                btnAdDownload = (TextView) adLayout.findViewById(R.id.btn_ad_download);
                if (btnAdDownload != null) {
                    btnAdDownload.setText(TheApplication.getAppContext().getResources().getString(R.string.ad_install_now));
                }

                View adCloseView = adLayout.findViewById(R.id.iv_ad_close);
                if (adCloseView != null) {
                    adCloseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            flAdContainer.setVisibility(View.GONE);
                            resetServerItemsOffset();
                        }
                    });
                }
                slideOffset = adSlideOffset;
                setAdHeight(95);
                flAdContainer.addView(adLayout);
            }

            // Unlike the dialog, no cover image is bound here, because these layouts collect no
            // image view for the bottom slot.
            Context context = TheApplication.getAppContext();
            AdViewBinder.bindTitle(adData, tvAdTitle);
            AdViewBinder.bindDescription(adData, tvAdDesc);
            AdViewBinder.bindCallToAction(adData, btnAdDownload);
            AdViewBinder.bindIcon(context, adData, ivAdIcon);
            AdViewBinder.prepare(adData);
            AdViewBinder.registerClickViews(context, adData, adData.getAdObject(), adContainerView,
                    ivAdIcon, tvAdDesc, tvAdTitle, btnAdDownload);

            // INVISIBLE rather than GONE, so the slot is still measured and laid out; the start
            // listener reads its measured size to scale banners.
            flAdContainer.setVisibility(View.INVISIBLE);
            animateAdSlideIn(slideOffset);

            // Saves the current time in AppPreferences once the ad is set up.
            AppPreferences.getInstance(TheApplication.getAppContext()).putLong("",
                    System.currentTimeMillis());
        }
    }

    /**
     * 设置广告容器高度
     *
     * @param height 广告内容的高度
     */
    private void setAdHeight(int height) {
        ViewGroup.LayoutParams layoutParams = flAdContainer.getLayoutParams();
        // 10 dp is added before converting, so 95 gives a 105 dp slot and 50 gives a 60 dp slot.
        layoutParams.height = DimenUtils.dpToPx(height + 10);
        flAdContainer.setLayoutParams(layoutParams);
    }

    /**
     * Puts the location, data and free-data rows back at their starting offset after the ad slot
     * is hidden.
     */
    private void resetServerItemsOffset() {
        llServerLocation.setTranslationY(adSlideOffset);
        llVpnData.setTranslationY(adSlideOffset);
        llGetFreeData.setTranslationY(adSlideOffset);
    }

    /**
     * Moves the location row, data row, free-data row and ad slot from adSlideOffset up to
     * adSlideOffset - slideOffset, over 300 ms each. The starts are staggered: the location row at
     * 0 ms with linear speed, the data and free-data rows at 140 ms slowing down, and the ad slot
     * at 280 ms with stronger slowing, so the whole move ends at 580 ms. When slideOffset equals
     * adSlideOffset, every view ends at translation 0.
     */
    private void animateAdSlideIn(int slideOffset) {
        ObjectAnimator locationAnimator = ObjectAnimator.ofFloat(llServerLocation, "translationY", adSlideOffset,
                adSlideOffset - slideOffset);
        ObjectAnimator dataAnimator = ObjectAnimator.ofFloat(llVpnData, "translationY", adSlideOffset,
                adSlideOffset - slideOffset);
        ObjectAnimator freeDataAnimator = ObjectAnimator.ofFloat(llGetFreeData, "translationY", adSlideOffset,
                adSlideOffset - slideOffset);
        adSlideAnimator = ObjectAnimator.ofFloat(flAdContainer, "translationY", adSlideOffset,
                adSlideOffset - slideOffset);

        // Runs after the slot's 280 ms delay. The slot becomes visible; for a banner, the first
        // child is stretched to the slot's measured size and a 30 dp arrow icon is added at the
        // right edge, 5 dp in.
        adSlideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                flAdContainer.setVisibility(View.VISIBLE);
                if (currentAdData.isMoPubBannerAd()) {
                    // Scale is the slot's measured size divided by the banner's own size in
                    // pixels. For example, a 60 dp slot and a 50 dp banner give scaleY 1.2, and a
                    // 360 dp slot width with a 320 dp banner gives scaleX 1.125. getChildAt(0)
                    // relies on the banner being the slot's first child.
                    int height = flAdContainer.getMeasuredHeight();
                    int width = flAdContainer.getMeasuredWidth();
                    View mopubAdView = flAdContainer.getChildAt(0);

                    MoPubView moPubView = currentAdData.getMoPubView();
                    mopubAdView.setScaleY(height * 1.0f / DimenUtils.dpToPx(moPubView.getAdHeight()));
                    mopubAdView.setScaleX(width * 1.0f / DimenUtils.dpToPx(moPubView.getAdWidth()));

                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageResource(R.drawable.ad_float_go);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimenUtils.dpToPx(30f),
                            DimenUtils.dpToPx(30f));
                    layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                    layoutParams.rightMargin = DimenUtils.dpToPx(5f);
                    imageView.setLayoutParams(layoutParams);
                    flAdContainer.addView(imageView);
                } else if (currentAdData.isAdMobBannerAd()) {
                    // Same stretch for an AdMob banner, using the width and height of its AdSize.
                    int height = flAdContainer.getMeasuredHeight();
                    int width = flAdContainer.getMeasuredWidth();
                    View admobAdView = flAdContainer.getChildAt(0);

                    AdView adView = currentAdData.getAdMobBannerView();
                    admobAdView.setScaleY(height * 1.0f / DimenUtils.dpToPx(adView.getAdSize().getHeight()));
                    admobAdView.setScaleX(width * 1.0f / DimenUtils.dpToPx(adView.getAdSize().getWidth()));

                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageResource(R.drawable.ad_float_go);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimenUtils.dpToPx(30f),
                            DimenUtils.dpToPx(30f));
                    layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                    layoutParams.rightMargin = DimenUtils.dpToPx(5f);
                    imageView.setLayoutParams(layoutParams);
                    flAdContainer.addView(imageView);
                }
            }
        });
        locationAnimator.setDuration(300);
        dataAnimator.setDuration(300);
        freeDataAnimator.setDuration(300);
        adSlideAnimator.setDuration(300);

        dataAnimator.setStartDelay(140);
        freeDataAnimator.setStartDelay(140);
        adSlideAnimator.setStartDelay(280);

        locationAnimator.setInterpolator(new LinearInterpolator());
        dataAnimator.setInterpolator(new DecelerateInterpolator());
        freeDataAnimator.setInterpolator(new DecelerateInterpolator());
        adSlideAnimator.setInterpolator(new DecelerateInterpolator(2f));

        locationAnimator.start();
        dataAnimator.start();
        freeDataAnimator.start();
        adSlideAnimator.start();
    }

    @Override
    public void openServerSelect(String currentLine, String currentVPNServerID, String
            lineId) {
        // Passes the current line name, server id and line id to the server selection screen.
        Intent intent = new Intent(getContext(), VPNServerSelectActivity.class);
        intent.putExtra("line_name", currentLine);
        intent.putExtra("vpn_id", currentVPNServerID);
        intent.putExtra("line_id", lineId);
        // The result comes back through onActivityResult to the presenter.
        startActivityForResult(intent, VpnHomePresenter.REQUEST_SERVER_SELECT);
    }

    @Override
    public void openRewardWall() {
        // Opens VpnManager's wall with fixed arguments. It uses getContext(), so the fragment must
        // be attached.
        VpnManager.getInstance().showWall(getContext(), true, true,
                2022, 8);
    }

    @Override
    public void openResultPage(long trueGained, String unit, String currencyIcon, String
            originCurrency, String nowCurrency) {
        // Formats the gained amount with TimeUtils.formatValue and passes it, with the currency
        // icon and the unit, to the result screen; the two currency strings are not passed on.
        VpnResultPageActivity.start(getContext(), TimeUtils.formatValue(trueGained), currencyIcon,
                unit);
    }

    @Override
    public void openWifiSettings() {
        // Opens the system Wi-Fi settings directly.
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public void openAddAccountSettings() {
        startActivity(new Intent(Settings.ACTION_ADD_ACCOUNT));
    }

    @Override
    public void refreshContent() {
        // Delegates to the base tab fragment's refresh.
        super.refresh();
    }

    @Override
    public void onAdStateChanged(int adState) {
    }

    @Override
    public void openStoreAward() {
        // Same wall as openRewardWall, with the same fixed arguments, but opened on its STORE
        // view.
        VpnManager.getInstance().showWall(getContext(), AwardViewType.STORE, true, true,
                2022, 8);
    }

    @Override
    public void openFreeDataResult(float freeDataNumber, String freeDataUnit, long nextFreeDataCoolingTime) {
        FreeDataCountdownManager.getInstance().startCountdown(nextFreeDataCoolingTime);
        Intent intent = new Intent(getActivity(), VpnGetDataResultActivity.class);
        intent.putExtra("free_data_number", freeDataNumber);
        intent.putExtra("free_data_unit", freeDataUnit);
        intent.putExtra("free_data_entrance", "time_check");
        intent.putExtra("free_data_ad_entrance", 116);
        startActivity(intent);
    }

    @Override
    public void showTimeCheckError(String msg) {
        // Shows a fixed time-check message whatever msg holds, and locks the free-data button with
        // a 60000 countdown through the same mechanism as a successful claim.
        Toast.makeText(getActivity(), R.string.time_check_wrong, Toast.LENGTH_SHORT).show();
        FreeDataCountdownManager.getInstance().startCountdown(60000L);
    }

    @Override
    public void refreshFreeDataTip(String msg) {
        // Ignores msg and restores the default tip; if a countdown is still running, its next
        // onTick replaces the tip with seconds again.
        setFreeDataTipText();
    }
}
