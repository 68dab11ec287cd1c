/*
 * Hosts the app's main screen, made of a ViewPager of tab fragments driven by a RadioGroup, a side
 * drawer, a first-visit VPN guide and a daily check-in flow that shows native ads. The pager holds
 * three pages, or four when isArmDevice matched and the VPN page is added, so every tab-to-page
 * mapping branches on vpnEnabled. Page swipes and radio clicks keep each other in step through the
 * static selectedTab, while intent actions, a pending tab index on the application object and a
 * notification extra also move the pager. The check-in path loads ad position 115 through AdLoader
 * and receives it on an EventBus subscriber that builds the ad into dayCheckAdContainer and
 * records impressions and clicks. A successful check-in loads position 117 and opens a result
 * screen, and screen, tab and drawer events are uploaded as StatisticsEntry records.
 */
package com.jb.netsecurity.homepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gomo.vpnsdk.c;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.jb.netsecurity.BaseActivity;
import com.jb.netsecurity.BaseTabFragment;
import com.jb.netsecurity.R;
import com.jb.netsecurity.TheApplication;
import com.jb.netsecurity.function.flowmanagement.activity.FlowManyDaysActivity;
import com.jb.netsecurity.function.netspeedprotect.activity.NetProtectActivity;
import com.jb.netsecurity.function.networkoptimization.NewOptimizeDetailActivity;
import com.jb.netsecurity.function.privacy.PrivacyGuardActivity;
import com.jb.netsecurity.function.vpn.VpnGetDataResultActivity;
import com.jb.netsecurity.function.vpn.VpnHomeFragment;
import com.jb.netsecurity.manager.AppPreferences;
import com.jb.netsecurity.newfragment.Firewall;
import com.jb.netsecurity.newwifidetect.wifidetecttogether.WifiDetectActivity;
import com.jb.netsecurity.receiver.HomeWatcherReceiver;
import com.jb.netsecurity.splash.SplashActivity;
import com.jiubang.commerce.ad.bean.AdModuleInfoBean;
import com.jiubang.commerce.ad.sdk.MoPubAdConfig;
import com.jiubang.commerce.ad.sdk.MoPubNativeConfig;
import com.jiubang.commerce.utils.s;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdStatsReporter;
import unnamed.StatisticsEntry;
import unnamed.AdChoicesLauncher;
import unnamed.DataSizeFormatter;
import unnamed.DebugLogger;
import unnamed.NetworkUtils;
import unnamed.SettingsStore;
import unnamed.TimeUtils;
import unnamed.ViewFinder;
import unnamed.CheckinCallback;
import unnamed.CheckinResult;
import unnamed.AdCacheManager;
import unnamed.AdLoader;
import unnamed.AdWrapperFactory;
import unnamed.AdData;
import unnamed.AdSource;
import unnamed.AdViewBinder;
import unnamed.AdLoadedEvent;
import unnamed.AdClickEvent;
import unnamed.VpnFeatureSwitch;
import unnamed.SmartLockDialog;
import unnamed.EventSubscriber;
import unnamed.StartupEvent;
import unnamed.DataManagerFragment;
import unnamed.VpnManager;
import unnamed.WifiFragment;
import unnamed.HomePageFragment;

public class MainActivity extends PrivacyGuardActivity {

    /**
     * Index of the page last selected. Because it is static, every instance of this screen shares
     * it. Both the page listener and the radio listener read it to decide whether a page change
     * should animate, then overwrite it.
     */
    private static int selectedTab = 0;

    private DrawerController drawerController;
    private ViewPager viewPager;
    private RelativeLayout toolbarHolder;
    private ImageButton homeButton;
    private TextView titleText;
    private RadioButton homeTabButton, vpnTabButton, dataTabButton;
    private RadioGroup tabGroup;
    private TextView settingText, feedbackText, aboutText, versionText;
    private List<BaseTabFragment> fragments;
    private ViewStub vpnGuideStub;
    private HomeWatcherReceiver homeWatcher;
    private View titleDivider;
    private FrameLayout dayCheckAdContainer;
    private FrameLayout dayCheckContainer;
    private ImageView vpnTitleCoin;
    private ImageView dayCheckHook;

    public static boolean homeEnabled = true;

    /**
     * Time of the last back press that only showed the exit hint. A second press within 2000 ms of
     * it lets the screen close.
     */
    private long lastBackPressTime;

