/*
 * Drives the home screen: a header with a pulsing circle, the network name, a device count and
 * three tappable status texts, above a sliding panel that holds a list of features. NetworkMonitor
 * reports the connection through onWifiConnected, onMobileConnected and onNoNetwork, which set
 * connectionState (0 none, 1 mobile, 2 Wi-Fi), suspicious and needsRecheck. Those fields then pick
 * the header gradient, the icons, and what a tap on the circle or a status text opens.
 * onCreateView builds the view once and reuses it, onResume starts the pulse, signal listening and
 * scan timer, onPause stops them, and onDestroy releases the helpers. Several updaters each
 * rewrite one entry of detailList by position, and those positions shift by one when the firewall
 * row is shown.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jb.netsecurity.R;
import com.jb.netsecurity.SafeBroadcastReceiver;
import com.jb.netsecurity.TheApplication;
import com.jb.netsecurity.function.flowmanagement.activity.FlowDailyDetailActivity;
import com.jb.netsecurity.function.hotspot.activity.HotspotActivity;
import com.jb.netsecurity.function.menu.MenuFeedbackActivity;
import com.jb.netsecurity.function.netspeedprotect.activity.NetProtectActivity;
import com.jb.netsecurity.function.networkoptimization.NewOptimizeDetailActivity;
import com.jb.netsecurity.function.privacy.PrivacyManager;
import com.jb.netsecurity.function.processinfo.ProcessInfoActivity;
import com.jb.netsecurity.function.rubnetwork.activity.NoneNetActivity;
import com.jb.netsecurity.function.rubnetwork.activity.RubNetWorkLoadingActivity;
import com.jb.netsecurity.homepage.MainActivity;
import com.jb.netsecurity.manager.AppPreferences;
import com.jb.netsecurity.manager.SystemServiceManager;
import com.jb.netsecurity.newHomePage.view.SlidingUpPanelLayout;
import com.jb.netsecurity.newfragment.Firewall;
import com.jb.netsecurity.newwifidetect.SingleTest;
import com.jb.netsecurity.newwifidetect.result.WiFiScanResultActivity;
import com.jb.netsecurity.newwifidetect.wifidetecttogether.WifiDetectActivity;
import com.jiubang.commerce.ad.sdk.MoPubAdConfig;
import com.jiubang.commerce.ad.sdk.MoPubNativeConfig;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 类描述：APP首页
 */

public class HomePageFragment extends BaseFragment {

    /**
     * Its measured height, plus 55dp (and another 20dp from Lollipop on), becomes expandedHeight
     * once layout has run.
     */
    private View blankStuffTop;

    // 小白球及其父容器布局
    private View circleView;
    /**
     * Its alpha pulses with the animation, and it is hidden whenever the panel is slid away from
     * its resting position.
     */
    private View circleProgressView;
    /**
     * The circle's tap target. Its measured height becomes circleHeight, and applySlideOffset
     * scales and moves it together with ballInfoLayout.
     */
    private View wifiBgView;
    private ImageView wifiLogoView;
    /**
     * Scaled and translated in step with wifiBgView, so that the text inside the circle stays
     * aligned with it.
     */
    private LinearLayout ballInfoLayout;
    /**
     * Used only to post the runnable that reads circle sizes after layout.
     */
    private FrameLayout animContainer;

    //cardInfo
    private TextView machineNumberText;
    /**
     * Shows the status sentence for the current network. setFirewallState swaps its text size with
     * machineNumberText.
     */
    private TextView wifiNameText;

    // 网络信息父布局
    private View blankStuffView;
    /**
     * The three status texts are click targets handled in onClick, and each callback for a
     * connection type enables or disables them.
     */
    private TextView connectStatusText;
    private TextView safeStatusText;
    private TextView speedStatusText;
    /**
     * Moves up with the panel during the first slide phase, then fades out and hides in the
     * second.
     */
    private LinearLayout scanResultLayout;
    /**
     * Acts as the panel's drag handle. Its measured width is the radius of the header gradient.
     */
    private LinearLayout headLayout;

    /**
     * Its background is replaced by the radial gradient in setFirewallState.
     */
    private SlidingUpPanelLayout slidingPanel;

    /**
     * On releases below Lollipop its height is reduced by 20dp after the first layout.
     */
    private View actionBarView;

    private ListView mainListView;
    /**
     * Each dialog is built on first show and kept until its dismiss method clears it, so the
     * listener given on that first show stays in use.
     */
    private HomeDialog firstDialog;
    private HomeDialog secondDialog;
    private HomeDialog thirdDialog;

    /**
     * The last known device count, taken from the record cache or from the scan-finished
     * broadcast. onResume applies it again.
     */
    private int machineCount;
    /**
     * Null whenever the pulse is stopped, because stopPulseAnimation discards the animator and
     * startPulseAnimation builds a new one.
     */
    private ValueAnimator pulseAnimator;
    /**
     * Updates machineCount from the scan-finished broadcast. It is registered in onCreateView and
     * unregistered in onDestroy.
     */
    private SafeBroadcastReceiver scanReceiver;

    /**
     * Reloaded and restarted with the current time on each onResume, and stopped in onDestroy.
     */
    private BoostRecordHelper scanTimer;
    /**
     * The source of every connection callback. It is started once in onCreateView and polled again
     * on resume and on main-thread events.
     */
    private NetworkMonitor networkMonitor;
    /**
     * Applies the transparent status bar on every resume.
     */
    private StatusHelper statusHelper;
    private MainActivity mainActivity;
    /**
     * 手机信号
     */
    private TelephonyManager telephonyManager;
    /**
     * Created in onWifiNameChanged. It listens for signal strength only between onResume and
     * onPause.
     */
    private PhoneStateListener signalListener;

    /**
     * The scanResultLayout offset at the end of the first slide phase, and the base for its
     * movement in the second phase.
     */
    private float panelTranslation;

    /**
     * These header measurements are filled in by posted runnables after the first layout, and stay
     * zero until then.
     */
    private int circleOffset;
    private int circleHeight;
    private int expandedHeight;
    private int titleTop;
    private float headerBottom;
    /**
     * True when NetworkMonitor reports the current Wi-Fi record as not checked. It turns the
     * header yellow and the title into the unchecked text.
     */
    private boolean suspicious;
    /**
     * 0 means no network, 1 mobile data and 2 Wi-Fi. It selects the branch in onBallClick,
     * openSpeedTest and both signal icon updaters.
     */
    private int connectionState;
    /**
     * Mirrors the last setFirewallState argument and is sent to the detection screens as the
     * "wifiState" extra.
     */
    private boolean firewallOn;

    //距上次检测超过12小时
    private boolean needsRecheck = false;
    private TextView detectText;
    /**
     * Kept across onCreateView calls so that the view tree, helpers and receivers are built only
     * once.
     */
    private View rootView;
    /**
     * Set in onAttach and cleared in onDetach. The pulse and the Wi-Fi icon update do nothing
     * while it is false.
     */
    private boolean attached;
    /**
     * Becomes true only after the circle sizes are measured, so the pulse never starts with zero
     * sizes.
     */
    private boolean layoutReady;
    /**
     * The last animated value actually applied. It lets updates smaller than maxStep be skipped.
     */
    private float animProgress;
    /**
     * Prevents starting the pulse twice. onPanelSlide calls startPulseAnimation on every frame at
     * offset 0.
     */
    private boolean animating;

    private HomeListAdapter homeAdapter;
    /**
     * Holds CharSequence so that the colored spans survive. Each slot is rewritten in place by
     * index, so its order must match the titles and icons lists.
     */
    private List<CharSequence> detailList;
    /**
     * Read once in setupList. Every later index into detailList, and the click switch, depend on
     * it.
     */
    private boolean firewallEnabled; //防火墙功能是否显示

