/*
 * Drives the main activity through its pages and flows: pages built per ABI, tab buttons and the
 * pager kept in step, intent actions mapped to screens or pages, and the drawer. It also covers
 * back to exit, the day check-in and its conditions, the VPN guide, the smart lock dialog, and
 * conversion of the reward unit. launch sets the ABI, builds and idles an activity and records its
 * controller for tearDown, and start also consumes the first started activity, the splash. Static
 * state that outlives activities, such as selectedTab, pendingTabIndex, the statistics records and
 * the default locale, is reset around each test. The helpers read the newest activity, take
 * started intents through next and count statistics records by prefix.
 */
package com.jb.netsecurity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jb.netsecurity.R;
import com.jb.netsecurity.TheApplication;
import com.jb.netsecurity.manager.AppPreferences;
import com.jiubang.commerce.statistic.StatisticsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.CheckinResult;
import unnamed.SmartLockDialog;
import unnamed.TimeUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HomeMainActivityTest {

    /**
     * ABIs that decide whether the VPN page exists: arm gives four pages and x86 gives three.
     */
    private static final String ARM = "arm64-v8a";
    private static final String X86 = "x86";
    /**
     * Class name of the screen that check-ins start, compared as a string.
     */
    private static final String RESULT = "com.jb.netsecurity.function.vpn.VpnGetDataResultActivity";

    /**
     * Every launched controller, so tearDown destroys all of them and not only the newest.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Locale locale;

    @Before
    public void setUp() {
        // Instrumented code reads the paused clock; line it up with the wall clock TimeUtils reads.
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        // selectedTab is static and survives activities, so each test starts on tab 0.
        ReflectionHelpers.setStaticField(MainActivity.class, "selectedTab", 0);
        // The activity reads this public static on resume and sets it back to -1 once it has used
        // it; -1 means no pending tab.
        TheApplication.pendingTabIndex = -1;
        ((List<?>) ReflectionHelpers.getStaticField(StatisticsManager.class, "RECORDS")).clear();
        // Saved so that the switch to the German locale can be undone.
        locale = Locale.getDefault();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        ReflectionHelpers.setStaticField(MainActivity.class, "selectedTab", 0);
        TheApplication.pendingTabIndex = -1;
        for (ActivityController<MainActivity> c : controllers) {
            c.pause().stop().destroy();
        }
    }

    private MainActivity launch(String abi, Intent intent) {
        // The ABI must be set before setup, because the pages are built from it; the new activity
        // is stored and returned.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{abi});
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controllers.add(controller);
        idle();
        return activity = controller.get();
    }

    private MainActivity start(String abi) {
        launch(abi, new Intent(Intent.ACTION_MAIN));
        // A launcher start opens the splash first, and start discards it so that next() sees only
        // what the test triggers.
        next();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes and removes the next started activity, returning its class name, or null when none is
     * left.
     */
    private String next() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    private void click(int id) {
        View v = view(id);
        // Only views the user could see are clicked, so a hidden view fails the test.
        assertTrue(v.isShown());
        v.performClick();
        idle();
    }

    private void send(Intent intent) {
        // Delivers the intent to the running activity through onNewIntent, then idles.
        controller.newIntent(intent);
        idle();
    }

    private int count(String prefix) {
        int n = 0;
        for (String record : StatisticsManager.getRecords()) {
            n += record.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    private int page() {
        return ((ViewPager) view(R.id.vp_main)).getCurrentItem();
    }

    private int checked() {
        return ((RadioGroup) view(R.id.rg_main)).getCheckedRadioButtonId();
    }

    private String pages() {
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) ((ViewPager) view(R.id.vp_main)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).getClass().getSimpleName());
        }
        return names.toString();
    }

    /**
     * Depth-first walk that collects the texts of shown TextViews and skips the children of hidden
     * groups; RadioButtons are TextViews, so tab labels are collected too.
     */
    private static List<String> shownTexts(View v, List<String> out) {
        if (v.isShown() && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            shownTexts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void launcherStartShowsTabLabelsAndFeatureList() {
        start(ARM);
        // Only the four shown labels; with the arm ABI the VPN tab is among them.
        assertEquals("[Home, VPN, Wi-Fi, Data]", shownTexts(view(R.id.rg_main), new ArrayList<String>()).toString());
        List<String> features = shownTexts(view(R.id.lv_main), new ArrayList<String>());
        assertTrue(features.toString(), features.containsAll(Arrays.asList(
                "Optimize", "Net protect", "Spy machine scan", "Daily flow", "Personal hotspot", "Process info")));
    }

    @Test
    public void launcherStartOpensSplashAndBuildsPagesWithoutVpnOffArm() {
        launch(X86, new Intent(Intent.ACTION_MAIN));
        // Off arm the VPN page, its tab and the check-in button are all left out.
        assertEquals("com.jb.netsecurity.splash.SplashActivity", next());
        assertEquals("[HomePageFragment, WifiFragment, DataManagerFragment]", pages());
        assertEquals(View.GONE, view(R.id.rb_main_2).getVisibility());
        assertEquals(View.GONE, view(R.id.fl_day_check_container).getVisibility());
        assertEquals("Version 1.0", ((TextView) view(R.id.tv_drawer_app_version)).getText().toString());
    }

    @Test
    public void tabsAndSwipesMoveThePagerAndCheckTheButton() {
        start(ARM);
        assertEquals("[HomePageFragment, VpnHomeFragment, WifiFragment, DataManagerFragment]", pages());
        click(R.id.rb_main_3);
        assertEquals(2, page());
        click(R.id.rb_main_4);
        assertEquals(3, page());
        ViewPager pager = view(R.id.vp_main);
        pager.setCurrentItem(2);
        assertEquals(R.id.rb_main_3, checked());
        pager.setCurrentItem(3);
        assertEquals(R.id.rb_main_4, checked());
        pager.setCurrentItem(0);
        assertEquals(R.id.rb_main_1, checked());
        // The clicks and pager moves above add two flow records in all.
        assertEquals(2, count("f000_flow||"));
    }

    @Test
    public void pageIndexMappingWithoutVpnPage() {
        start(X86);
        // Without the VPN page, buttons 3 and 4 map to pages 1 and 2, and page 1 checks button 3.
        click(R.id.rb_main_3);
        assertEquals(1, page());
        click(R.id.rb_main_4);
        assertEquals(2, page());
        ((ViewPager) view(R.id.vp_main)).setCurrentItem(1);
        assertEquals(R.id.rb_main_3, checked());
        assertEquals(View.GONE, view(R.id.rb_main_2).getVisibility());
        send(new Intent("action_locker_data_manager"));
        assertEquals(2, page());
        // action_vpn leaves the pager where it was, here on page 2.
        send(new Intent("action_vpn"));
        assertEquals(2, page());
        send(new Intent("action_wifi_expert"));
        assertEquals(1, page());
        // A pending tab index of 3 lands on page 2 when there is no VPN page.
        TheApplication.pendingTabIndex = 3;
        controller.pause().resume();
        assertEquals(2, page());
    }

    @Test
    public void intentActionsOpenTheirScreenOrPage() {
        start(ARM);
        String[][] screens = {
                {"action_wifi_detect", "newwifidetect.wifidetecttogether.WifiDetectActivity"},
                {"action_wifi_boost", "function.networkoptimization.NewOptimizeDetailActivity"},
                {"action_network_protect", "function.netspeedprotect.activity.NetProtectActivity"},
                {"action_locker_firewall", "newfragment.Firewall"},
                {"action_locker_many_days", "function.flowmanagement.activity.FlowManyDaysActivity"}};
        for (String[] screen : screens) {
            // Each action starts its own screen, and next() consumes it before the following
            // action.
            send(new Intent(screen[0]));
            assertEquals("com.jb.netsecurity." + screen[1], next());
        }
        // Page actions move the pager instead: Wi-Fi to 2, data manager to 3 and VPN to 1. A
        // pending tab index is used on resume and then set back to -1, and a new launch with
        // flowNotification opens on the data page.
        send(new Intent("action_wifi_expert"));
        assertEquals(2, page());
        send(new Intent("action_locker_data_manager"));
        assertEquals(3, page());
        send(new Intent("action_vpn"));
        assertEquals(1, page());
        TheApplication.pendingTabIndex = 2;
        controller.pause().resume();
        assertEquals(2, page());
        assertEquals(-1, TheApplication.pendingTabIndex);
        launch(ARM, new Intent(Intent.ACTION_MAIN).putExtra("flowNotification", true));
        assertEquals(3, page());
    }

    @Test
    public void homeButtonOpensDrawerBackClosesItHomeKeyReportsClose() {
        start(ARM);
        DrawerLayout drawer = view(R.id.dl_main);
        View panel = view(R.id.ll_drawer);
        Intent homeKey = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        // The home button opens the drawer and logs one drawer record. A home-key broadcast while
        // the drawer is open logs a close record with 3. Back then closes the drawer without
        // finishing or an exit toast, and a second home key with the drawer closed logs nothing
        // more.
        click(R.id.ib_home);
        assertTrue(drawer.isDrawerOpen(panel));
        assertEquals(1, count("c000_drawer||"));
        activity.sendBroadcast(homeKey);
        idle();
        assertEquals(1, count("t000_drawer_close||3||"));
        activity.onBackPressed();
        assertFalse(drawer.isDrawerOpen(panel));
        assertFalse(activity.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
        activity.sendBroadcast(homeKey);
        idle();
        assertEquals(1, count("t000_drawer_close||"));
    }

    @Test
    public void backShowsExitHintAndSecondBackWithinTwoSecondsLeaves() {
        start(ARM);
        // The first back shows the hint; after 2001 ms the window has passed, so the next back
        // only shows the hint again, and a third back right after finishes.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dayCheckButtonChecksInOnceADay() {
        start(ARM);
        // The first tap checks in: the result screen gets 50 MB and today's check time is stored.
        // A second tap on the same day starts nothing and shows the failure toast.
        click(R.id.fl_day_check_container);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(RESULT, result.getComponent().getClassName());
        assertEquals(50f, result.getFloatExtra("free_data_number", 0f), 0f);
        assertEquals("MB", result.getStringExtra("free_data_unit"));
        assertTrue(prefs("app_preferences").getLong("ket_last_day_check_time", 0) >= TimeUtils.getTodayStartTime());
        click(R.id.fl_day_check_container);
        assertNull(next());
        assertEquals("Check-in failed, please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstVpnVisitShowsGuideOnceAndItsCoverOpensVpnDialog() {
        start(ARM);
        // The first visit to the VPN tab shows the guide without checking in, and back is taken by
        // the guide, so no exit toast appears. Tapping the cover hides the guide and opens the VPN
        // dialog, and a later launch has no guide view at all.
        click(R.id.rb_main_2);
        View guide = view(R.id.rl_root);
        assertTrue(guide.isShown());
        assertEquals(0, AppPreferences.getInstance(activity).getLong("ket_last_day_check_time", 0));
        activity.onBackPressed();
        assertEquals(0, ShadowToast.shownToastCount());
        click(R.id.rl_vpn_coin_container_cover);
        assertFalse(guide.isShown());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        launch(ARM, new Intent(Intent.ACTION_MAIN));
        click(R.id.rb_main_2);
        assertNull(view(R.id.rl_root));
    }

    @Test
    public void smartLockDialogShowsOnceAndConfirmStoresSettings() {
        // The flag is set before start so the dialog shows on launch. Confirming stores both
        // settings and shows a toast, and a resume shows no new dialog.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("key_is_need_show_smart_lock_dialog", true);
        start(ARM);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SmartLockDialog && dialog.isShowing());
        dialog.findViewById(R.id.btn_smart_lock_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs("settings").getBoolean("key_firewall_lock_user_has_change", false));
        assertTrue(prefs("settings").getBoolean("key_is_locker_open", false));
        assertEquals("Turn on", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /**
     * Going to tab 1 first makes each call a fresh visit to the VPN tab.
     */
    private void visitVpnTab() {
        click(R.id.rb_main_1);
        click(R.id.rb_main_2);
    }

    @Test
    public void vpnTabChecksInOnlyUnderTheDayCheckConditions() {
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Each visit changes one condition: feature off, no network, checked in today, popup shown
        // today. Only with all of them clear does a visit start the result screen, a further visit
        // starts nothing, and no toast appears at any point.
        prefs.putBoolean("key_vpn_feature_enabled", false);
        start(ARM);
        visitVpnTab();
        assertNull(next());
        prefs.putBoolean("key_vpn_feature_enabled", true);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        // A null active network means offline, and the saved info restores the network afterwards.
        network.setActiveNetworkInfo(null);
        visitVpnTab();
        assertNull(next());
        network.setActiveNetworkInfo(mobile);
        long today = TimeUtils.getTodayStartTime();
        prefs.putLong("ket_last_day_check_time", today);
        visitVpnTab();
        assertNull(next());
        // today - 1 is the last millisecond of yesterday, so it does not count as today.
        prefs.putLong("ket_last_day_check_time", today - 1);
        prefs.putLong("ket_last_day_check_dialog_show_time", today);
        visitVpnTab();
        assertNull(next());
        prefs.putLong("ket_last_day_check_dialog_show_time", today - 1);
        visitVpnTab();
        assertEquals(RESULT, next());
        visitVpnTab();
        assertNull(next());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private void assertReward(long kb, float number, String unit) {
        // Feeds a result in KB and reads the number and unit that the started screen gets.
        activity.showCheckinResult(new CheckinResult(kb));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(number, intent.getFloatExtra("free_data_number", 0f), 0f);
        assertEquals(unit, intent.getStringExtra("free_data_unit"));
    }

    @Test
    public void rewardIsConvertedFromKilobytesAndFormatted() {
        start(ARM);
        // 512 KB stays KB, 1536 / 1024 gives 1.5 MB, and 3 * 1024 * 1024 KB gives 3 GB. Under the
        // German locale 1100 / 1024 = 1.074... still comes back as 1.07, so the decimal comma does
        // not change the number passed on.
        assertReward(512, 512f, "KB");
        assertReward(1536, 1.5f, "MB");
        assertReward(3 * 1024 * 1024, 3f, "GB");
        Locale.setDefault(Locale.GERMANY);
        assertReward(1100, 1.07f, "MB");
    }
}