    /**
     * Set in initContent from the launching intent action and read by initPager to choose which
     * radio button starts checked, so initContent must set it before initPager runs.
     */
    private boolean openLockerFirewall;
    private boolean openLockerDataManager;
    /**
     * vpnGuideShown stops the guide from being inflated a second time. vpnGuideShowing is true
     * only while the guide is on screen, and while it is true onBackPressed swallows back presses.
     */
    private boolean vpnGuideShown;
    private boolean vpnGuideShowing;
    /**
     * True only when the reported CPU ABI is one of the three ARM values. It decides whether the
     * VPN page exists and shifts every later page index by one.
     */
    private boolean vpnEnabled;
    private int startTab;
    /**
     * Tells the hook animation's end listener whether to schedule another round, so clearing it
     * ends the repeating swing.
     */
    private boolean hookAnimating;
    private ValueAnimator hookAnimator;
    /**
     * The ad currently shown in the check-in container. The click subscriber matches click events
     * against its position id, and onDestroy releases it.
     */
    private AdData pendingAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Announces startup on the application's event bus as soon as the base class has finished
        // its own creation.
        postStartupEvent();
        if (NetworkUtils.isWifiConnected()) {
            ArrayList<String> pics = new ArrayList<>();
            pics.add("http://downloads.example/710f-2017-05-19-15-27-15/soft/micro/config/nCuzZcl3.jpg");
            pics.add("http://downloads.example/d7d7-2017-05-19-15-27-30/soft/micro/config/Dxsuvxbo.jpg");
            pics.add("http://downloads.example/83f5-2017-05-19-15-27-45/soft/micro/config/cqkUySUT.jpg");
            pics.add("http://downloads.example/58ec-2017-05-19-15-27-52/soft/micro/config/zzQVmd4i.jpg");
            pics.add("http://downloads.example/0619-2017-05-19-15-28-00/soft/micro/config/m9EaRkRN.jpg");
            pics.add("http://downloads.example/bd14-2017-05-19-15-28-06/soft/micro/config/ZEX6RVfc.jpg");
            startTab = 0;
        }

    }

    private void postStartupEvent() {
        TheApplication.getEventBus().post(new StartupEvent());
    }

    /**
     * Returns true only for armeabi-v7a, armeabi and arm64-v8a. An empty or missing ABI and any
     * other value, such as x86, return false, which leaves the VPN page and its tab out.
     */
    public boolean isArmDevice() {
        String platform = VpnManager.getInstance().getCpuAbi();
        if (!TextUtils.isEmpty(platform)) {
            DebugLogger.debug("MainActivity", platform);
            if ("armeabi-v7a".equals(platform) || "armeabi".equals(platform) || "arm64-v8a".equals(platform)) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Turns on anti-aliasing for the title and drawer labels, then fills in the version label. It
     * must run after findViews because it uses the fields that findViews sets.
     */
    private void initTextStyles() {
        titleText.getPaint().setAntiAlias(true);
        aboutText.getPaint().setAntiAlias(true);
        feedbackText.getPaint().setAntiAlias(true);
        settingText.getPaint().setAntiAlias(true);

        showAppVersion();
    }

    /**
     * Reads this package's versionName from the PackageManager and puts it into the
     * about_app_version format string in the drawer.
     */
    private void showAppVersion() {
        String pkgName = getPackageName();
        String versionName;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(pkgName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The package looks itself up, so this branch is only a fallback that keeps the label
            // filled with 1.0.0.
            versionName = "1.0.0";
        }

        versionText.setText(String.format(getString(R.string.about_app_version), versionName));
    }

    /**
     * Builds the drawer controller only once and reuses it if it already exists, but calls setup
     * on every call.
     */
    private void initDrawer(BaseActivity activity) {
        if (drawerController == null) {
            drawerController = new DrawerController(activity);
        }

        drawerController.setup();
    }

    private void initToolbar() {
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerController != null) {
                    // Marks the opening as coming from the toolbar button (entrance 1) before
                    // opening the drawer, then uploads the drawer-shown statistic.
                    drawerController.setOpenEntrance(1);
                    drawerController.openDrawer(0);
                    reportDrawerShow();
                }
            }
        });

        TextView toolbartitle = (TextView) findViewById(R.id.tv_home_title);
        if (toolbartitle != null) {
            toolbartitle.getPaint().setAntiAlias(true);
        }
    }

    /**
     * Builds the page list and adapter, links pager swipes to the radio tabs and back again, and
     * wires the title coin and the check-in button. It needs vpnEnabled, the open-locker flags and
     * every view field set beforehand.
     */
    private void initPager() {
        fragments = new ArrayList<>();
        // The order of adds fixes the page indices. With VPN enabled the pages are home 0, VPN 1,
        // Wi-Fi 2 and data 3. Without it they are home 0, Wi-Fi 1 and data 2.
        fragments.add(new HomePageFragment());

        if (vpnEnabled) {
            fragments.add(new VpnHomeFragment());
            vpnTabButton.setVisibility(View.VISIBLE);
        }

        fragments.add(new WifiFragment());
        fragments.add(new DataManagerFragment());

        // The adapter returns the fragment instances created above rather than making new ones, so
        // the list must not be rebuilt while the pager uses it.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                toolbarHolder.setBackgroundColor(Color.TRANSPARENT);
                // selectedTab is updated before the radio button is checked. The radio listener it
                // triggers therefore sees the target page as current and its setCurrentItem call
                // changes nothing. When the change started from a radio click, RadioGroup.check on
                // the id that is already checked returns without calling the listener again.
                selectedTab = position;
                if (vpnEnabled) {
                    switch (position) {
                        case 0:
                            tabGroup.check(R.id.rb_main_1);
                            reportHomeTabClick();
                            break;
                        case 1:
                            tabGroup.check(R.id.rb_main_2);
                            // The guide is shown only when the VPN feature switch is on and this
                            // is the first visit. The first-open flag is cleared before the guide
                            // shows, so it appears only once per install unless the preference is
                            // reset.
                            if (VpnFeatureSwitch.getInstance().isEnabled()) {
                                AppPreferences prefs = AppPreferences.getInstance(TheApplication.getAppContext());
                                if (prefs != null && prefs.getBoolean("key_vpn_first_open", true)) {
                                    prefs.putBoolean("key_vpn_first_open", false);
                                    showVpnGuide();
                                }
                            }
                            break;
                        case 2:
                            tabGroup.check(R.id.rb_main_3);
                            reportWifiTabClick();
                            reportWifiConnect();
                            break;
                        case 3:
                            tabGroup.check(R.id.rb_main_4);
                            reportDataTabClick();
                            break;
                        default:
                            break;
                    }
                } else {
                    // Without the VPN page, positions 1 and 2 map to the Wi-Fi and data buttons,
                    // and rb_main_2 is never selected here.
                    vpnTabButton.setVisibility(View.GONE);
                    switch (position) {
                        case 0:
                            tabGroup.check(R.id.rb_main_1);
                            reportHomeTabClick();
                            break;
                        case 1:
                            tabGroup.check(R.id.rb_main_3);
                            reportWifiTabClick();
                            reportWifiConnect();
                            break;
                        case 2:
                            tabGroup.check(R.id.rb_main_4);
                            reportDataTabClick();
                            break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The toolbar background is cleared as soon as any drag or settle begins, and
                // again in onPageSelected.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    toolbarHolder.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        // These buttons are checked before the checked-change listener is attached, so this only
        // sets the starting highlight and does not move the pager. The firewall start needs VPN
        // enabled, because without it the VPN button is hidden.
        if (openLockerFirewall && vpnEnabled) {
            vpnTabButton.setChecked(true);
        } else if (openLockerDataManager) {
            dataTabButton.setChecked(true);
        } else {
            homeTabButton.setChecked(true);
        }





        // Turns a tab click into a page change. The change animates only between neighbouring
        // pages. For example, with VPN enabled, going from page 0 to the data tab jumps straight
        // to page 3, while going from 2 to 3 scrolls.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Makes sure the flow-entrance statistic is reported once per visit to the data tab.
            // Selecting the home tab, the Wi-Fi tab or (with VPN) the VPN tab clears it, so the
            // next data visit reports again.
            private boolean isReportFlowEntrance = false;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (vpnEnabled) {
                    switch (checkedId) {
                        case R.id.rb_main_1:
                            isReportFlowEntrance = false;
                            if (selectedTab == 1) {
                                viewPager.setCurrentItem(0);
                            } else {
                                viewPager.setCurrentItem(0, false);
                            }
                            selectedTab = 0;
                            break;
                        case R.id.rb_main_2:
                            // The check-in check runs before the page moves. On the very first VPN
                            // visit key_vpn_first_open is still true, so checkVpnDayCheck returns
                            // early, and onPageSelected then clears the flag and shows the guide
                            // instead of the check-in dialog.
                            checkVpnDayCheck();
                            if (selectedTab == 2 || selectedTab == 0) {
                                viewPager.setCurrentItem(1);
                            } else {
                                viewPager.setCurrentItem(1, false);
                            }
                            selectedTab = 1;
                            isReportFlowEntrance = false;
                            break;
                        case R.id.rb_main_3:
                            if (selectedTab == 1 || selectedTab == 3) {
                                viewPager.setCurrentItem(2);
                            } else {
                                viewPager.setCurrentItem(2, false);
                            }
                            selectedTab = 2;
                            isReportFlowEntrance = false;
                            break;
                        case R.id.rb_main_4:
                            if (selectedTab == 2) {
                                viewPager.setCurrentItem(3);
                            } else {
                                viewPager.setCurrentItem(3, false);
                            }
                            selectedTab = 3;
                            if (!isReportFlowEntrance) {
                                reportFlowEntrance();
                                isReportFlowEntrance = true;
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (checkedId) {
                        case R.id.rb_main_1:
                            isReportFlowEntrance = false;
                            if (selectedTab == 1) {
                                viewPager.setCurrentItem(0);
                            } else {
                                viewPager.setCurrentItem(0, false);
                            }
                            selectedTab = 0;
                            break;
                        case R.id.rb_main_3:
                            isReportFlowEntrance = false;
                            if (selectedTab == 2 || selectedTab == 0) {
                                viewPager.setCurrentItem(1);
                            } else {
                                viewPager.setCurrentItem(1, false);
                            }
                            selectedTab = 1;
                            break;
                        case R.id.rb_main_4:
                            if (selectedTab == 1) {
                                viewPager.setCurrentItem(2);
                            } else {
                                viewPager.setCurrentItem(2, false);
                            }
                            selectedTab = 2;
                            if (!isReportFlowEntrance) {
                                reportFlowEntrance();
                                isReportFlowEntrance = true;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // Same call and arguments as openVpnDialog.
        vpnTitleCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VpnManager.getInstance().showVpnDialog(MainActivity.this, true, true, 2022, 8);
            }
        });

        // Tapping the check-in button starts a fresh ad load and opens the check-in flow straight
        // away, without the once-a-day gates that checkVpnDayCheck applies.
        dayCheckContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDayCheckAd();
                onClickDayCheckButton(dayCheckAdContainer);
            }
        });
    }

    /**
     * Opens the check-in flow automatically on a VPN tab click at most once a day. It stops early
     * if the user has already checked in today, if the first VPN visit has not yet happened, if
     * the automatic prompt already showed today, or if there is neither Wi-Fi nor a mobile
     * connection.
     */
    private void checkVpnDayCheck() {
        AppPreferences prefs = AppPreferences.getInstance(TheApplication.getAppContext());
        long lastDayCheckTime = prefs.getLong("ket_last_day_check_time", 0);
        long currentDayTime = TimeUtils.getTodayStartTime();
        // Both stored times are wall-clock milliseconds compared with the start of today. A
        // check-in made at any moment since midnight is at least that value, so the prompt is
        // skipped for the rest of the day.
        if (lastDayCheckTime >= currentDayTime) {
            DebugLogger.debug("handleVpnDayCheck", "今天已经签到过了");
            return;
        }
        if (prefs.getBoolean("key_vpn_first_open", true)) {
            DebugLogger.debug("handleVpnDayCheck", "规避vpn首次进入的弹窗");
            return;
        }
        long lastDayCheckDialogShowTime = prefs.getLong("ket_last_day_check_dialog_show_time", 0);
        if (lastDayCheckDialogShowTime >= currentDayTime) {
            DebugLogger.debug("handleVpnDayCheck", "今天已经自动弹过了");
            return;
        }
        boolean wifiConnected = NetworkUtils.isWifiConnected();
        NetworkInfo info = NetworkUtils.getActiveNetworkInfo();
        boolean mobileConnected = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
        if (!wifiConnected && !mobileConnected) {
            DebugLogger.debug("handleVpnDayCheck", "无网络 不能弹");
            return;
        }
        // The show time is stored before the prompt opens, so a failed or dismissed check-in still
        // counts as today's automatic prompt.
        prefs.putLong("ket_last_day_check_dialog_show_time", System.currentTimeMillis());

        requestDayCheckAd();
        onClickDayCheckButton(dayCheckAdContainer);
    }

    /**
     * Starts an asynchronous load of ad position 115 with a MoPub renderer bound to the check-in
     * ad layout. The result arrives later through adLoadSubscriber, not through a return value.
     */
    private void requestDayCheckAd() {
        ViewBinder.Builder binderBuilder = new ViewBinder.Builder(R.layout.vpn_day_check_mopub_ad_layout)
                .iconImageId(R.id.iv_ad_icon)
                .titleId(R.id.tv_ad_title)
                .textId(R.id.tv_ad_desc)
                .callToActionId(R.id.btn_ad_download)
                .privacyInformationIconImageId(R.id.iv_ad_logo);
        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(binderBuilder.build());
        final MoPubAdConfig config = new MoPubAdConfig()
                .moPubNativeConfig(new MoPubNativeConfig(moPubStaticNativeAdRenderer, null));
        AdLoader.getInstance().load(115, 1, config, true);
    }

    /**
     * Hands the given view, the DailyCheckinDialogStyle style and a CheckinCallback to c.a. The
     * callers pass dayCheckAdContainer as it is at that moment, and that field is only assigned
     * inside showDayCheckAd.
     */
    public void onClickDayCheckButton(View view) {
        c.a(this, -1L,
                (new com.gomo.vpnbusiness.view.b.a())
                        .b(view)
                        .a(null)
                        .a(R.style.DailyCheckinDialogStyle),
                new CheckinCallback() {
                    @Override
                    public void onSuccess(CheckinResult result) {
                        //用户领取成功,程序视具体情况而定是否显示奖励页面等动作
                        DebugLogger.debug("", result.toString());
                        // After a successful check-in this builds a second MoPub binder, whose
                        // layout also has a main image, for ad position 117, which the result
                        // screen names as its ad entrance.
                        ViewBinder.Builder binderBuilder = new ViewBinder.Builder(R.layout.ad_twitter_layout_for_vpn_get_data_result)
                                .iconImageId(R.id.iv_ad_icon)
                                .mainImageId(R.id.iv_ad_cover)
                                .titleId(R.id.tv_ad_title)
                                .textId(R.id.tv_ad_desc)
                                .callToActionId(R.id.btn_ad_download)
                                .privacyInformationIconImageId(R.id.iv_ad_logo);
                        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(binderBuilder.build());
                        final MoPubAdConfig config = new MoPubAdConfig()
                                .moPubNativeConfig(new MoPubNativeConfig(moPubStaticNativeAdRenderer, null));
                        // Recording the check-in time here is what makes checkVpnDayCheck skip the
                        // automatic prompt until the next day begins.
                        AppPreferences.getInstance(TheApplication.getAppContext()).putLong("ket_last_day_check_time", System.currentTimeMillis());

                        AdLoader.getInstance().load(MainActivity.this,
                                117, 1, config, true);

                        //因为sdk返回的单位是k 所以贝壳的单位应该是 k * 1024
                        showCheckinResult(result);

                    }

                    @Override
                    public void onFailure(int code, String msg, String str, Exception exception) {
                        //用户领取失败，程序视具体情况而定是否显示签到失败页面
                        Toast.makeText(MainActivity.this, R.string.time_check_wrong, Toast.LENGTH_SHORT).show();
                        DebugLogger.debug("", code + "," + exception.getMessage());
                    }
                });
    }

    /**
     * Converts the reward into a display number and unit and opens VpnGetDataResultActivity with
     * them, using the slide transition from R.anim.in and R.anim.out.
     */
    public void showCheckinResult(CheckinResult result) {
        Intent intent = new Intent(MainActivity.this, VpnGetDataResultActivity.class);
        // The reward comes in kilobytes and is turned into bytes as a long before formatting. For
        // example, 512 KB becomes 524288 bytes. The formatter returns the number at index 0 and
        // the unit at index 1.
        String[] resultData = DataSizeFormatter.format((double) (result.getRewardKb() * 1024L));
        // If the number text cannot be parsed, the screen falls back to showing 5.
        float dataNumber = 5;
        try {
            String dataNumberStr = resultData[0];
            // Some locales format decimals with a comma. Swapping it for a dot lets
            // Float.parseFloat read it, so "1,5" becomes 1.5.
            if (dataNumberStr != null && dataNumberStr.contains(",")) {
                dataNumber = Float.parseFloat(dataNumberStr.replace(",", "."));
            } else {
                dataNumber = Float.parseFloat(dataNumberStr);
            }
        } catch (NumberFormatException ignore) {
        }
        intent.putExtra("free_data_number", dataNumber);
        intent.putExtra("free_data_unit", resultData[1]);
        intent.putExtra("free_data_entrance", "day_check");
        intent.putExtra("free_data_ad_entrance", 117);
        startActivity(intent);
        overridePendingTransition(R.anim.in, R.anim.out);
    }

    /**
     * Inflates and shows the first-visit VPN guide overlay once. While it is up, back presses are
     * ignored until the user taps the coin cover.
     */
    private void showVpnGuide() {
        // After inflate a ViewStub has no parent, so the getParent check together with
        // vpnGuideShown keeps the overlay from being inflated twice.
        if (vpnGuideStub == null || vpnGuideStub.getParent() == null || vpnGuideShown) {
            return;
        }

        vpnGuideShowing = true;

        vpnGuideShown = true;
        View inflated = vpnGuideStub.inflate();
        final View guideRoot = inflated.findViewById(R.id.rl_root);

        final View guideCoverIcon = inflated.findViewById(R.id.rl_vpn_coin_container_cover);

        ImageView guidePic = (ImageView) inflated.findViewById(R.id.ic_vpn_guide_pic);
        // Mainland, Taiwan and Hong Kong country codes get the Chinese picture. Every other
        // country, whether US or not, falls to the shared default branch.
        switch (getResources().getConfiguration().locale.getCountry()) {
            case "CN":
            case "TW":
            case "HK":
                guidePic.setImageResource(R.drawable.vpn_guide_pic_for_cn);
                break;
            default:
            case "US":
                guidePic.setImageResource(R.drawable.vpn_guide_pic);
                break;
        }
        guideCoverIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVpnDialog();
                guideRoot.setVisibility(View.GONE);
                vpnGuideShowing = false;
            }
        });
        // An empty listener makes the overlay take every tap, so the controls underneath cannot be
        // touched until the cover is tapped.
        guideRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void openVpnDialog() {
        VpnManager.getInstance().showVpnDialog(this, true, true, 2022, 8);
    }

    /**
     * On each resume this refreshes VPN state, re-registers the home-key receiver, applies any
     * pending tab requests, shows the smart-lock prompt if it is pending and restarts the hook
     * animation when a check-in is available.
     */
    @Override
    protected void onResume() {
        super.onResume();

        VpnManager.getInstance().refreshState();

        // onPause unregisters and clears the receiver, so each resume creates and registers a new
        // one, which keeps every register paired with one unregister.
        if (homeWatcher == null) {
            homeWatcher = new HomeWatcherReceiver();
            homeWatcher.setOnHomePressedListener(new HomeWatcherReceiver.OnHomePressedListener() {
                @Override
                public void onHomePressed() {
                    // A home press with the drawer open is reported as a drawer close with
                    // entrance 3.
                    if (drawerController != null && drawerController.isDrawerOpen()) {
                        reportDrawerClose(3);
                    }
                }
            });
        }

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeWatcher, intentFilter);
        // A tab request stored on the application object is counted from the end of the page list
        // so it works with or without the VPN page. A request of 3 opens the last (data) page and
        // 2 opens the Wi-Fi page, which is index 2 of 4 or 1 of 3. Any other value is ignored, and
        // the request is then reset to -1 so it applies only once.
        if (TheApplication.pendingTabIndex != -1) {
            if (TheApplication.pendingTabIndex == 3) {
                viewPager.setCurrentItem(fragments.size() - 1);
            }
            if (TheApplication.pendingTabIndex == 2) {
                viewPager.setCurrentItem(fragments.size() - 2);
            }
            TheApplication.pendingTabIndex = -1;
        }
        // This reads the activity's current intent, so as long as that intent carries the
        // flow-notification extra, every resume returns to the data page.
        if (getIntent().getBooleanExtra("flowNotification", false)) {
            viewPager.setCurrentItem(fragments.size() - 1);
        }

        AppPreferences prefs = AppPreferences.getInstance(this);
        // Shows the smart-lock prompt once. The preference is cleared right after show so that
        // later resumes do not show it again. Confirming sets two settings flags to true and calls
        // s.a.
        if (prefs.getBoolean("key_is_need_show_smart_lock_dialog", false)) {
            SmartLockDialog smartLockDialog = new SmartLockDialog(this, true);
            smartLockDialog.setListener(new SmartLockDialog.SmartLockListener() {
                @Override
                public void onConfirm() {
                    SettingsStore settings = SettingsStore.getInstance();
                    settings.putBoolean("key_firewall_lock_user_has_change", true);
                    settings.putBoolean("key_is_locker_open", true);
                    s.a(MainActivity.this, getString(R.string.facebook_checker_dialog_action_confirm), true);
                }

                @Override
                public void onCancel() {

                }
            });
            smartLockDialog.show();

            //避免重复弹窗
            prefs.putBoolean("key_is_need_show_smart_lock_dialog", false);
        }

        // hookAnimating is recomputed from VpnManager on each resume before any swing starts.
        startHookIfNeeded();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (homeWatcher != null) {
            unregisterReceiver(homeWatcher);
            homeWatcher = null;
        }
        // Stops the hook when the screen is no longer in front, so no delayed restart fires while
        // the screen is paused.
        disableHookAnimation();
    }

    /**
     * Swings the check-in hook icon. Each round runs 1000 ms through 0, 1, 0, -1 and 0, repeats 4
     * more times in reverse, then rests 2000 ms and starts again while hookAnimating is true.
     */
    private void startHookAnimation() {
        if (dayCheckHook != null) {
            if (hookAnimator == null) {
                // The animated factor is later multiplied by 15, so the hook rotates between -15
                // and +15 degrees.
                hookAnimator = ValueAnimator.ofFloat(
                        0, 1, 0, -1, 0);
                // A repeat count of 4 means 5 passes in all, about 5 seconds of swinging per
                // round.
                hookAnimator.setRepeatCount(4);
                hookAnimator.setRepeatMode(ValueAnimator.REVERSE);
                hookAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float factor = (float) animation.getAnimatedValue();
                        dayCheckHook.setRotation(factor * 15);
                    }
                });
                hookAnimator.setDuration(1000);
                hookAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Rotation is reset at the end so that a cancelled or finished round never
                        // leaves the icon tilted.
                        dayCheckHook.setRotation(0);
                        if (hookAnimating) {
                            // Both the scheduling point and the delayed runnable check
                            // hookAnimating, so a pause inside the 2000 ms gap also cancels the
                            // restart.
                            TheApplication.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (hookAnimating) {
                                        startHookAnimation();
                                    }
                                }
                            }, 2000);
                        }
                    }
                });
            }
            // The animator is created once and restarted on later rounds. It is rebuilt only after
            // stopHookAnimation has cleared it.
            hookAnimator.start();
        }
    }

    /**
     * ValueAnimator.cancel also calls the end listener. That listener resets the rotation and,
     * because hookAnimating is already false, schedules nothing.
     */
    private void stopHookAnimation() {
        if (hookAnimator != null) {
            hookAnimator.cancel();
            hookAnimator = null;
        }
    }

    private void startHookIfNeeded() {
        hookAnimating = VpnManager.getInstance().isDayCheckAvailable();
        startHookAnimation();
    }

    /**
     * The flag is cleared before cancelling so that the end listener triggered by cancel does not
     * schedule another round.
     */
    private void disableHookAnimation() {
        hookAnimating = false;
        stopHookAnimation();
    }

    @Override
    protected void onDestroy() {
        // Releases the shown ad and removes both ad subscribers from the default EventBus. The
        // load subscriber may already have removed itself after its first result, which is why
        // each removal is guarded by isRegistered.
        super.onDestroy();
        if (pendingAd != null) {
            AdViewBinder.destroy(pendingAd);
            pendingAd = null;
        }
        if (EventBus.getDefault().isRegistered(adLoadSubscriber)) {
            EventBus.getDefault().unregister(adLoadSubscriber);
        }
        if (EventBus.getDefault().isRegistered(adClickSubscriber)) {
            EventBus.getDefault().unregister(adClickSubscriber);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentAction(intent);
    }

    /**
     * The guide overlay blocks back presses, an open drawer is closed first, and otherwise the
     * first press only shows a hint while a second press within 2000 ms performs the normal back
     * action.
     */
    @Override
    public void onBackPressed() {
        if (vpnGuideShowing)
            return;
        if (drawerController.isDrawerOpen()) {
            drawerController.closeDrawer(0);
        } else {
            // For example, a press at 10000 ms shows the hint and stores 10000. A press at 11500
            // ms is only 1500 ms later, so the screen closes. A press at 12500 ms would show the
            // hint again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(getApplicationContext(), R.string.home_double_click_exit_app_tips, Toast.LENGTH_SHORT).show();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Builds the screen. The order matters: vpnEnabled must be known before findViews and
     * initPager, the drawer and toolbar before the pager, and the open-locker flags before
     * initPager reads them. The launching intent's action is then applied, and the ad-load
     * subscriber is registered once.
     */
    @Override
    protected void initContent() {
        Intent i = getIntent();
        String action = i.getAction();
        if (action != null) {
            // A launcher start also opens the splash screen, while this screen's layout is still
            // built underneath it.
            if (action.equals(Intent.ACTION_MAIN)) {
                openSplash();
            }
        }
        setContentView(R.layout.activity_main);
        vpnEnabled = isArmDevice();
        findViews();
        // A limit of 3 keeps every page of the three- or four-page pager alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(3);
        initDrawer(this);
        initToolbar();

        if (!TextUtils.isEmpty(action) && action.equals("action_locker_firewall")) {
            openLockerFirewall = true;
        } else if (!TextUtils.isEmpty(action) && action.equals("action_locker_data_manager")) {
            openLockerDataManager = true;
        }

        reportHomeShow();
        // Reports the home screen first, with the current network type as the entrance.
        initPager();
        initTextStyles();
        VpnManager.getInstance().refreshState();
        // The same intent actions that onNewIntent handles are applied to the launching intent,
        // which already has the pager built.
        handleIntentAction(getIntent());
        if (!EventBus.getDefault().isRegistered(adLoadSubscriber)) {
            EventBus.getDefault().register(adLoadSubscriber);
        }
    }

    /**
     * Looks up the view fields and shows or hides the check-in button and title coin. Both appear
     * only when the device qualifies for VPN and the VPN feature switch is on. The title divider
     * is made invisible in both cases.
     */
    private void findViews() {
        viewPager = (ViewPager) ViewFinder.find(this, R.id.vp_main);
        homeTabButton = (RadioButton) ViewFinder.find(this, R.id.rb_main_1);
        vpnTabButton = (RadioButton) ViewFinder.find(this, R.id.rb_main_2);
        dataTabButton = (RadioButton) ViewFinder.find(this, R.id.rb_main_4);
        tabGroup = (RadioGroup) ViewFinder.find(this, R.id.rg_main);
        homeButton = (ImageButton) ViewFinder.find(this, R.id.ib_home);
        titleText = (TextView) ViewFinder.find(this, R.id.tv_home_title);
        toolbarHolder = (RelativeLayout) ViewFinder.find(this, R.id.toolbar_holder);
        aboutText = (TextView) ViewFinder.find(this, R.id.tv_drawer_about);
        feedbackText = (TextView) ViewFinder.find(this, R.id.tv_drawer_feedback);
        settingText = (TextView) ViewFinder.find(this, R.id.tv_drawer_setting);
        versionText = (TextView) ViewFinder.find(this, R.id.tv_drawer_app_version);
        vpnGuideStub = (ViewStub) ViewFinder.find(this, R.id.vs_vpn_guide);
        dayCheckContainer = (FrameLayout) findViewById(R.id.fl_day_check_container);
        dayCheckHook = (ImageView) findViewById(R.id.iv_day_check_hook);
        titleDivider = findViewById(R.id.v_title_divider);
        vpnTitleCoin = (ImageView) findViewById(R.id.iv_vpn_title_coin);

        if (vpnEnabled && VpnFeatureSwitch.getInstance().isEnabled()) {
            dayCheckContainer.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.INVISIBLE);
            vpnTitleCoin.setVisibility(View.VISIBLE);
        } else {
            dayCheckContainer.setVisibility(View.GONE);
            titleDivider.setVisibility(View.INVISIBLE);
            vpnTitleCoin.setVisibility(View.GONE);
        }
    }

    /**
     * Applies an intent action. Some actions open a feature screen and others move the pager. An
     * intent without an action does nothing.
     */
    private void handleIntentAction(Intent i) {
        if (i != null) {
            // home_from defaults to 1. Only a value of 2 makes the Wi-Fi expert action upload its
            // entrance statistic.
            int from = i.getIntExtra("home_from", 1);
            String action = i.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "action_wifi_detect":
                    openWifiDetect();
                    break;
                case "action_wifi_boost":
                    openOptimizeDetail();
                    break;
                case "action_wifi_expert":
                    if (from == 2) {
                        reportWifiExpertEntrance();
                    }
                    // Wi-Fi is always second from the end. For example, with 4 pages this selects
                    // index 2, and with 3 it selects index 1.
                    int count = viewPager.getAdapter().getCount();
                    if (count >= 2) {
                        viewPager.setCurrentItem(count - 2);
                    }
                    break;
                case "action_network_protect":
                    openNetProtect();
                    break;
                case "action_locker_firewall":
                    openFirewall();
                    break;
                case "action_locker_many_days":
                    openFlowManyDays();
                    break;
                case "action_locker_data_manager":
                    selectDataManagerTab();
                    break;
                // With VPN disabled, index 1 would be the Wi-Fi page, so selectVpnTab moves the
                // pager only when vpnEnabled is true.
                case "action_vpn":
                    selectVpnTab();
                    break;
                case "action_agree_privacy":
                    break;
                default:
                    break;
            }
        }
    }

    private void selectVpnTab() {
        if (vpnEnabled)
            viewPager.setCurrentItem(1);
    }

    /**
     * The data page is always the last one. The count check keeps the index at 1 or more.
     */
    private void selectDataManagerTab() {
        int count = viewPager.getAdapter().getCount();
        if (count >= 2) {
            viewPager.setCurrentItem(count - 1);
        }
    }

    private void openFirewall() {
        startActivity(new Intent(this, Firewall.class));
    }

    private void openFlowManyDays() {
        startActivity(new Intent(this, FlowManyDaysActivity.class));
    }

    private void openNetProtect() {
        startActivity(new Intent(this, NetProtectActivity.class));
    }

    private void openWifiDetect() {
        startActivity(new Intent(this, WifiDetectActivity.class));
    }

    public void openOptimizeDetail() {
        startActivity(new Intent(this, NewOptimizeDetailActivity.class));
    }

    private void openSplash() {
        startActivity(new Intent(this, SplashActivity.class));
    }

    //流量入口上报 - 首页
    private void reportFlowEntrance() {
        // Reports which data-page state the user lands in: entrance 1 when there is no telephony
        // service or the SIM is not ready, 2 when flow_set_up is not yet true, and 3 once it is
        // true.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        boolean simReady = false;
        if (telephonyManager != null) {
            simReady = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        }
        if (!simReady) {
            reportFlowIndexShow(1);
        } else {
            AppPreferences preferences = AppPreferences.getInstance(getApplicationContext());
            boolean isSetUp = preferences.getBoolean("flow_set_up", false);
            if (!isSetUp) {
                reportFlowIndexShow(2);
            } else {
                reportFlowIndexShow(3);
            }
        }
    }

    private void reportFlowIndexShow(int entrance) {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "f000_flow";
        entry.entrance = String.valueOf(entrance);
        AdStatsReporter.upload(entry);
        DebugLogger.error("jdoe", "FLOW_INDEX_SHOW : entrance>>" + entrance);
    }

    /**
     * Selects the Wi-Fi page directly by index, which is 2 with the VPN page and 1 without it.
     */
    public void selectWifiExpertTab() {
        if (vpnEnabled)
            viewPager.setCurrentItem(2);
        else
            viewPager.setCurrentItem(1);
    }

    private void reportHomeShow() {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "f000_home";
        entry.entrance = String.valueOf(getNetworkType());
        AdStatsReporter.upload(entry);
        DebugLogger.debug("MainActivity:statistics", "[a]:首页出现 OperateId" + entry.operateId + " entrance" + 1);
    }

    /**
     * Maps the connection to a statistics code. Wi-Fi is checked first, so a device on both Wi-Fi
     * and mobile reports 1. A connected mobile network alone gives 2, and anything else gives 3.
     */
    private int getNetworkType() {
        boolean wifiConnected = NetworkUtils.isWifiConnected();
        NetworkInfo info = NetworkUtils.getActiveNetworkInfo();
        boolean mobileConnected = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
        //判断网络类型
        int networkType = 0;
        if (wifiConnected) {
            networkType = 1;
        } else if (mobileConnected) {
            networkType = 2;
        } else {
            networkType = 3;
        }
        return networkType;
    }

    private void reportDrawerShow() {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "c000_drawer";
        DebugLogger.debug("statisticsSlideShow", entry.operateId);
        AdStatsReporter.upload(entry);
    }

    private void reportHomeTabClick() {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "c000_home_tab";
        DebugLogger.debug("statisticsClickHome", entry.operateId);
        AdStatsReporter.upload(entry);
    }

    private void reportWifiTabClick() {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "c000_wifi_tab";
        DebugLogger.debug("statisticsClickWiFiExpert", entry.operateId);
        AdStatsReporter.upload(entry);
    }

    private void reportDataTabClick() {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "c000_package_tab";
        DebugLogger.debug("statisticsClickDataManager", entry.operateId);
        AdStatsReporter.upload(entry);
    }

    /**
     * Uploads the Wi-Fi connection statistic with entrance 1, and sets tab to 1 when Wi-Fi is
     * switched on or 2 when it is off.
     */
    public void reportWifiConnect() {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "f000_wifi_conn";
        entry.entrance = String.valueOf(1);
        if (NetworkUtils.isWifiEnabled(getApplicationContext())) {
            entry.tab = String.valueOf(1);
        } else {
            entry.tab = String.valueOf(2);
        }
        AdStatsReporter.upload(entry);
        DebugLogger.info("asmith","mOpeateId>>"+entry.operateId+" ,entrance>> "+entry.entrance+" ,tab>> "+ entry.tab);
    }
    /**
     * Uploads a drawer-close event. The only caller shown, the home-key listener, passes 3.
     */
    private void reportDrawerClose(int entrance) {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "t000_drawer_close";
        entry.entrance = String.valueOf(entrance);
        AdStatsReporter.upload(entry);
        DebugLogger.info("asmith", "mOpeateId" + entry.operateId+",entrance>>"+entrance);
    }
    /**
     * Uses the same operate id as reportWifiConnect but with fixed entrance 3 and tab 2, to mark a
     * Wi-Fi expert arrival.
     */
    private void reportWifiExpertEntrance() {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "f000_wifi_conn";
        entry.entrance = String.valueOf(3);
        entry.tab = String.valueOf(2);
        AdStatsReporter.upload(entry);
        DebugLogger.info("asmith", "mOpeateId>>" + entry.operateId + " ,entrance>> " + entry.entrance + " ,tab>> " + entry.tab);
    }

    /**
     * Receives ad-load results on the main thread. Results for positions other than 115 are
     * ignored.
     */
    private final EventSubscriber<AdLoadedEvent> adLoadSubscriber = new EventSubscriber<AdLoadedEvent>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventMainThread(AdLoadedEvent event) {
            int adId = event.getAdPositionId();
            if (adId == 115) {
                // It unregisters itself before doing any work, so only the first position-115
                // result after registration is handled.
                if (EventBus.getDefault().isRegistered(adLoadSubscriber)) {
                    EventBus.getDefault().unregister(adLoadSubscriber);
                }
                ArrayList<AdSource> list = event.getAdSources();
                AdModuleInfoBean adModuleInfoBean = event.getModuleInfoBean();
                // The load for this position is marked finished whether or not any ad source came
                // back.
                AdLoader.getInstance().finishLoad(adId);
                // Only the first returned source is used. The click subscriber is registered just
                // when an ad is actually shown, and impressions are recorded only after the view
                // has been built.
                if (list != null && list.size() > 0) {
                    EventBus.getDefault().register(adClickSubscriber);
                    AdSource adSource = list.get(0);
                    pendingAd = AdWrapperFactory.create(adId, adSource, adModuleInfoBean);
                    showDayCheckAd(pendingAd);
                    AdViewBinder.recordAdShown(getApplicationContext(), pendingAd);
                }
                // Module info is saved even when the source list is empty or null.
                AdCacheManager.getInstance().saveModuleInfo(adModuleInfoBean);
            }
        }
    };

    /**
     * Records a click only when the event's position id matches the ad currently held in
     * pendingAd, so clicks on ads from other positions are skipped.
     */
    private final EventSubscriber<AdClickEvent> adClickSubscriber = new EventSubscriber<AdClickEvent>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventMainThread(AdClickEvent event) {
            if (pendingAd != null && pendingAd.getAdPositionId() == event.getAdPositionId()) {
                AdViewBinder.recordAdClicked(getApplicationContext(), pendingAd);
            }
        }
    };

    /**
     * Builds the view for a loaded ad inside a freshly inflated container. Each ad type gets its
     * own layout, and the title, description, action and icon views are then bound and registered
     * for clicks in a common way. The container is replaced on every call even if the ad is null.
     */
    public void showDayCheckAd(AdData ad) {
        dayCheckAdContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.vpn_day_check_ad_container, null);
        if (ad == null || dayCheckAdContainer == null) {
            return ;
        }
        View adView = null;
        ImageView iconAdView = null;
        TextView titleAdView = null;
        TextView descAdView = null;
        TextView actionAdView = null;

        // The AdMob branches register their views with the native ad view before setNativeAd.
        // Install ads register the icon as an icon, while content ads register it as the logo.
        if (ad.isAdMobAppInstallAd()) { // admob安装广告
            NativeAppInstallAdView adInstallAdView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.vpn_day_check_admob_install_ad_layout, null);
            adView = adInstallAdView.findViewById(R.id.ad_container);
            iconAdView = (ImageView) adInstallAdView.findViewById(R.id.iv_ad_icon);
            titleAdView = (TextView) adInstallAdView.findViewById(R.id.tv_ad_title);
            descAdView = (TextView) adInstallAdView.findViewById(R.id.tv_ad_desc);
            actionAdView = (TextView) adInstallAdView.findViewById(R.id.btn_ad_download);
            actionAdView.setText(getResources().getString(R.string.ad_install_now));
            // In every branch the close button hides the whole container rather than removing it.
            View adCloseView = adInstallAdView.findViewById(R.id.iv_ad_close);
            if (adCloseView != null) {
                adCloseView.setOnClickListener(new  View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dayCheckAdContainer.setVisibility(View.GONE);
                    }
                });
            }
            adInstallAdView.setHeadlineView(titleAdView); // 标题
            adInstallAdView.setBodyView(descAdView); // 描述
            adInstallAdView.setCallToActionView(actionAdView); // 触发按钮
            adInstallAdView.setIconView(iconAdView); // 广告图标
            adInstallAdView.setNativeAd(ad.getAdMobAppInstallAd());
            dayCheckAdContainer.addView(adInstallAdView);

        } else if (ad.isAdMobContentAd()) { // admob内容广告
            NativeContentAdView adContentAdView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.vpn_day_check_admob_content_ad_layout, null);
            adView = adContentAdView.findViewById(R.id.ad_container);
            iconAdView = (ImageView) adContentAdView.findViewById(R.id.iv_ad_icon);
            titleAdView = (TextView) adContentAdView.findViewById(R.id.tv_ad_title);
            descAdView = (TextView) adContentAdView.findViewById(R.id.tv_ad_desc);
            actionAdView = (TextView) adContentAdView.findViewById(R.id.btn_ad_download);
            actionAdView.setText(getResources().getString(R.string.ad_install_now));
            View adCloseView = adContentAdView.findViewById(R.id.iv_ad_close);
            if (adCloseView != null) {
                adCloseView.setOnClickListener(new  View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dayCheckAdContainer.setVisibility(View.GONE);
                    }
                });
            }
            adContentAdView.setHeadlineView(titleAdView); // 标题
            adContentAdView.setBodyView(descAdView); // 描述
            adContentAdView.setCallToActionView(actionAdView); // 触发按钮
            adContentAdView.setLogoView(iconAdView); // 广告logo
            adContentAdView.setNativeAd(ad.getAdMobContentAd());
            dayCheckAdContainer.addView(adContentAdView);
        } else if (ad.isMoPubNativeAd()) {
            // The MoPub native view is created from the renderer passed with the load request,
            // then rendered, and the same ids are looked up inside it.
            NativeAd moPubNativeAd = ad.getMoPubNativeAd();
            View moPubAdView = moPubNativeAd.createAdView(TheApplication.getInstance(), null);
            moPubNativeAd.renderAdView(moPubAdView);

            adView = moPubAdView.findViewById(R.id.ad_container);
            iconAdView = (ImageView) moPubAdView.findViewById(R.id.iv_ad_icon);
            titleAdView = (TextView) moPubAdView.findViewById(R.id.tv_ad_title);
            descAdView = (TextView) moPubAdView.findViewById(R.id.tv_ad_desc);
            actionAdView = (TextView) moPubAdView.findViewById(R.id.btn_ad_download);

            View adCloseView = moPubAdView.findViewById(R.id.iv_ad_close);
            if (adCloseView != null) {
                adCloseView.setOnClickListener(new  View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dayCheckAdContainer.setVisibility(View.GONE);
                    }
                });
            }

            // The flat image and the choices icon in the MoPub layout are hidden.
            ImageView flatView = (ImageView) moPubAdView.findViewById(R.id.iv_ad_flat);
            if (flatView != null) {
                flatView.setVisibility(View.GONE);
            }
            ImageView choiceView = (ImageView) moPubAdView.findViewById(R.id.iv_ad_choice);
            if (choiceView != null) {
                choiceView.setVisibility(View.GONE);
            }

            // prepare is called only after rendering and the view lookups, just before the view is
            // attached to the container.
            moPubNativeAd.prepare(moPubAdView);
            dayCheckAdContainer.addView(moPubAdView);
        } else if (ad.isMoPubBannerAd()) {
            // mopub
            dayCheckAdContainer.addView(ad.getMoPubView());

        } else if (ad.isAdMobBannerAd()) {
            // admob banner
            dayCheckAdContainer.addView(ad.getAdMobBannerView());
        } else if (ad.isFacebookNativeAd()) {
            //facebook
            FrameLayout newVpnHomeAd = (FrameLayout) getLayoutInflater().inflate(R.layout.vpn_day_check_ad_layout, null);
            // For the Facebook native branch, the choices icon opens the Facebook ad-choices page
            // through AdChoicesLauncher.
            ImageView choiceView = (ImageView) newVpnHomeAd.findViewById(R.id.iv_ad_choice);
            if (choiceView != null) {
                choiceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdChoicesLauncher.openUrl(TheApplication.getAppContext(), "https://m.facebook.com/ads/ad_choices");
                    }
                });
            }

            adView = newVpnHomeAd.findViewById(R.id.ad_container);
            iconAdView = (ImageView) newVpnHomeAd.findViewById(R.id.iv_ad_icon);
            titleAdView = (TextView) newVpnHomeAd.findViewById(R.id.tv_ad_title);
            descAdView = (TextView) newVpnHomeAd.findViewById(R.id.tv_ad_desc);
            actionAdView = (TextView) newVpnHomeAd.findViewById(R.id.btn_ad_download);
            if (null != actionAdView) {
                actionAdView.setText(TheApplication.getAppContext().getResources().getString(R.string.ad_install_now));
            }

            View adCloseView = newVpnHomeAd.findViewById(R.id.iv_ad_close);
            if (adCloseView != null) {
                adCloseView.setOnClickListener(new  View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dayCheckAdContainer.setVisibility(View.GONE);
                    }
                });
            }
            dayCheckAdContainer.addView(newVpnHomeAd);
        } else {
            // Any other ad type reuses the Facebook-style layout but hides its choices icon.
            FrameLayout vpnHomeAd = (FrameLayout) getLayoutInflater().inflate(R.layout.vpn_day_check_ad_layout, null);
            ImageView choiceView = (ImageView) vpnHomeAd.findViewById(R.id.iv_ad_choice);
            if (choiceView != null) {
                choiceView.setVisibility(View.GONE);
            }

            adView = vpnHomeAd.findViewById(R.id.ad_container);
            iconAdView = (ImageView) vpnHomeAd.findViewById(R.id.iv_ad_icon);
            titleAdView = (TextView) vpnHomeAd.findViewById(R.id.tv_ad_title);
            descAdView = (TextView) vpnHomeAd.findViewById(R.id.tv_ad_desc);
            actionAdView = (TextView) vpnHomeAd.findViewById(R.id.btn_ad_download);
            if (null != actionAdView) {
                actionAdView.setText(TheApplication.getAppContext().getResources().getString(R.string.ad_install_now));
            }
            View adCloseView = vpnHomeAd.findViewById(R.id.iv_ad_close);
            if (adCloseView != null) {
                adCloseView.setOnClickListener(new  View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dayCheckAdContainer.setVisibility(View.GONE);
                    }
                });
            }
            dayCheckAdContainer.addView(vpnHomeAd);
        }

        // For the two banner types no child views were looked up, so these binders and the click
        // registration receive null views in that case.
        AdViewBinder.bindTitle(ad, titleAdView);
        AdViewBinder.bindDescription(ad, descAdView);
        AdViewBinder.bindCallToAction(ad, actionAdView);
        AdViewBinder.bindIcon(TheApplication.getAppContext(), ad, iconAdView);

        AdViewBinder.prepare(ad);
        // The root container and the four text and icon views are registered together as the click
        // targets for the ad's underlying object.
        AdViewBinder.registerClickViews(TheApplication.getAppContext(), ad, ad.getAdObject(), adView, iconAdView, descAdView, titleAdView, actionAdView);
    }
}