    /**
     * Inflates and wires the screen on the first call only. A later call returns the same view
     * after detaching it from the parent it had.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        // A view can have only one parent. Re-adding the cached rootView without removing it from
        // its old container would throw IllegalStateException.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_new_home_page, null);
            bindViews(rootView);
            setupList();
            // Created after the views and the list exist, because its callbacks write to both.
            networkMonitor = new NetworkMonitor(this, new NetworkMonitorSource());
            scanTimer = new BoostRecordHelper(this, new ScanTimerSource());
            statusHelper = new StatusHelper(getActivity());

            // Started before the layout callbacks are posted, so connection callbacks can arrive
            // before the circle is measured. The pulse waits for layoutReady anyway.
            networkMonitor.start();
            setupLayoutCallbacks(rootView);

            //设置slidingPanel高度
            slidingPanel.setPanelHeight(DimenUtils.dpToPx(46.0F));
            // Dragging the header moves the panel, while mainListView keeps its own scrolling
            // until the panel is fully expanded.
            slidingPanel.setDragView(headLayout);
            slidingPanel.setScrollableView(mainListView);

            bindClickListeners();
            // Must follow the creation of networkMonitor, because it reaches updateCpuItem, which
            // may ask networkMonitor for a live CPU rate.
            initPaints();

            registerScanReceiver();

            // Both the list click handler and onClick ask clickFilter before acting, with this
            // 1000 ms interval.
            clickFilter.setInterval(1000L);

            // EventBus throws if the same subscriber is registered twice, so the check keeps a
            // repeat registration from failing.
            if (!TheApplication.getEventBus().isRegistered(mainThreadSubscriber)) {
                TheApplication.getEventBus().register(mainThreadSubscriber);
            }
        } else {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Looks up every view field once. All later methods assume these fields are set.
     */
    private void bindViews(View rootView) {
        blankStuffTop = ViewFinder.find(rootView, R.id.v_home_blank_stuff2);
        circleView = ViewFinder.find(rootView, R.id.view_home_circle);
        circleProgressView = ViewFinder.find(rootView, R.id.iv_circle_progress);
        wifiBgView = ViewFinder.find(rootView, R.id.iv_main_wifi_bg);
        wifiLogoView = (ImageView) ViewFinder.find(rootView, R.id.iv_wifi_logo);
        ballInfoLayout = (LinearLayout) ViewFinder.find(rootView, R.id.ll_main_ball_info);
        animContainer = (FrameLayout) ViewFinder.find(rootView, R.id.fl_home_anim_container);

        machineNumberText = (TextView) ViewFinder.find(rootView, R.id.tv_machine_number);
        wifiNameText = (TextView) ViewFinder.find(rootView, R.id.tv_wifi_name);

        blankStuffView = ViewFinder.find(rootView, R.id.v_home_blank_stuff);
        connectStatusText = (TextView) ViewFinder.find(rootView, R.id.tv_wifi_connect_status);
        safeStatusText = (TextView) ViewFinder.find(rootView, R.id.tv_wifi_safe_status);
        speedStatusText = (TextView) ViewFinder.find(rootView, R.id.tv_wifi_speed_status);
        scanResultLayout = (LinearLayout) ViewFinder.find(rootView, R.id.ll_main_scan_result);

        headLayout = (LinearLayout) ViewFinder.find(rootView, R.id.ll_home_head);
        slidingPanel = (SlidingUpPanelLayout) ViewFinder.find(rootView, R.id.supl_main_root);
        actionBarView = ViewFinder.find(rootView, R.id.home_transparent_action_bar);

        mainListView = (ListView) ViewFinder.find(rootView, R.id.lv_main);
        detectText = (TextView) ViewFinder.find(rootView, R.id.tv_detect);

    }


    /**
     * 初始化paint
     */
    private void initPaints() {

        // Anti-aliasing is set on the paints of the header texts before their first draw.
        machineNumberText.getPaint().setAntiAlias(true);
        wifiNameText.getPaint().setAntiAlias(true);
        connectStatusText.getPaint().setAntiAlias(true);
        safeStatusText.getPaint().setAntiAlias(true);
        speedStatusText.getPaint().setAntiAlias(true);

        // Fills the device count from the cache for the current network. -1 tells updateCpuItem
        // there is no value from a service, so it uses the stored or live rate.
        loadWifiSsid();
        updateCpuItem(-1);

    }

