/*
 * Tests the home page fragment inside MainActivity under Robolectric by faking network state
 * through shadows of ConnectivityManager, WifiManager and TelephonyManager, then reading its
 * texts, icon and list rows. The wifi, mobile and offline helpers change the faked state. start
 * builds the activity and finds the fragment's view, and refresh posts a MainThreadEvent so a page
 * already running reads the state again. setUp drops the shared singletons and the EventBus
 * default and sets a ready SIM and full Wi-Fi signal, and tearDown ends the activity. Screens the
 * page opens are checked through their started intents, and visit runs one of them to read its
 * result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jb.netsecurity.R;
import com.jb.netsecurity.TheApplication;
import com.jb.netsecurity.function.flowmanagement.activity.FlowDailyDetailActivity;
import com.jb.netsecurity.function.hotspot.activity.HotspotActivity;
import com.jb.netsecurity.function.menu.MenuFeedbackActivity;
import com.jb.netsecurity.function.netspeedprotect.activity.NetProtectActivity;
import com.jb.netsecurity.function.networkoptimization.NewOptimizeDetailActivity;
import com.jb.netsecurity.function.processinfo.ProcessInfoActivity;
import com.jb.netsecurity.function.rubnetwork.activity.NoneNetActivity;
import com.jb.netsecurity.function.rubnetwork.activity.RubNetWorkLoadingActivity;
import com.jb.netsecurity.homepage.MainActivity;
import com.jb.netsecurity.manager.AppPreferences;
import com.jb.netsecurity.newfragment.Firewall;
import com.jb.netsecurity.newwifidetect.SingleTest;
import com.jb.netsecurity.newwifidetect.wifidetecttogether.WifiDetectActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * A fixed 360 by 800 dp screen keeps view positions, which the slide test relies on, independent
 * of the default device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HomePageFragmentTest {

    /**
     * Kept so tearDown and visit can drive the activity's lifecycle; it is null until start runs.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Root view of the HomePageFragment, found in start. view and every helper built on it read
     * from here.
     */
    private View page;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{"x86"});
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // The next getInstance of each class builds fresh state, so preferences and ad modules
        // from earlier tests don't carry over.
        for (Class<?> type : new Class<?>[]{AppPreferences.class, AdCacheManager.class, AdLoader.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        // With a ready SIM the feature list has seven rows including Firewall.
        // listWithoutFirewallRowKeepsItsIndices sets ABSENT and gets six.
        shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_READY);
        // Full Wi-Fi signal gives the level-3 icon, wifi_single_3_blue; a level of 0 gives
        // wifi_single_0_blue.
        ShadowWifiManager.setSignalLevelInPercent(1f);
    }

    @After
    public void tearDown() {
        // Null when a test failed before start.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void networkStatusShowsWifiMobileAndNoNetwork() {
        // Record code 3 with join result 11 reads as Safe and Connected. The int put stores the
        // device count, 4 here.
        WifiRecordCache.getInstance().put("Home", new WifiRecord(3, ShadowSystem.currentTimeMillis(), 11));
        WifiRecordCache.getInstance().put("Home", 4);
        // The expected speed texts fit kbps × 1000 / 8 bytes per second with 1024-byte KB. For
        // example, 8192 kbps is 1,024,000 B/s, shown as 1000KB/s, and the mobile 8 kbps is 1000
        // B/s.
        wifi("Home", 8192);
        start();
        assertEquals("Home is safe", text(R.id.tv_wifi_name));
        assertEquals("4 devices connected", text(R.id.tv_machine_number));
        assertEquals("Connected", text(R.id.tv_wifi_connect_status));
        assertEquals("Safe", text(R.id.tv_wifi_safe_status));
        assertEquals("1000KB/s", text(R.id.tv_wifi_speed_status));
        assertEquals(R.drawable.wifi_single_3_blue, logo());
        ShadowWifiManager.setSignalLevelInPercent(0f);
        // The page reads the new signal level only after an RSSI_CHANGED broadcast; idle(0) lets
        // the receiver run.
        activity.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        idle(0);
        assertEquals(R.drawable.wifi_single_0_blue, logo());
        // The scan-finished broadcast is limited to the app's package. Its total of 1 replaces the
        // stored 4 and gives the singular "device".
        activity.sendBroadcast(new Intent("com.jb.netsecurity.rubnetwork.SCANFINISH")
                .setPackage(activity.getPackageName()).putExtra("total", 1));
        idle(0);
        assertEquals("1 device connected", text(R.id.tv_machine_number));
        assertEquals("1 device on this Wi-Fi", row(3));

        mobile("Carrier", 8);
        refresh();
        assertEquals("Mobile data: Carrier", text(R.id.tv_wifi_name));
        assertEquals("N/A", text(R.id.tv_wifi_safe_status));
        assertEquals("1000B/s", text(R.id.tv_wifi_speed_status));
        // On mobile data the device count is hidden, not emptied.
        assertEquals(View.INVISIBLE, view(R.id.tv_machine_number).getVisibility());

        offline();
        refresh();
        assertEquals("No network connected", text(R.id.tv_wifi_name));
        assertEquals("N/A", text(R.id.tv_wifi_connect_status));
        assertEquals("N/A", text(R.id.tv_wifi_speed_status));
        // When offline, the device row says it needs Wi-Fi.
        assertEquals("Works on Wi-Fi only", row(3));
    }

    /**
     * Rows open their screens in list order. Only the last started intent is kept, for the result
     * check.
     */
    @Test
    public void featureRowsOpenTheirScreens() {
        wifi("Home", 0);
        start();
        Class<?>[] screens = {NewOptimizeDetailActivity.class, NetProtectActivity.class, Firewall.class,
                RubNetWorkLoadingActivity.class, FlowDailyDetailActivity.class, HotspotActivity.class,
                ProcessInfoActivity.class};
        assertEquals(screens.length, list().getCount());
        assertEquals("Firewall", list().getItemAtPosition(2));
        Intent opened = null;
        for (int i = 0; i < screens.length; i++) {
            clickRow(i);
            // getNextStartedActivity removes the intent it returns, so each loop step sees only
            // its own row's screen.
            opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
        assertTrue(row(4).matches("[0-9.,]+[KMGT]?B used today"));
        // ProcessInfoActivity's result code, 42, becomes the CPU percent shown in row 6.
        shadowOf(activity).receiveResult(opened, 42, null);
        assertEquals("42% CPU in use", row(6));
    }

    @Test
    public void mobileSignalStillReachesTheIconAfterACollection() {
        offline();
        start();
        mobile("Carrier", 8);
        refresh();
        controller.pause();
        // Android keeps no listener it was told to drop; the shadow keeps the last one
        ReflectionHelpers.setField(shadowOf(telephony()), "lastListener", null);
        // Collects anything now reachable only through weak references. The shadow no longer holds
        // the listener, so the icon update below works only if the page still holds one that is
        // registered.
        System.gc();
        controller.resume();
        idle(0);
        // A default SignalStrength has level 0, which maps to network_signal_safe_0.
        shadowOf(telephony()).setSignalStrength(ReflectionHelpers.callConstructor(SignalStrength.class));
        assertEquals(R.drawable.network_signal_safe_0, logo());
    }

    /**
     * What the ball click does depends on the network. Offline it moves the pager to page 1, on
     * mobile it asks through a CustomDialog, and on Wi-Fi it opens the Wi-Fi check.
     */
    @Test
    public void ballLeadsByNetwork() {
        offline();
        start();
        click(R.id.iv_main_wifi_bg);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_main)).getCurrentItem());

        mobile("Carrier", 0);
        refresh();
        click(R.id.iv_main_wifi_bg);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        // Cancel dismisses the dialog without starting any screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(R.id.iv_main_wifi_bg);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        Intent speed = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleTest.class.getName(), speed.getComponent().getClassName());
        assertEquals("speed", speed.getStringExtra("type"));
        assertEquals("mobile", speed.getStringExtra("from"));

        wifi("Home", 0);
        refresh();
        click(R.id.iv_main_wifi_bg);
        assertEquals(WifiDetectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The Wi-Fi path also leaves module info for ad position 102 in AdCacheManager.
        assertNotNull(AdCacheManager.getInstance().getModuleInfo(102));
    }

    @Test
    public void statusTextsOpenSingleTestAfterLoadingTheirAd() {
        wifi("Home", 0);
        start();
        int[] views = {R.id.tv_wifi_connect_status, R.id.tv_wifi_safe_status, R.id.tv_wifi_speed_status};
        String[] types = {"connected", "security", "speed"};
        // The ad position each status text must have loaded: 106 for connected, 107 for security
        // and 104 for speed.
        int[] positions = {106, 107, 104};
        for (int i = 0; i < views.length; i++) {
            click(views[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(SingleTest.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getStringExtra("type"));
            assertNotNull(AdCacheManager.getInstance().getModuleInfo(positions[i]));
        }
    }

    @Test
    public void panelSlideScalesAndMovesHeader() {
        wifi("Home", 0);
        start();
        View panel = view(R.id.supl_main_root);
        View ball = view(R.id.iv_main_wifi_bg);
        // Touches down 10 px into the list and drags up 5 × 40 = 200 px, which shrinks the ball,
        // lifts the name and hides the circle. Dragging back to 400 px below the start restores
        // scale 1 and the circle.
        float y = view(R.id.lv_main).getTop() + 10;
        touch(panel, MotionEvent.ACTION_DOWN, y);
        for (int i = 1; i <= 5; i++) {
            touch(panel, MotionEvent.ACTION_MOVE, y - 40 * i);
        }
        assertTrue(ball.getScaleX() < 1f);
        assertTrue(view(R.id.tv_wifi_name).getTranslationY() < 0f);
        assertEquals(View.INVISIBLE, view(R.id.view_home_circle).getVisibility());
        touch(panel, MotionEvent.ACTION_MOVE, y + 400);
        assertEquals(1f, ball.getScaleX(), 0.001f);
        assertEquals(View.VISIBLE, view(R.id.view_home_circle).getVisibility());
    }

    @Test
    public void homeDialogsAskAndOpenTheirScreens() {
        BoostRecordHelper.setBoosted(true);
        // "<unknown ssid>" is the placeholder Android returns when the SSID cannot be read, and
        // the page shows it as Unknown Wi-Fi.
        wifi("<unknown ssid>", 0);
        start();
        assertEquals("Unknown Wi-Fi has not been checked", text(R.id.tv_wifi_name));
        // After 1.5 s of looper time, the location and speed dialogs are both showing.
        idle(1500);
        Dialog location = shown(LocationDialog.class);
        Dialog speed = shown(SpeedDialog.class);
        // Cancel on the speed dialog dismisses it and also opens the feedback screen.
        speed.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(speed.isShowing());
        assertEquals(MenuFeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        location.findViewById(R.id.btn_dialog_ok).performClick();
        assertFalse(location.isShowing());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Going offline brings up a third dialog, which leads to the wireless settings.
        offline();
        refresh();
        Dialog network = shown(NetworkDialog.class);
        network.findViewById(R.id.btn_dialog_ok).performClick();
        assertFalse(network.isShowing());
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void wifiRecordGivesSafetyAndJoinTexts() {
        wifi("Home", 0);
        start();
        // With no record stored, safety is N/A and the count line shows Suspicious.
        assertEquals("Home has not been checked", text(R.id.tv_wifi_name));
        assertEquals("Suspicious", text(R.id.tv_machine_number));
        assertEquals("N/A", text(R.id.tv_wifi_safe_status));
        // Each index i is one record: a type code and a join code, with the texts they must give.
        // Types 2 to 4 read Safe, 5 to 7 Unprotected, and 0 and 8 N/A. Join 11 reads Connected, 10
        // Failed, and 12 and 0 N/A. For example, index 6, type 0 with join 11, gives N/A,
        // Connected and "Home is not protected".
        int[] types = {2, 3, 4, 5, 6, 7, 0, 8};
        String[] safety = {"Safe", "Safe", "Safe", "Unprotected", "Unprotected", "Unprotected", "N/A", "N/A"};
        int[] joins = {11, 10, 12, 11, 10, 0, 11, 11};
        String[] joinTexts = {"Connected", "Failed", "N/A", "Connected", "Failed", "N/A", "Connected", "Connected"};
        for (int i = 0; i < types.length; i++) {
            WifiRecordCache.getInstance().put("Home", new WifiRecord(types[i], ShadowSystem.currentTimeMillis(), joins[i]));
            refresh();
            assertEquals(safety[i], text(R.id.tv_wifi_safe_status));
            assertEquals(joinTexts[i], text(R.id.tv_wifi_connect_status));
            // Only the three safe types give "is safe"; N/A types also count as not protected.
            assertEquals(i < 3 ? "Home is safe" : "Home is not protected", text(R.id.tv_wifi_name));
        }
        // A record 13 hours old is past the 12 hours the text names, so the page asks for a new
        // check.
        WifiRecordCache.getInstance().put("Home", new WifiRecord(3, ShadowSystem.currentTimeMillis() - 13 * 3600 * 1000L, 11));
        refresh();
        assertEquals("Last check over 12 hours ago", text(R.id.tv_wifi_name));
        assertEquals("Home needs a new check", text(R.id.tv_machine_number));
    }

    @Test
    public void listWithoutFirewallRowKeepsItsIndices() {
        shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        offline();
        start();
        // Without a SIM the Firewall row is gone and every later row moves up one: devices at 2,
        // traffic at 3 and CPU at 5.
        assertEquals(6, list().getCount());
        assertEquals("Works on Wi-Fi only", row(2));
        assertTrue(row(3).matches("[0-9.,]+[KMGT]?B used today"));
        assertTrue(row(5).matches("[0-9]+% CPU in use"));
        clickRow(0);
        // When offline, the optimize row shows a toast and starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No network: connect first, then optimize", ShadowToast.getTextOfLatestToast());
        // When offline, the device row opens NoneNetActivity instead of the scan screen it opens
        // on Wi-Fi.
        Class<?>[] screens = {NetProtectActivity.class, NoneNetActivity.class, FlowDailyDetailActivity.class,
                HotspotActivity.class, ProcessInfoActivity.class};
        for (int i = 0; i < screens.length; i++) {
            clickRow(i + 1);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The count stored for Home shows once Wi-Fi is back.
        WifiRecordCache.getInstance().put("Home", 5);
        wifi("Home", 0);
        refresh();
        assertEquals("5 devices on this Wi-Fi", row(2));
    }

    @Test
    public void wifiCheckFromTheBallShowsOnTheHomePage() {
        wifi("Home", 0);
        // The scan result for Home supplies the capabilities the check judges. WPA2 here reads as
        // Safe, and the later [ESS] reads as Unprotected.
        scanned("Home", "[WPA2-PSK-CCMP][ESS]");
        start();
        assertEquals("Home has not been checked", text(R.id.tv_wifi_name));
        // Before any check the logo is wifi_signal_3_yellow; after a safe check it becomes
        // wifi_single_3_blue.
        assertEquals(R.drawable.wifi_signal_3_yellow, logo());
        click(R.id.iv_main_wifi_bg);
        // visit runs the check screen and returns to the page, whose texts must then agree with
        // its result.
        assertEquals("Home\nConnection: Connected\nSecurity: Safe", visit(WifiDetectActivity.class));
        assertEquals("Home is safe", text(R.id.tv_wifi_name));
        assertEquals("Connected", text(R.id.tv_wifi_connect_status));
        assertEquals("Safe", text(R.id.tv_wifi_safe_status));
        assertEquals(R.drawable.wifi_single_3_blue, logo());

        scanned("Home", "[ESS]");
        click(R.id.iv_main_wifi_bg);
        visit(WifiDetectActivity.class);
        assertEquals("Home is not protected", text(R.id.tv_wifi_name));
        assertEquals("Unprotected", text(R.id.tv_wifi_safe_status));
    }

    @Test
    public void spyMachineScanCountShowsOnTheHomePage() {
        WifiRecordCache.getInstance().put("Home", new WifiRecord(2, ShadowSystem.currentTimeMillis(), 11));
        // The stored count of 99 shows until a scan replaces it.
        WifiRecordCache.getInstance().put("Home", 99);
        wifi("Home", 0);
        start();
        assertEquals("99 devices connected", text(R.id.tv_machine_number));
        // Row 3 is the device row while the Firewall row is present. Its screen's result text must
        // show on the page, and row 3 must start with the same count.
        clickRow(3);
        String found = visit(RubNetWorkLoadingActivity.class);
        assertEquals(found, text(R.id.tv_machine_number));
        String count = found.split(" ")[0];
        assertTrue(row(3), row(3).startsWith(count + " "));
        // The count must come from the new scan, not from the stored 99.
        assertFalse(count.equals("99"));
    }

    private void scanned(String ssid, String capabilities) {
        // Replaces the scan list with one entry for ssid: a fixed BSSID, -50 dBm and 2412 MHz.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(Collections.singletonList(ShadowScanResult.newInstance(ssid, "02:00:00:00:00:01", capabilities, -50, 2412)));
    }

    /** Opens the screen the page started, reads its result and goes back to the page. */
    private String visit(Class<? extends Activity> screen) {
        // The page is paused and stopped before the screen is built, then later restarted and
        // resumed, as when a real screen covers it and closes. The page therefore goes through its
        // restart and resume steps.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        controller.pause().stop();
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen, intent).setup();
        // Reads the result right after setup, before the screen is torn down.
        String result = ((TextView) opened.get().findViewById(R.id.tv_check_result)).getText().toString();
        opened.pause().stop().destroy();
        controller.restart().resume();
        idle(0);
        return result;
    }

    private void start() {
        // Starts MainActivity with ACTION_MAIN, as a launch does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction(Intent.ACTION_MAIN);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle(0);
        // Keeps the view of the last HomePageFragment found. If none is attached, page stays null
        // and view() then throws.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomePageFragment) {
                page = fragment.getView();
            }
        }
        // Clears the intents started while launching, so each test's first getNextStartedActivity
        // is one the test caused.
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * Makes a connected Wi-Fi the active network, with the given SSID and downstream speed. This
     * only changes shadows, so a page already running needs refresh to see it.
     */
    private void wifi(String ssid, int kbps) {
        ConnectivityManager manager = connectivity();
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        speed(manager, kbps);
    }

    /**
     * Makes connected LTE the active network and marks the Wi-Fi slot disconnected, so Wi-Fi
     * looked up by type also reads as disconnected.
     */
    private void mobile(String carrier, int kbps) {
        ConnectivityManager manager = connectivity();
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(telephony()).setNetworkOperatorName(carrier);
        speed(manager, kbps);
    }

    /**
     * The speed is attached to whichever network is active at the call, so it must come after the
     * active network is set.
     */
    private void speed(ConnectivityManager manager, int kbps) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).setLinkDownstreamBandwidthKbps(kbps);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /**
     * Only the active network is removed; network infos set by type stay as they were.
     */
    private void offline() {
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private void refresh() {
        // Posts a MainThreadEvent on TheApplication's bus rather than EventBus.getDefault, then
        // runs the work it queued on the main looper.
        TheApplication.getEventBus().post(new MainThreadEvent());
        idle(0);
    }

    private void idle(long millis) {
        // Runs the main-looper tasks due within millis from now; idle(0) runs only tasks already
        // due.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private View view(int id) {
        return page.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int logo() {
        // Returns the resource id the icon drawable was created from, so tests compare it against
        // R.drawable ids.
        return shadowOf(((ImageView) view(R.id.iv_wifi_logo)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        // Moves the clock 1.1 s ahead before each click so clicks in a row are spaced apart in
        // time. Idling afterwards lets the click's posted work run.
        idle(1100);
        view(id).performClick();
        idle(0);
    }

    private ListView list() {
        return (ListView) view(R.id.lv_main);
    }

    private String row(int position) {
        // Builds the row view from the adapter with no view to recycle, so rows off screen can be
        // read too.
        View item = list().getAdapter().getView(position, null, list());
        return ((TextView) item.findViewById(R.id.tv_home_item_detail)).getText().toString();
    }

    private Dialog shown(Class<? extends Dialog> type) {
        Dialog found = null;
        // Keeps the last matching dialog that is still showing. When there is none, the assertion
        // message names the type.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                found = dialog;
            }
        }
        assertNotNull(type.getSimpleName(), found);
        return found;
    }

    private void clickRow(int position) {
        // Passes no view, so the list's item click listener gets only the position and id.
        list().performItemClick(null, position, list().getItemIdAtPosition(position));
        idle(0);
    }

    private void touch(View panel, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // One pointer at x = 20, with the down time and event time both set to now.
        MotionEvent event = MotionEvent.obtain(now, now, action, 20f, y, 0);
        panel.dispatchTouchEvent(event);
        // The event is recycled once dispatched and must not be used after.
        event.recycle();
    }
}