    /**
     * Builds three parallel lists (titles, details, icons) whose order must match the position
     * switch below. With the firewall, the rows are optimize, protect, firewall, network loading,
     * flow, hotspot and process. Without it, each row after protect moves up by one.
     */
    private void setupList() {
        //防火墙在sim卡ready的状态下才展示
        firewallEnabled = isSimReady();

        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id doubles as the key for the click filter, so a quick second tap on the
                // same row is ignored.
                DebugLogger.debug("setOnItemClickListener", "position" + position);
                //防抖处理
                if (clickFilter.isFastClick((int) id)) {
                    return;
                }
                //防火墙Item逻辑处理
                if (firewallEnabled) {
                    // The SIM was ready at setup, so position 2 is the firewall row and every
                    // later row is one position further down.
                    switch (position) {
                        case 0:
                            openOptimize();
                            logOptiStat();
                            break;

                        case 1:
                            openNetProtect();
                            logNetStat();
                            break;

                        case 2:
                            openFirewall();
                            break;

                        case 3:
                            openNetworkLoading();
                            logCadgeStat();
                            break;

                        case 4:
                            openFlowDetail();
                            logFlowStat();
                            break;

                        case 5:
                            openHotspot();
                            logHotStat();
                            break;

                        case 6:
                            openProcessInfo();
                            logProcessStat();
                            break;
                        default:
                            break;
                    }
                    //无防火墙Item逻辑处理
                } else {
                    // Without the firewall row, positions 2 to 5 map to the rows that sit at 3 to
                    // 6 in the other branch.
                    switch (position) {
                        case 0:
                            openOptimize();
                            logOptiStat();
                            break;

                        case 1:
                            openNetProtect();
                            logNetStat();
                            break;

                        case 2:
                            openNetworkLoading();
                            logCadgeStat();
                            break;

                        case 3:
                            openFlowDetail();
                            logFlowStat();
                            break;

                        case 4:
                            openHotspot();
                            logHotStat();
                            break;

                        case 5:
                            openProcessInfo();
                            logProcessStat();
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // 标题
        List<String> titles = new ArrayList<>();
        titles.add(AdChoicesLauncher.getString(R.string.tv_new_3));
        titles.add(AdChoicesLauncher.getString(R.string.tv_new_2));
        if (firewallEnabled) {
            // The firewall entry is added at index 2 in all three lists, which is why later
            // updaters add 1 to their index when firewallEnabled is true.
            titles.add(AdChoicesLauncher.getString(R.string.home_item_firewall));
        }
        titles.add(AdChoicesLauncher.getString(R.string.tv_new_5));
        titles.add(AdChoicesLauncher.getString(R.string.tv_new_7));
        titles.add(AdChoicesLauncher.getString(R.string.home_item_person_hot_spot));
        titles.add(AdChoicesLauncher.getString(R.string.home_item_real_time_process_info));

        // 描述
        detailList = new ArrayList<>();
        // The slots at indices 2+f (devices), 3+f (flow) and 5+f (process) are replaced later by
        // updateMachineNumber, updateTimeText and updateCpuItem, where f is 1 with the firewall
        // row and 0 without it.
        detailList.add(AdChoicesLauncher.getString(R.string.tv_new_4));
        detailList.add(AdChoicesLauncher.getString(R.string.netprotect_sub_title));
        if (firewallEnabled) {
            detailList.add(AdChoicesLauncher.getString(R.string.home_item_firewall_detail));
        }
        detailList.add(AdChoicesLauncher.getString(R.string.tv_new_6));
        detailList.add(AdChoicesLauncher.getString(R.string.tv_new_8));
        detailList.add(AdChoicesLauncher.getString(R.string.home_item_person_hot_spot_detail));
        detailList.add(AdChoicesLauncher.getString(R.string.home_item_real_time_process_info_detail));

        //icons
        List<Integer> icons = new ArrayList<>();
        icons.add(R.drawable.home_item_icon_new_2);
        icons.add(R.drawable.icon_net_protect);
        if (firewallEnabled) {
            icons.add(R.drawable.home_item_icon_firewall);
        }
        icons.add(R.drawable.home_item_icon_new_3);
        icons.add(R.drawable.home_item_icon_new_4);
        icons.add(R.drawable.personal_hotspot);
        icons.add(R.drawable.real_time_procress_info);

        // The adapter receives the same list object, so in-place changes to detailList show up
        // after notifyDataSetChanged.
        homeAdapter = new HomeListAdapter(icons, titles, detailList);
        mainListView.setAdapter(homeAdapter);
    }

    /**
     * Returns false when no TelephonyManager is available, which hides the firewall row.
     */
    private boolean isSimReady() {
        TelephonyManager telephonyManager = SystemServiceManager.getInstance().getServices().getTelephonyManager();
        return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Picks the CPU percentage for the process row. A positive value passed in wins. Otherwise the
     * stored value is used once privacy is agreed, or a live rate before that, and a still
     * negative result falls back to the live rate. For example, passing -1 with a stored -1 leads
     * to networkMonitor.getCpuRate().
     */
    private void updateCpuItem(int dataFromService) {
        //从SP中取出数据再进来；如果第一次进来从sp取不到数据；就现场计算CPU使用率
        int cpuRateNum;
        if (PrivacyManager.isPrivacyAgreed()) {
            DebugLogger.debug("setDefaultCPURate", "从sp取");
            cpuRateNum = AppPreferences.getInstance(TheApplication.getAppContext()).getInt("key_last_cpu_scan_result", -1);
            DebugLogger.debug("saveLastData", "====" + cpuRateNum);
            // 第一次进去
        } else {
            DebugLogger.debug("setDefaultCPURate", "第一次进去，现场计算");
            cpuRateNum = (int) networkMonitor.getCpuRate();
        }

        // Zero and negative values, which include an activity result code with no data, never
        // override the stored or computed rate.
        if (dataFromService > 0) {
            DebugLogger.debug("saveLastData", "+++" + dataFromService);
            cpuRateNum = dataFromService;
        }
        // 计算完成，还是没有数据，现场计算
        if (cpuRateNum < 0) {
            DebugLogger.debug("setDefaultCPURate", "没取到数据，现场计算");
            cpuRateNum = (int) networkMonitor.getCpuRate();
        }

        //进程信息
        String processInfo = String.format(AdChoicesLauncher.getString(R.string.home_item_real_time_process_info_detail), cpuRateNum +"%");
        SpannableStringBuilder builderTwo = new SpannableStringBuilder(processInfo);
        // For 37 the text "37%" has length 3, so in a US locale the span covers characters 0 to 4.
        // In CN, TW or HK it covers 8 to 12.
        int numberLength = (cpuRateNum + "%").length();

        int start = 0; // 高亮开始位置
        // The offset of the number inside the translated sentence depends on the locale. Other
        // countries keep start 0.
        switch (mainActivity.getResources().getConfiguration().locale.getCountry()) {
            case "US":
                start = 0;
                break;
            case "CN":
            case "TW":
            case "HK":
                start = 8;
                break;
            default:break;

        }
        builderTwo.setSpan(new ForegroundColorSpan(Color.parseColor("#effaff")), start, numberLength + start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (detailList != null) {
            // Index 5+f is the process row: 5 without the firewall entry and 6 with it. Removing
            // and re-inserting keeps the list length unchanged.
            detailList.remove(5 + (firewallEnabled ? 1 : 0));
            detailList.add(5 + (firewallEnabled ? 1 : 0), builderTwo);
        }
        if (homeAdapter != null) {
            homeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only updates the device count when there is a non-empty SSID. With no Wi-Fi info,
     * machineCount and the row keep their previous values.
     */
    private void loadWifiSsid() {
        WifiManager wifiManager = SystemServiceManager.getInstance().getServices().getWifiManager();
        String ssid = null;
        if (null != wifiManager) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (null != info) {
                ssid = info.getSSID();
            }
        }
        if (!TextUtils.isEmpty(ssid)) {
            // WifiManager returns SSIDs wrapped in double quotes. They are stripped so the name
            // matches the key used by WifiRecordCache.
            ssid = ssid.replace("\"", "");
            machineCount = WifiRecordCache.getInstance().getMachineCount(ssid);
            updateMachineNumber(machineCount);
        }
    }

    private void registerScanReceiver() {
        scanReceiver = new SafeBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the "total" extra sets the count to 0.
                int newCount = intent.getIntExtra("total", 0);
                machineCount = newCount;
                updateMachineNumber(newCount);
            }
        };
        IntentFilter filter = new IntentFilter("com.jb.netsecurity.rubnetwork.SCANFINISH");
        // Skips registering again if the receiver is already registered.
        if (!scanReceiver.isRegistered()) {
            scanReceiver.register(getContext(), filter);
        }
    }

    /**
     * 设置视图布局完成后的回调以及面板滑动的监听
     *
     * @param view
     */
    @SuppressLint("NewApi")
    public void setupLayoutCallbacks(View view) {
        // Posted runnables run after the view is attached and laid out, so the measured sizes read
        // here are real rather than zero.
        headLayout.post(new Runnable() {
            @Override
            public void run() {
                headerBottom = headLayout.getMeasuredHeight() + headLayout.getTop();
                DebugLogger.debug("NewHomePage", "onGlobalLayout: " + headerBottom);
                //5.0以下的设置状态栏透明问题
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                    ViewGroup.LayoutParams params = actionBarView.getLayoutParams();
                    // Shrinks the action bar placeholder by 20dp below Lollipop. This runs once
                    // per onCreateView that builds the view.
                    params.height = params.height-DimenUtils.dpToPx(20.0F);
                    actionBarView.setLayoutParams(params);
                }

            }
        });

        animContainer.post(new Runnable() {
            @Override
            public void run() {
                titleTop = machineNumberText.getTop();
                // 容器的高度
                circleHeight = wifiBgView.getMeasuredHeight();
                //蓝色球偏离中心的距离
                circleOffset = (circleView.getMeasuredHeight() - circleHeight) / 2 + DimenUtils.dpToPx(20.0F);

                // From here on startPulseAnimation may run. It starts at once only if the fragment
                // is visible to the user.
                layoutReady = true;
                if (getUserVisibleHint()) {
                    startPulseAnimation();
                }

                //下拉的距离
                expandedHeight = blankStuffTop.getMeasuredHeight() + DimenUtils.dpToPx(55.0F);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                   expandedHeight = expandedHeight + DimenUtils.dpToPx(20.0F);
                }
            }
        });

        slidingPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @SuppressLint("NewApi")
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // top is the travel unit of 200dp minus the 46dp panel height, so 154dp, or 308px
                // at density 2.
                int top = DimenUtils.dpToPx(200.0F) - DimenUtils.dpToPx(46.0F);
                float range = panel.getMeasuredHeight() * slideOffset;
                // Rescales the offset from 0..1 into units of top. For example, a 616px panel at
                // slideOffset 0.5 gives range 308 and v 1.0, so v can go past 1 and reach the 1.8
                // phase in applySlideOffset.
                float v = range / top;

                applySlideOffset(top, v);

                // Only the exact resting position shows the circle and restarts the pulse. Any
                // drag hides it and cancels the animation.
                if (slideOffset == 0) {
                    startPulseAnimation();

                    circleProgressView.setVisibility(View.VISIBLE);
                    circleView.setVisibility(View.VISIBLE);
                } else {
                    stopPulseAnimation();

                    circleProgressView.setVisibility(View.INVISIBLE);
                    circleView.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });
    }

    /**
     * 根据滑动比例调整头部各视图的缩放与位移
     */

    @SuppressLint("NewApi")
    private void applySlideOffset(int top, float slideOffset) {

        // Runs in three phases of slideOffset, measured in units of top. Up to 0.6 it scales and
        // moves everything proportionally. From 0.6 to 1.8 it holds scale 0.7 and moves by half of
        // top per unit while the scan results fade. Past 1.8 it moves by a full top per unit.
        // nameTop, ballTop, top1 and top2 are the values at the phase borders, so the motion has
        // no jumps.
        float v = getScaleProportion(top);

        // At 0.6, the first-phase scale 1 - 0.6 / 2 gives 0.7, which equals the fixed scale of the
        // second phase.
        float inner1 = 0.6f;

        //Wifi 名称 y的偏移量
        float nameTop = -top * inner1 + DimenUtils.dpToPx(6.0F) * inner1 + blankStuffView.getMeasuredHeight() * inner1 + DimenUtils.dpToPx(5.0F) * inner1;
        //小白球 y的偏移量
        float ballTop = circleOffset * inner1 + nameTop + circleHeight / 2 * ((1 - v) * inner1);


        // 1.1999999 stands for (1.8 - 0.6), so top1 and top2 are where the second phase ends: the
        // value at 0.6 minus 1.2 * top / 2.
        float top2 = ballTop - 1.1999999f * top / 2;
        float top1 = nameTop - 1.1999999f * top / 2;

        if (slideOffset <= inner1) {

            wifiBgView.setScaleY((1 - slideOffset / 2));
            wifiBgView.setScaleX((1 - slideOffset / 2));
            ballInfoLayout.setScaleY((1 - slideOffset / 2));
            ballInfoLayout.setScaleX((1 - slideOffset / 2));

            // Each step adds a term proportional to slideOffset, so at slideOffset 0 every
            // translation is 0 and the header sits at its layout position.
            float translationY4 = -top * slideOffset + DimenUtils.dpToPx(6.0F) * slideOffset;//扫描结果布局 y的偏移量
            panelTranslation = translationY4;
            scanResultLayout.setTranslationY(translationY4);
            float translationY1 = translationY4 + blankStuffView.getMeasuredHeight() * (slideOffset) + DimenUtils.dpToPx(5.0F) * slideOffset;//Wifi 名称
            DebugLogger.debug("slideOffset", slideOffset + "");
            wifiNameText.setTranslationY(translationY1);
            machineNumberText.setTranslationY(translationY1);

            //--------------------
            float translationY2 = circleOffset * slideOffset + translationY1;//小白球
            // circleHeight / 2 is integer division before it is multiplied by the float factor. (1
            // - v) shifts the circle by part of its half height to follow the scaling.
            float translationY3 = translationY2 + circleHeight / 2 * ((1 - v) * slideOffset);//小白球

            ballInfoLayout.setTranslationY(translationY3);
            wifiBgView.setTranslationY((1 - v) * slideOffset * ((circleHeight / 2)) + translationY2);
            DebugLogger.debug("translationY1", "translationY1" + translationY1 + "mTheBlank" + circleOffset + "real" + (translationY1 + circleOffset * slideOffset));

            scanResultLayout.setVisibility(View.VISIBLE);
            scanResultLayout.setAlpha(1);
            scanResultLayout.setVisibility(View.VISIBLE);

        } else if (slideOffset < 1.8f) {

            wifiBgView.setScaleY(0.7f);
            wifiBgView.setScaleX(0.7f);
            ballInfoLayout.setScaleY(0.7f);
            ballInfoLayout.setScaleX(0.7f);
            // Alpha falls from 1 at 0.6 to 0.6 at 1.0. It drops below 0.1 once slideOffset passes
            // 1.5, and the layout is then made invisible.
            scanResultLayout.setAlpha(1 - (slideOffset - inner1));
            if (1 - (slideOffset - inner1) < 0.1f) {
                scanResultLayout.setVisibility(View.INVISIBLE);
            } else {
                scanResultLayout.setVisibility(View.VISIBLE);
            }
            // Continues from panelTranslation, the offset at the end of the first phase, and moves
            // at the full rate of top.
            scanResultLayout.setTranslationY(panelTranslation - (slideOffset - inner1) * top);//扫描结果布局 y的偏移量

            // The name and count texts move at half the rate of the scan results, starting from
            // nameTop.
            wifiNameText.setTranslationY(nameTop - (slideOffset - inner1) * top / 2);
            machineNumberText.setTranslationY(nameTop - (slideOffset - inner1) * top / 2);
            ballInfoLayout.setTranslationY(ballTop - (slideOffset - inner1) * top / 2);
            wifiBgView.setTranslationY(ballTop - (slideOffset - inner1) * top / 2);
        } else {

            // Past 1.8, everything moves at the full rate of top from the positions where the
            // second phase ended.
            wifiNameText.setTranslationY(top1 - (slideOffset - 1.8f) * top );
            machineNumberText.setTranslationY(top1 - (slideOffset - 1.8f) * top );
            ballInfoLayout.setTranslationY(top2 - (slideOffset - 1.8f) * top );
            wifiBgView.setTranslationY(top2 - (slideOffset - 1.8f) * top);

        }
    }

    /**
     * Returns the ratio of the vertical gap to circleHeight, or 0.4 while circleHeight is still
     * unmeasured. For example, with titleTop 400, top 308, 11dp = 22, a blank of 100 and 50dp =
     * 100, the gap is 400 - 186 - 100 = 114, and with circleHeight 200 the ratio is 0.57.
     */
    private float getScaleProportion(int top) {
        float v;
        int theblank = (int) (titleTop - (top - DimenUtils.dpToPx(11.0F) - blankStuffView.getMeasuredHeight()) - DimenUtils.dpToPx(50.0F));
        if (circleHeight > 0) {
            v = theblank * 1f / circleHeight;
        } else {
            v = 0.4f;
        }

        if (v > 1) {
            DebugLogger.debug("getScaleProportion", "大于1了v" + v);
        }
        DebugLogger.debug("getScaleProportion", "v" + v);

        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pulse and the signal listener only run while the fragment is resumed. LISTEN_NONE
        // stops signal callbacks.
        stopPulseAnimation();

        //信号
        if (null != telephonyManager && null != signalListener) {
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView.
        if (TheApplication.getEventBus().isRegistered(mainThreadSubscriber)) {
            TheApplication.getEventBus().unregister(mainThreadSubscriber);
        }
        stopPulseAnimation();
        dismissFirstDialog();
        dismissSecondDialog();
        dismissThirdDialog();

        // Unregisters only when registered, then drops the reference.
        if (null != scanReceiver && scanReceiver.isRegistered()) {
            scanReceiver.unregister(getContext());
            scanReceiver = null;
        }

        stopPulseAnimation();

        if (null != scanTimer) {
            scanTimer.stop();
            scanTimer = null;
        }

        if (null != statusHelper) {
            statusHelper = null;
        }
        // The monitor is stopped and cleared, so its later callbacks guarded by null checks do
        // nothing.
        if (null != networkMonitor) {
            networkMonitor.stop();
            networkMonitor = null;
        }
        //信号
        if (null != telephonyManager && null != signalListener) {
            telephonyManager = null;
            signalListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Has no effect until the fragment is attached and the circle has been measured.
        startPulseAnimation();
        updateTimeText();

        updateMachineNumber(machineCount);

        //手机信号强度的监听
        if (null != telephonyManager && null != signalListener) {
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }

        if (null != networkMonitor) {
            networkMonitor.checkNetwork();
        }
        //开启计时器
        refreshScan();
        if (null != scanTimer) {
            scanTimer.start(System.currentTimeMillis());
        }
        if (null != statusHelper) {
            statusHelper.applyTransparentStatusBar();
        }

    }


    /**
     * Requires scanTimer, which exists from onCreateView until onDestroy.
     */
    public void refreshScan() {
        scanTimer.reload();
    }

    /**
     * The fragment itself is the listener, and onClick tells the views apart by id.
     */
    public void bindClickListeners() {
        wifiBgView.setOnClickListener(this);
        connectStatusText.setOnClickListener(this);
        safeStatusText.setOnClickListener(this);
        speedStatusText.setOnClickListener(this);
    }

    @Override
    public void onWifiNameChanged() {
        // Shows placeholder texts until the next connection callback fills in real values.
        connectStatusText.setText(getContext().getApplicationContext().getString(R.string.wifi_scan_safe));
        speedStatusText.setText(getContext().getApplicationContext().getString(R.string.wifi_scan_speed_number));
        //手机信号强度
        if (getContext() != null) {
            // The new listener only receives signal changes once onResume registers it.
            telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            try {
                signalListener = new HomePageFragment.SignalListener(this);
            } catch (RuntimeException e) {
                // If creating the listener throws, the mobile icon is set to level 0 instead.
                updateSignalIcon(0);
            }
        }

    }

    @Override
    public void onWifiConnected(final String name, final WifiRecord record, final SpeedRecord speedRecord) {
        String wifiName = name;
        if (null != wifiName) {
            String lowerName = wifiName.toLowerCase();
            // Any name containing "unknown", in any case, is shown with the localized unknown-name
            // string instead.
            if (lowerName.contains("unknown")) {
                wifiName = AdChoicesLauncher.getString(R.string.unknown_wifi_name);
            }
        }

        networkMonitor.checkWifiName();

        connectStatusText.setEnabled(true);
        safeStatusText.setEnabled(true);
        speedStatusText.setEnabled(true);

        long lastCheckDiff = 0;
        if (null != record) {
            // 12 hours is 43,200,000 ms. With no record, needsRecheck keeps the value from the
            // previous callback.
            lastCheckDiff = System.currentTimeMillis() - record.time;
            //检查时间 12小时
            needsRecheck = (lastCheckDiff > (1000 * 60 * 60 * 12));
        }

        if (null != record) {
            connectStatusText.setText(getWifiConnectText(record));
        } else {
            connectStatusText.setText(AdChoicesLauncher.getString(R.string.common_n_a));
        }
        if (null != record) {
            safeStatusText.setText(getSafetyText(record.type));
        } else {
            safeStatusText.setText(AdChoicesLauncher.getString(R.string.common_n_a));
        }

        if (null != speedRecord) {
            String theSpeedNumber = DataSizeFormatter.formatSpeed(speedRecord.bytesPerSecond);
            String speedUnit = TheApplication.getAppContext().getString(R.string.notification_speed_style, theSpeedNumber);
            speedStatusText.setText(speedUnit);
        } else {
            speedStatusText.setText(TheApplication.getAppContext().getString(R.string.common_n_a));
        }

        connectionState = 2;
        // A record not marked as checked makes the screen show the suspicious state.
        suspicious = !networkMonitor.isChecked(record);

        updateWifiTitle(wifiName, record, !suspicious);
        machineNumberText.setVisibility(View.VISIBLE);

        // loadWifiSsid can overwrite machineNumberText through updateMachineNumber, so the
        // suspicious text is set after it to take precedence.
        loadWifiSsid();
        if (suspicious) {
            machineNumberText.setText(AdChoicesLauncher.getString(R.string.suspicious));
        }

        // The header turns blue only when the record is checked and less than 12 hours old.
        setFirewallState(!suspicious && !needsRecheck);
    }

    /**
     * Checks in order: unchecked, then needing a recheck (which also rewrites the count line),
     * then safe type, and otherwise unsafe. An empty name becomes the localized unknown string.
     */
    private void updateWifiTitle(String name, WifiRecord record, boolean isSafe) {
        String wifiName = name;
        if (TextUtils.isEmpty(wifiName)) {
            wifiName = AdChoicesLauncher.getString(R.string.common_unknown);
        }
        if (!isSafe) {
            wifiNameText.setText(TheApplication.getAppContext().getString(R.string.home_wifi__not_check, wifiName));
        } else if (needsRecheck) {
            machineNumberText.setText(TheApplication.getAppContext().getString(R.string.home_wifi_check_not_depth_detect, wifiName));
            wifiNameText.setText(AdChoicesLauncher.getString(R.string.home_wifi_check_warning_12_hours));
        } else if (null != record && isSafeType(record.type)) {
            // 显示安全
            wifiNameText.setText(TheApplication.getAppContext().getString(R.string.home_wifi_safe_des, wifiName));
        } else {
            // 显示不安全
            wifiNameText.setText(TheApplication.getAppContext().getString(R.string.home_wifi_unsafe_des, wifiName));
        }
    }

    /**
     * True exactly for types 2, 3 and 4.
     */
    private boolean isSafeType(int wifiType) {
        return (wifiType == 2 || wifiType == 4 || wifiType == 3)
                &&
                !(wifiType == 5 || wifiType == 6 || wifiType == 7);
    }

    @Override
    public void onMobileConnected(String name, SpeedRecord speedRecord) {
        suspicious = false;
        // setFirewallState sets a Wi-Fi icon and may refresh it while connectionState is still its
        // old value, so the mobile icon is set afterward to win.
        setFirewallState(true);
        wifiLogoView.setImageResource(R.drawable.network_signal_safe_3);

        connectStatusText.setEnabled(false);
        safeStatusText.setEnabled(false);
        // Only the speed text stays tappable on mobile data. Connection and safety tests are for
        // Wi-Fi.
        speedStatusText.setEnabled(true);

        connectStatusText.setText(AdChoicesLauncher.getString(R.string.common_n_a));
        safeStatusText.setText(AdChoicesLauncher.getString(R.string.common_n_a));

        if (!TextUtils.isEmpty(name)) {
            wifiNameText.setText(TheApplication.getAppContext().getString(R.string.home_mobile_safe, name));
        } else {
            wifiNameText.setText(AdChoicesLauncher.getString(R.string.common_unknown));
        }

        if (null != speedRecord) {
            String theSpeedNumber = DataSizeFormatter.formatSpeed(speedRecord.bytesPerSecond);
            String speedUnit = TheApplication.getAppContext().getString(R.string.notification_speed_style, theSpeedNumber);
            speedStatusText.setText(speedUnit);
        } else {
            speedStatusText.setText(AdChoicesLauncher.getString(R.string.common_n_a));
        }

        connectionState = 1;
        machineNumberText.setVisibility(View.INVISIBLE);


        if (detailList != null) {
            // Index 2+f is the device row, which has no meaning without Wi-Fi.
            detailList.remove(2 + (firewallEnabled ? 1 : 0));
            detailList.add(2 + (firewallEnabled ? 1 : 0), AdChoicesLauncher.getString(R.string.spy_machine_not_available));
        }
        if (homeAdapter != null) {
            homeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNoNetwork() {
        suspicious = false;
        // Neutral blue header, with all three status texts disabled.
        setFirewallState(true);
        connectStatusText.setEnabled(false);
        safeStatusText.setEnabled(false);
        speedStatusText.setEnabled(false);

        wifiLogoView.setImageResource(R.drawable.no_net_connected);
        wifiNameText.setText(AdChoicesLauncher.getString(R.string.home_no_connection));
        connectStatusText.setText(AdChoicesLauncher.getString(R.string.common_n_a));
        safeStatusText.setText(AdChoicesLauncher.getString(R.string.common_n_a));
        speedStatusText.setText(AdChoicesLauncher.getString(R.string.common_n_a));

        // With state 0, a tap on the circle opens the main menu tab and the speed text does
        // nothing.
        connectionState = 0;
        machineNumberText.setVisibility(View.INVISIBLE);


        wifiNameText.setText(AdChoicesLauncher.getString(R.string.no_network_connected));

        if (detailList != null) {
            // Like onMobileConnected, this marks the device row as not available.
            detailList.remove(2 + (firewallEnabled ? 1 : 0));
            detailList.add(2 + (firewallEnabled ? 1 : 0), AdChoicesLauncher.getString(R.string.spy_machine_not_available));
        }
        if (homeAdapter != null) {
            homeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks before running a speed test on mobile data. Confirm passes true to the monitor, while
     * cancel and close both pass false.
     */
    public void showSpeedTestDialog() {
        CustomDialog mCustomDialog = new CustomDialog(getActivity());
        float density = getResources().getDisplayMetrics().density;
        // 220dp converted to pixels with the screen density.
        mCustomDialog.setWidth((int) (density * 220));
        Drawable image = ViewUtils.loadDrawable(getActivity(), R.drawable.dialog_mobile_speed_icon);
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        mCustomDialog.setTitleDrawables(image, null, null, null);
        mCustomDialog.setTitleText(R.string.home_mobile_speed_test_dialog_title);
        mCustomDialog.setTitleColor(ViewUtils.getColor(getActivity(), R.color.new_dialog_title));
        mCustomDialog.setMessage(R.string.home_mobile_speed_test_dialog_message);
        mCustomDialog.setMessageColor(ViewUtils.getColor(getActivity(), R.color.new_dialog_title));
        mCustomDialog.setConfirmText(R.string.common_ok);
        mCustomDialog.setCancelText(R.string.common_cancel);
        mCustomDialog.setListener(new CustomDialogEvents.Listener() {
            @Override
            public void onConfirm() {
                //继续测试
                if (null != networkMonitor) {
                    networkMonitor.onSpeedTestAnswer(true);
                }
            }

            @Override
            public void onCancel() {
                //取消测试
                if (null != networkMonitor) {
                    networkMonitor.onSpeedTestAnswer(false);
                }
            }

            @Override
            public void onClose() {
                if (null != networkMonitor) {
                    networkMonitor.onSpeedTestAnswer(false);
                }
            }
        });
        mCustomDialog.showDialog();
    }

    /**
     * Dispatches a tap on the circle by connectionState, and logs it with entrance 3 for no
     * network, 2 for mobile and 1 for Wi-Fi.
     */
    public void onBallClick() {
        switch (connectionState) {
            case 0:
                // 没有网络
                openMainMenu();
                logBallConn();
                break;
            case 1:
                // 手机网络
                showSpeedTestDialog();
                logBallSpeed();
                break;
            case 2:
                // WiFi网络
                ViewBinder viewBinder = new ViewBinder
                        .Builder(R.layout.ad_twitter_layout)
                        .iconImageId(R.id.iv_ad_icon)
                        .mainImageId(R.id.iv_ad_cover)
                        .titleId(R.id.tv_ad_title)
                        .textId(R.id.tv_ad_desc)
                        .callToActionId(R.id.btn_ad_download)
                        .privacyInformationIconImageId(R.id.iv_ad_privacy)
                        .build();
                final MoPubStaticNativeAdRenderer staticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
                final MoPubNativeConfig nativeConfig = new MoPubNativeConfig(staticNativeAdRenderer, null);
                MoPubAdConfig adConfig = new MoPubAdConfig().moPubNativeConfig(nativeConfig);

                // Preloads ad placement 102 before the detection screen opens.
                AdLoader.getInstance().load(getActivity(), 102, 1, adConfig, true);
                openWifiDetect();
                logBallShown();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a toast instead of opening the screen when no network is available.
     */
    public void openOptimize() {
        boolean hasNetwork = NetworkUtils.isNetworkAvailable(getActivity());
        if (hasNetwork) {
            Intent intent = new Intent(getContext(), NewOptimizeDetailActivity.class);
            intent.putExtra("entrance", "1");
            startActivity(intent);
        } else {
            //无网络处理
            AdChoicesLauncher.showToast(getContext().getResources().getString(R.string.optimize_no_network));
        }

    }

    private void openNetProtect() {
        startActivity(new Intent(getContext(), NetProtectActivity.class));
    }

    /**
     * Opens the loading scan when a network is available, otherwise the no-network screen.
     */
    public void openNetworkLoading() {
        boolean hasNetwork = NetworkUtils.isNetworkAvailable(getContext());
        if (hasNetwork) {
            Intent networkloading = new Intent(mainActivity, RubNetWorkLoadingActivity.class);
            mainActivity.startActivity(networkloading);
        } else {
            Intent nonenet = new Intent(mainActivity, NoneNetActivity.class);
            mainActivity.startActivity(nonenet);
        }
    }

    public void openFlowDetail() {
        Intent intent = new Intent(mainActivity, FlowDailyDetailActivity.class);
        Date date = new Date();
        // Passes the current time as a Serializable extra under "date".
        intent.putExtra("date", date);
        mainActivity.startActivity(intent);
    }

    public void openHotspot() {
        Intent openHotspot = new Intent(mainActivity, HotspotActivity.class);
        mainActivity.startActivity(openHotspot);
    }

    public void openProcessInfo() {
        Intent processInfoIntent = new Intent(getContext(), ProcessInfoActivity.class);
        // Request code 101 matches the check in onActivityResult, which treats the result code as
        // the CPU percentage.
        startActivityForResult(processInfoIntent, 101);

    }

    private void openFirewall() {
        Intent firewallIntent = new Intent(mainActivity, Firewall.class);
        mainActivity.startActivity(firewallIntent);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // A result code of 0 or below leaves updateCpuItem on its stored or live value.
            updateCpuItem(resultCode);
        }
    }

    public void openConnectedTest() {
        Intent intent = new Intent(getContext(), SingleTest.class);
        intent.putExtra("type", "connected");
        startActivity(intent);
    }

    public void openSecurityTest() {
        Intent intent = new Intent(getContext(), SingleTest.class);
        // Sends the current firewallOn value so the test screen knows the header state.
        intent.putExtra("wifiState", firewallOn);
        intent.putExtra("type", "security");
        startActivity(intent);
    }

    /**
     * Does nothing without a network. On mobile it asks first, and on Wi-Fi it opens the test
     * directly.
     */
    public void openSpeedTest() {
        switch (connectionState) {
            case 0:
                break;
            case 1:
                // 手机网络
                showSpeedTestDialog();
                break;

            case 2:
                // WiFi网络
                Intent intent = new Intent(getContext(), SingleTest.class);
                intent.putExtra("type", "speed");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 白球开始动画
     */
    @SuppressLint("NewApi")
    private void startPulseAnimation() {
        // Returns early if the fragment is detached, the layout is unmeasured or the pulse is
        // already running. The repeating animator starts after a 1000 ms delay and runs 2000 ms
        // cycles.
        if (!attached || !layoutReady || animating) {
            return;
        }
        animating = true;

        if (pulseAnimator == null) {

            pulseAnimator = ValueAnimator.ofFloat(0f, 1f);
            // 1/60 of a cycle, which is about 33 ms of a 2000 ms cycle. Smaller changes are
            // skipped.
            final float maxStep = 1000.0f / 60000f;
            pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    final float value = (Float) valueAnimator.getAnimatedValue();
                    if (Math.abs(animProgress - value) >= maxStep) {
                        animProgress = value;
                        // Example at value 0.25: the progress ring alpha is |0.5 - 1| = 0.5, the
                        // circle alpha is 0.75 and its scale is 1.125. The ring fades to 0 at
                        // mid-cycle and back to 1.
                        final float v = Math.abs(2f * value - 1f);
                        final float scale = 1.0f + 0.5f * value;
                        circleProgressView.setAlpha(v);
                        circleView.setAlpha(1f - value);
                        circleView.setScaleX(scale);
                        circleView.setScaleY(scale);
                    }
                }
            });
            pulseAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Start and end reset both views to full alpha and scale 1, so a stopped pulse
                    // leaves no half-faded circle.
                    circleProgressView.setAlpha(1f);
                    circleView.setAlpha(1f);
                    circleView.setScaleX(1f);
                    circleView.setScaleY(1f);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    circleProgressView.setAlpha(1f);
                    circleView.setAlpha(1f);
                    circleView.setScaleX(1f);
                    circleView.setScaleY(1f);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            pulseAnimator.setInterpolator(new LinearInterpolator());
            pulseAnimator.setStartDelay(1000L);
            pulseAnimator.setDuration(2000L);
            pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
            // The pulse runs until stopPulseAnimation cancels it.
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        pulseAnimator.start();
    }

    private void stopPulseAnimation() {
        // cancel() reports cancel and end to the listeners before they are removed, so the
        // onAnimationEnd reset still runs. Nulling the animator makes the next start build a fresh
        // one.
        animating = false;
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator.removeAllUpdateListeners();
            pulseAnimator.removeAllListeners();
            pulseAnimator = null;

        }
    }

    /**
     * Switches MainActivity to its Wi-Fi expert tab.
     */
    public void openMainMenu() {
        mainActivity.selectWifiExpertTab();
    }

    @Override
    public void openSpeedFromMobile() {
        Intent speedIntent = new Intent(getActivity(), SingleTest.class);
        speedIntent.putExtra("type", "speed");
        // The "from" extra marks a speed test started from mobile data.
        speedIntent.putExtra("from", "mobile");
        mainActivity.startActivity(speedIntent);
    }

    public void openWifiDetect() {
        Intent detectIntent = new Intent(getActivity(), WifiDetectActivity.class);
        detectIntent.putExtra("wifiState", firewallOn);
        mainActivity.startActivity(detectIntent);
    }

    /**
     * Maps the RSSI into 4 levels (0 to 3) and picks a yellow icon when suspicious or
     * needsRecheck, otherwise blue. It acts only on Wi-Fi (state 2) while attached.
     */
    @Override
    public void updateWifiSignalIcon() {
        if (!attached ) {
            return;
        }
        if(getContext() == null ){
            return;
        }
        WifiManager wifiManager = SystemServiceManager.getInstance().getServices().getWifiManager();
        WifiInfo info = wifiManager.getConnectionInfo();
        int numberLevel = WifiManager.calculateSignalLevel(info.getRssi(), 4);

        DebugLogger.debug("WiFiSignalChange", "result" + numberLevel);
        if (connectionState == 2) {
            //wifi信号强度
            if (numberLevel >= 3) {
                if (suspicious || needsRecheck) {

                    wifiLogoView.setImageResource(R.drawable.wifi_signal_3_yellow);
                } else {

                    wifiLogoView.setImageResource(R.drawable.wifi_single_3_blue);
                }
            } else if (numberLevel == 2) {
                if (suspicious || needsRecheck) {

                    wifiLogoView.setImageResource(R.drawable.wifi_signal_2_yellow);
                } else {

                    wifiLogoView.setImageResource(R.drawable.wifi_single_2_blue);
                }
            } else if (numberLevel == 1) {
                if (suspicious || needsRecheck) {

                    wifiLogoView.setImageResource(R.drawable.wifi_signal_1_yellow);
                } else {

                    wifiLogoView.setImageResource(R.drawable.wifi_single_1_blue);
                }
            } else {
                if (suspicious || needsRecheck) {

                    wifiLogoView.setImageResource(R.drawable.wifi_signal_0_yellow);
                } else {

                    wifiLogoView.setImageResource(R.drawable.wifi_single_0_blue);
                }
            }
        }
    }

    /**
     * Maps the mobile signal level for state 1 only: 4 gives three bars, 3 or 2 give two, 1 gives
     * one, and anything else gives none.
     */
    private void updateSignalIcon(int numberLevel) {
        if(getContext() == null ){
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // While Wi-Fi is connected, mobile signal changes do not replace the Wi-Fi icon.
        boolean wifiConnected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        if (wifiConnected) {
            return;
        }
        if (connectionState == 1) {
            if (numberLevel == 4) {

                wifiLogoView.setImageResource(R.drawable.network_signal_safe_3);
            } else if (numberLevel == 3 || numberLevel == 2) {

                wifiLogoView.setImageResource(R.drawable.network_signal_safe_2);
            } else if (numberLevel == 1) {
                wifiLogoView.setImageResource(R.drawable.network_signal_safe_1);
            } else {
                wifiLogoView.setImageResource(R.drawable.network_signal_safe_0);
            }
        }
    }

    private String getWifiConnectText(WifiRecord record) {
        String joinName = AdChoicesLauncher.getString(R.string.common_n_a);
        // 10 shows failed and 11 connected. Any other join state shows N/A.
        if (record.joinState == 10) {
            joinName = AdChoicesLauncher.getString(R.string.failed);
        } else if (record.joinState == 11) {
            joinName = AdChoicesLauncher.getString(R.string.connected);
        }
        return joinName;
    }

    /**
     * 安全相关显示
     * 类型2、3、4代表安全，5、6、7及其他都是未受保护
     * 类型0和8显示N/A
     */
    private String getSafetyText(int encryptionType) {
        String safety;
        if (isSafeType(encryptionType)) {
            safety = AdChoicesLauncher.getString(R.string.home_wifi_safe);
        } else {
            safety = AdChoicesLauncher.getString(R.string.home_wifi_not_safe);
        }
        // Checked after the safe test, so types 0 and 8 show N/A whatever isSafeType returned.
        if (encryptionType == 8
                ||
                encryptionType == 0) {
            safety = AdChoicesLauncher.getString(R.string.common_n_a);
        }
        return safety;
    }

    /**
     * These loggers build one statistics entry each, set operateId and sometimes entrance, and
     * upload it.
     */
    private void logBallShown() {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "c000_detect_ball";
        entry.entrance = "1";
        AdStatsReporter.upload(entry);
    }

    private void logBallSpeed() {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "c000_detect_ball";
        entry.entrance = "2";
        AdStatsReporter.upload(entry);
    }

    private void logBallConn() {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "c000_detect_ball";
        entry.entrance = "3";
        AdStatsReporter.upload(entry);
    }

    private void logConnStat() {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "c000_detect_conn";
        AdStatsReporter.upload(entry);
    }


    private void logSaveStat() {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "c000_detect_save";
        AdStatsReporter.upload(entry);
    }

    private void logSpeedStat() {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "c000_detect_speed";
        AdStatsReporter.upload(entry);
    }

    private void logNetStat() {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "c000_home_net";
        AdStatsReporter.upload(entry);
        DebugLogger.debug("statisticsVersion15","首页点击网速保护"+ "---" + entry.operateId);


    }

    private void logOptiStat() {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "c000_detect_opti";
        AdStatsReporter.upload(entry);
    }

    private void logCadgeStat() {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "c000_detect_cadge";
        AdStatsReporter.upload(entry);
    }

    private void logFlowStat() {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "c000_flow_detail";
        AdStatsReporter.upload(entry);
    }

    private void logHotStat() {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "c000_home_hot";
        AdStatsReporter.upload(entry);
        DebugLogger.debug("statisticsVersion15","首页点击热点"+ "---" + entry.operateId);

    }

    private void logProcessStat() {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "c000_home_poss";
        AdStatsReporter.upload(entry);
        DebugLogger.debug("statisticsVersion15","首页点击进程信息"+ "---" + entry.operateId);

    }

    /**
     * Every caller in this class passes 3 as the entrance.
     */
    private void logConnAnim(int adType) {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "f000_conn_ani";
        entry.entrance = String.valueOf(adType);

        AdStatsReporter.upload(entry);
    }

    private void logSafeAnim(int adType) {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "f000_safe_ani";
        entry.entrance = String.valueOf(adType);

        AdStatsReporter.upload(entry);
    }

    private void logSpeedAnim(int adType) {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = "f000_speed_animat";
        entry.entrance = String.valueOf(adType);

        AdStatsReporter.upload(entry);
    }

    @Override
    public void onClick(View v) {
        // Both filters must let the click through: clickFilter per view id, and fastClickFilter
        // under one shared key 0 for all of these views.
        if (clickFilter.isFastClick(v.getId()) || fastClickFilter.isFastClick(0)) {
            return;
        }

        // The same native ad layout binding is built for every click and used by the three
        // status-text placements.
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.ad_twitter_layout)
                .iconImageId(R.id.iv_ad_icon)
                .mainImageId(R.id.iv_ad_cover)
                .titleId(R.id.tv_ad_title)
                .textId(R.id.tv_ad_desc)
                .callToActionId(R.id.btn_ad_download)
                .privacyInformationIconImageId(R.id.iv_ad_choice)
                .privacyInformationIconImageId(R.id.iv_ad_privacy)
                .build();
        final MoPubStaticNativeAdRenderer staticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        final MoPubNativeConfig nativeConfig = new MoPubNativeConfig(staticNativeAdRenderer, null);
        MoPubAdConfig adConfig = new MoPubAdConfig().moPubNativeConfig(nativeConfig);
        switch (v.getId()) {
            case R.id.iv_main_wifi_bg:
                onBallClick();
                break;
            case R.id.tv_wifi_connect_status:
                // The same placement number goes to AdLoader and to
                // WiFiScanResultActivity.setAdPosition: 106 for connection, 107 for safety, 104 for speed.
                AdLoader.getInstance().load(getActivity(), 106, 1, adConfig, true);
                WiFiScanResultActivity.setAdPosition(106);
                openConnectedTest();
                logConnStat();
                logConnAnim(3);
                break;

            case R.id.tv_wifi_safe_status:
                AdLoader.getInstance().load(getActivity(), 107, 1, adConfig, true);
                WiFiScanResultActivity.setAdPosition(107);
                openSecurityTest();
                logSaveStat();
                logSafeAnim(3);
                break;

            case R.id.tv_wifi_speed_status:
                AdLoader.getInstance().load(getActivity(), 104, 1, adConfig, true);
                WiFiScanResultActivity.setAdPosition(104);
                openSpeedTest();
                logSpeedStat();
                logSpeedAnim(3);

                break;
            default:
                break;
        }
    }


    /**
     * Formats today's byte count into a number and a unit, writes the sentence into the flow row
     * at 3+f, and colors the number. CN, TW and HK start the span at 4.
     */
    public void updateTimeText() {
        TimeOfDayCalculator calculator = new TimeOfDayCalculator();
        Date date = new Date();
        String[] dayBytes = DataSizeFormatter.format((double) calculator.getDayBytes(date));
        String usedText = dayBytes[0] + dayBytes[1];
        String networkInfo = String.format(AdChoicesLauncher.getString(R.string.tv_new_8), usedText);

        SpannableStringBuilder builderNet = new SpannableStringBuilder(networkInfo);
        // For "12MB", numberLength is 4, so in a US locale the span covers characters 0 to 5.
        int numberLength = usedText.length();
        int start = 0; // 高亮开始位置
        switch (mainActivity.getResources().getConfiguration().locale.getCountry()) {
            case "US":
                start = 0;
                break;
            case "CN":
            case "TW":
            case "HK":
                start = 4;
                break;
            default:break;

        }
        builderNet.setSpan(new ForegroundColorSpan(Color.parseColor("#effaff")), start, numberLength + start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (detailList != null) {
            detailList.remove(3 + (firewallEnabled ? 1 : 0));
            detailList.add(3 + (firewallEnabled ? 1 : 0), builderNet);
        }
        if (homeAdapter != null) {
            homeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Counts above 1 use the plural strings, while 0 and 1 use the singular ones. For 12 the span
     * covers characters 0 to 3 of the device row at 2+f.
     */
    public void updateMachineNumber(int newCount) {
        String wifiDes;
        String titleText;

        if (newCount > 1) {
            wifiDes = String.format(AdChoicesLauncher.getString(R.string.tv_new_6), newCount);
            titleText = String.format(AdChoicesLauncher.getString(R.string.main_machine_number), newCount);
        } else {
            wifiDes = String.format(AdChoicesLauncher.getString(R.string.tv_new_6_6), newCount);
            titleText = String.format(AdChoicesLauncher.getString(R.string.main_machine_number_2), newCount);
        }
        SpannableStringBuilder builderWifi = new SpannableStringBuilder(wifiDes);
        String inc = String.valueOf(newCount);
        builderWifi.setSpan(new ForegroundColorSpan(Color.parseColor("#effaff")), 0, inc.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (detailList != null) {
            detailList.remove(2 + (firewallEnabled ? 1 : 0));
            detailList.add(2 + (firewallEnabled ? 1 : 0), builderWifi);
        }
        if (homeAdapter != null) {
            homeAdapter.notifyDataSetChanged();
        }

        // Passing null asks the monitor about the current network's checked state.
        boolean safe = networkMonitor.isChecked(null);

        if (!safe) {
            // 不安全情况
            machineNumberText.setText(AdChoicesLauncher.getString(R.string.suspicious));
        } else {
            // When a recheck is due, updateWifiTitle already wrote the reminder into this view, so
            // it is left as is.
            if (!needsRecheck) {
                machineNumberText.setText(titleText);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // startPulseAnimation and updateWifiSignalIcon read this flag.
        attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }


    /**
     * Creates the dialog and binds the listener only on the first call. Later calls show the same
     * dialog with that listener until dismissFirstDialog clears it.
     */
    @Override
    public void showFirstDialog(final HomeDialog.HomeDialogListener listener) {

        if (null == firstDialog) {
            firstDialog = new SpeedDialog(getActivity());
            firstDialog.setListener(listener);
        }

        firstDialog.show();
    }

    @Override
    public void showSecondDialog(final HomeDialog.HomeDialogListener listener) {
        if (null == secondDialog) {
            secondDialog = new LocationDialog(getActivity());
            secondDialog.setListener(listener);
        }

        secondDialog.show();
    }

    @Override
    public void showThirdDialog(final HomeDialog.HomeDialogListener listener) {

        if (null == thirdDialog) {
            thirdDialog = new NetworkDialog(getActivity());
            thirdDialog.setListener(listener);
        }
        thirdDialog.show();
    }

    /**
     * Dismisses the dialog and clears the field, so the next show builds a new dialog with the
     * listener passed then.
     */
    @Override
    public void dismissFirstDialog() {
        if (null != firstDialog) {
            firstDialog.dismiss();
            firstDialog = null;
        }
    }

    @Override
    public void dismissSecondDialog() {
        if (null != secondDialog) {
            secondDialog.dismiss();
            secondDialog = null;
        }
    }

    @Override
    public void dismissThirdDialog() {
        if (null != thirdDialog) {
            thirdDialog.dismiss();
            thirdDialog = null;
        }
    }

    @Override
    public void openFeedback() {
        Intent intent = new Intent(getActivity(), MenuFeedbackActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean canShowFeedback() {
        // Feedback can be offered only while the host activity is alive.
        return AdChoicesLauncher.isActivityAlive(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Sets the blue or yellow theme: a radial gradient on the panel, the detect text color,
     * swapped text sizes (16/12 when on, 12/16 when off) and the adapter's safe flag. It needs
     * homeAdapter, which setupList creates.
     */
    public void setFirewallState(boolean state) {
        firewallOn = state;

        int topColor;
        int bottomColor;
        if (state) {
            topColor = ViewUtils.getColor(getContext(), R.color.firewall_on_bg_start_color);
            bottomColor = ViewUtils.getColor(getContext(), R.color.firewall_on_bg_end_color);
            wifiLogoView.setImageResource(R.drawable.wifi_single_3_blue);
            detectText.setTextColor(getResources().getColor(R.color.home_detect_text_color));
            wifiNameText.setTextSize(TextSizeUtils.ignoreFontScale(16.0F));
            machineNumberText.setTextSize(TextSizeUtils.ignoreFontScale(12.0F));
            homeAdapter.setSafe(true);
            homeAdapter.notifyDataSetChanged();
        } else {
            topColor = ViewUtils.getColor(getContext(), R.color.firewall_off_bg_start_color);
            bottomColor = ViewUtils.getColor(getContext(), R.color.firewall_off_bg_end_color);
            detectText.setTextColor(getResources().getColor(R.color.home_detect_text_color_yellow));
            wifiNameText.setTextSize(TextSizeUtils.ignoreFontScale(12.0F));
            machineNumberText.setTextSize(TextSizeUtils.ignoreFontScale(16.0F));
            homeAdapter.setSafe(false);
            homeAdapter.notifyDataSetChanged();
        }

        int[] colors = new int[]{
                topColor, bottomColor
        };
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // Centered horizontally at 30% of the height. The radius is the header width, or the
        // display width before the header is measured.
        gradientDrawable.setGradientCenter(0.5f, 0.3f);
        int measuredWidth = headLayout.getMeasuredWidth();
        if (measuredWidth <= 0) {
            measuredWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            if (measuredWidth <= 0) {
                // With no usable width, it returns before setting the background and refreshing
                // the icon.
                return;
            }
        }
        gradientDrawable.setGradientRadius(measuredWidth);
        ViewUtils.setBackground(slidingPanel, gradientDrawable);

        // On Wi-Fi this replaces the default blue icon set above with one matching the signal
        // level and warning state.
        updateWifiSignalIcon();
    }


    /**
     * Delivered on the main thread, so networkMonitor.checkNetwork() runs there even when the event
     * is posted from another thread.
     */
    private EventSubscriber<MainThreadEvent> mainThreadSubscriber = new EventSubscriber<MainThreadEvent>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(MainThreadEvent event) {
            // Skipped once onDestroy has cleared the monitor.
            if (null != networkMonitor) {
                networkMonitor.checkNetwork();
            }
        }
    };

    /**
     * Holds the fragment only through a WeakReference, so a registered listener does not keep the
     * fragment alive. Once the fragment is collected, signal changes are ignored.
     */
    private static class SignalListener extends PhoneStateListener {
        WeakReference<HomePageFragment> homePageRef;

        public SignalListener(final HomePageFragment homePage) {
            homePageRef = new WeakReference<>(homePage);
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            if (null != homePageRef && null != homePageRef.get()) {
                HomePageFragment homePage = homePageRef.get();
                if (null != homePage.networkMonitor) {
                    // NetworkMonitor turns the raw signal strength into the level that
                    // updateSignalIcon maps to an icon.
                    homePage.updateSignalIcon(homePage.networkMonitor.getSignalLevel(signalStrength));
                }
            }
        }
    }
}
