/*
 * Exercises the VPN page inside the main activity: account and data states, connecting and the
 * connection timer, a missing network, the server list round trip, the reward wall, the free-data
 * check with its cooldown, and page ads. open optionally adds an account and calls c.reward,
 * builds the activity, switches to the second tab and keeps the VpnHomeFragment root in page.
 * view, text and click then look inside that page, while dialogClick acts on the newest dialog.
 * Time passes only through idle, which steps the main looper 50 ms at a time with frames paused,
 * and texts are read at fixed times against that clock. setUp and tearDown both run
 * resetSdkAndCooldown, so state set through c and the countdown manager is reset around every
 * test.
 */
package com.jb.netsecurity.function.vpn;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gomo.vpnsdk.c;
import com.jb.netsecurity.R;
import com.jb.netsecurity.homepage.MainActivity;
import com.jb.netsecurity.manager.AppPreferences;
import com.jiubang.commerce.ad.bean.AdInfoBean;
import com.jiubang.commerce.ad.sdk.AdSdkApi;
import com.mopub.nativeads.NativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import unnamed.FreeDataCountdownManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VpnHomeFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Root view of the VpnHomeFragment, set by open; every lookup by view, text and click goes
     * through it.
     */
    private View page;
    /**
     * The active network at setUp, kept so that setNetwork(true) can put it back after it was set
     * to null.
     */
    private NetworkInfo network;

    @Before
    public void setUp() {
        // An arm ABI is set before any activity is built; the home activity tests show that the
        // main activity has a VPN page only with it.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{"arm64-v8a"});
        // Animations run frame by frame as the clock is advanced, not all at once.
        ShadowChoreographer.setPaused(true);
        // The checker's static lastId outlives each test, so it starts at 0 here.
        ReflectionHelpers.setStaticField(FastClickChecker.class, "lastId", 0);
        resetSdkAndCooldown();
        // Today's automatic check-in popup has run already.
        AppPreferences.getInstance(app).putLong("ket_last_day_check_dialog_show_time", System.currentTimeMillis());
        network = connectivity().getActiveNetworkInfo();
    }

    @After
    public void tearDown() {
        // Some tests destroy the activity themselves, and destroying it twice is skipped.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        ShadowChoreographer.setPaused(false);
        resetSdkAndCooldown();
    }

    private static void resetSdkAndCooldown() {
        c.setListener(null);
        c.disconnect();
        FreeDataCountdownManager.getInstance().setListener(null);
        // The countdown manager is a singleton whose cooldown outlives pages, as the cooldown test
        // shows, so it is restarted at 0 here.
        FreeDataCountdownManager.getInstance().startCountdown(0);
    }

    @Test
    public void pageShowsAccountDataAndNetworkStates() {
        // Without an account the sign-in link shows and the item rows are gone; tapping the link
        // starts the system's add-account screen.
        open(false, 0);
        assertTrue(view(R.id.tv_sign_in).isShown());
        assertEquals(View.GONE, view(R.id.rl_item_container).getVisibility());
        click(R.id.tv_sign_in);
        assertEquals(Settings.ACTION_ADD_ACCOUNT, shadowOf(activity).getNextStartedActivity().getAction());

        addAccount();
        // After the account is added and the title is clicked, the page shows the no-data state
        // for zero data.
        click(R.id.tv_common_action_bar_title);
        assertEquals("No data left", text(R.id.tv_vpn_operator));
        assertEquals("Get free data to use the VPN", text(R.id.tv_vpn_state));
        assertEquals("Unused data: 0B", text(R.id.tv_vpn_unused_data));
        assertFalse(view(R.id.tv_sign_in).isShown());

        // After c.reward(app, 10) the page reads 10MB and tap-to-connect with no title click.
        c.reward(app, 10);
        assertEquals("Tap to connect", text(R.id.tv_vpn_operator));
        assertEquals("Unused data: 10MB", text(R.id.tv_vpn_unused_data));

        // With no network, after 600 ms and a title click the page shows the no-network state and
        // the unused data as unknown.
        setNetwork(false);
        idle(600);
        click(R.id.tv_common_action_bar_title);
        assertEquals("No network", text(R.id.tv_vpn_operator));
        assertEquals("Connect to a network to use the VPN", text(R.id.tv_vpn_state));
        assertEquals("Unused data: unknown", text(R.id.tv_vpn_unused_data));
    }

    @Test
    public void shieldConnectsShowsStatusAndTimerAndDisconnectsOnConfirm() {
        open(true, 10);
        // Connecting steps through three status lines at 0, 300 and 600 ms and is connected by
        // 2100 ms; the timer then reads 00:00:00, and 00:00:05 five seconds later.
        click(R.id.iv_shield);
        assertEquals("Connecting…", text(R.id.tv_vpn_operator));
        assertEquals("Connecting to the server", text(R.id.tv_vpn_state));
        idle(300);
        assertEquals("Generating the configuration", text(R.id.tv_vpn_state));
        idle(300);
        assertEquals("Waiting for the server", text(R.id.tv_vpn_state));
        idle(1500);
        assertEquals("Connected", text(R.id.tv_vpn_operator));
        assertEquals("00:00:00", text(R.id.tv_vpn_state));
        idle(5000);
        assertEquals("00:00:05", text(R.id.tv_vpn_state));

        // A shield tap while connected asks first, and only the confirm button disconnects.
        click(R.id.iv_shield);
        dialogClick(R.id.tv_vpn_disconnect_confirm);
        assertEquals("Tap to connect", text(R.id.tv_vpn_operator));
    }

    @Test
    public void shieldOffersWifiSettingsWithoutNetworkAndRetriesAFailedConnect() {
        open(true, 10);
        click(R.id.iv_shield);
        // Losing the network mid-connect shows the no-network state within 500 ms, and a shield
        // tap then offers the Wi-Fi settings.
        setNetwork(false);
        idle(500);
        assertEquals("No network", text(R.id.tv_vpn_operator));
        click(R.id.iv_shield);
        dialogClick(R.id.tv_vpn_no_network_confirm);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // After the network comes back and the title is clicked, the page shows the failed state;
        // a shield tap asks before retrying, and the retry again connects within 2100 ms.
        setNetwork(true);
        click(R.id.tv_common_action_bar_title);
        assertEquals("Connection failed", text(R.id.tv_vpn_operator));
        assertEquals("Tap the shield to try again", text(R.id.tv_vpn_state));
        idle(500);
        click(R.id.iv_shield);
        dialogClick(R.id.tv_vpn_connect_failed_confirm);
        assertEquals("Connecting…", text(R.id.tv_vpn_operator));
        idle(2100);
        assertEquals("Connected", text(R.id.tv_vpn_operator));
    }

    @Test
    public void serverRowOpensTheServerListAndItsResultSwitchesTheServer() {
        open(true, 10);
        // The first request goes to the server select screen; cancelling keeps the current server,
        // so the next request still carries vpn-us-1.
        Intent request = openServerList();
        assertEquals(VPNServerSelectActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        request = openServerList();
        assertEquals("vpn-us-1", request.getStringExtra("vpn_id"));

        // The select screen is built from the same request, and picking row 1 finishes it. Its
        // result code and intent are handed back, and the next request then carries vpn-jp-1 and
        // Japan.
        Activity list = Robolectric.buildActivity(VPNServerSelectActivity.class, request).setup().get();
        shadowOf((ListView) list.findViewById(R.id.lv_vpn_servers)).performItemClick(1);
        assertTrue(list.isFinishing());
        shadowOf(activity).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        request = openServerList();
        assertEquals("vpn-jp-1", request.getStringExtra("vpn_id"));
        assertEquals("Japan", request.getStringExtra("line_name"));
    }

    @Test
    public void dataRowAndMoreOpenTheRewardWallAndShowTheReward() {
        open(true, 10);
        // The data row opens a dialog whose positive button, after 50 ms, starts the result page
        // with +20 MB, and the unused data goes from 10 to 30MB.
        click(R.id.ll_vpn_data);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(VpnResultPageActivity.class.getName(), result.getComponent().getClassName());
        Activity resultPage = Robolectric.buildActivity(VpnResultPageActivity.class, result).setup().get();
        assertEquals("+20 MB", ((TextView) resultPage.findViewById(R.id.tv_vpn_result_gained)).getText().toString());
        assertEquals("Unused data: 30MB", text(R.id.tv_vpn_unused_data));
        // The more button opens the data store dialog.
        click(R.id.iv_common_action_bar_more);
        assertEquals("Data store", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void freeDataOpensTheRewardScreenThenCoolsDownAndAFailedCheckWaitsAMinute() {
        // Position 116 is filled now; the reward screen built at the end of the test shows this
        // ad.
        AdSdkApi.fill(116, new NativeAd(null, "Reward ad", "Text", "Go", null, null), 1);
        open(true, 10);
        // The progress image shows while the check runs. By 500 ms the reward screen has been
        // started with time_check, position 116 and MB, and the page shows 10 plus the gained
        // amount cut to an int.
        click(R.id.ll_vpn_get_free_data);
        assertTrue(view(R.id.iv_get_data_progress).isShown());
        idle(500);
        Intent reward = shadowOf(activity).getNextStartedActivity();
        assertEquals(VpnGetDataResultActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals("time_check", reward.getStringExtra("free_data_entrance"));
        assertEquals(116, reward.getIntExtra("free_data_ad_entrance", 0));
        float gained = reward.getFloatExtra("free_data_number", 0);
        assertEquals("MB", reward.getStringExtra("free_data_unit"));
        assertEquals("Unused data: " + (10 + (int) gained) + "MB", text(R.id.tv_vpn_unused_data));
        assertFalse(view(R.id.iv_get_data_progress).isShown());
        // A successful check starts a 300 s cooldown with the row disabled. The tip ticks down
        // once a second, and after the remaining 299 s the row is enabled again with its normal
        // tip.
        assertEquals("300s", text(R.id.tv_get_free_data_tip));
        assertFalse(view(R.id.ll_vpn_get_free_data).isEnabled());
        idle(1000);
        assertEquals("299s", text(R.id.tv_get_free_data_tip));
        idle(299000);
        assertEquals("3M free data + ?", text(R.id.tv_get_free_data_tip));
        assertTrue(view(R.id.ll_vpn_get_free_data).isEnabled());

        // A check without network fails: it shows a toast, starts a 60 s cooldown and opens no
        // screen.
        setNetwork(false);
        click(R.id.ll_vpn_get_free_data);
        idle(500);
        assertEquals("Check-in failed, please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals("60s", text(R.id.tv_get_free_data_tip));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The reward intent from earlier is replayed as a screen, with focus given after 20 ms; by
        // 4600 ms its ad slot shows the ad filled for 116.
        ActivityController<VpnGetDataResultActivity> screen = Robolectric.buildActivity(VpnGetDataResultActivity.class, reward).setup();
        idle(20);
        screen.windowFocusChanged(true);
        idle(4600);
        assertEquals("Reward ad", ((TextView) screen.get().findViewById(R.id.tv_ad_title)).getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void shieldTapAsksForAnAccountOrDataFirstAndIsIgnoredWhileConnecting() {
        open(false, 0);
        // Without an account the shield starts the add-account screen; with an account but no data
        // it opens the free data wall instead.
        click(R.id.iv_shield);
        assertEquals(Settings.ACTION_ADD_ACCOUNT, shadowOf(activity).getNextStartedActivity().getAction());
        addAccount();
        click(R.id.tv_common_action_bar_title);
        idle(500);
        click(R.id.iv_shield);
        AlertDialog wall = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Free VPN data", shadowOf(wall).getTitle());

        // With data, the second tap comes 500 ms after the first, while a connect that takes up to
        // 2100 ms is still running. It opens no dialog, so the newest dialog is still the
        // dismissed wall.
        wall.dismiss();
        c.reward(app, 10);
        idle(500);
        click(R.id.iv_shield);
        idle(500);
        click(R.id.iv_shield);
        assertEquals(wall, ShadowDialog.getLatestDialog());
        assertEquals("Connecting…", text(R.id.tv_vpn_operator));
    }

    @Test
    public void returningToThePageRestartsTheTimerFromTheConnect() {
        open(true, 10);
        click(R.id.iv_shield);
        idle(2100);
        // The page is paused for 10 s after connecting. On resume the timer counts from the
        // connect, showing 00:00:10, and keeps ticking.
        controller.pause();
        idle(10000);
        controller.resume();
        assertEquals("00:00:10", text(R.id.tv_vpn_state));
        idle(1000);
        assertEquals("00:00:11", text(R.id.tv_vpn_state));
    }

    @Test
    public void freeDataAnswerAfterThePageIsGoneOpensNothing() {
        open(true, 10);
        click(R.id.ll_vpn_get_free_data);
        // The page is destroyed before the 500 ms answer arrives, so no screen is started.
        controller.pause().stop().destroy();
        idle(500);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cooldownGoesOnOnTheNextPageAfterTheAppIsLeft() {
        open(true, 10);
        click(R.id.ll_vpn_get_free_data);
        idle(500);
        // The cooldown keeps running while no page exists: 2 s later a new page opened with no
        // extra data, idled 50 + 50 + 1000 ms more, shows 297s with the row disabled.
        controller.pause().stop().destroy();
        idle(2000);
        open(true, 0);
        idle(1000);
        assertEquals("297s", text(R.id.tv_get_free_data_tip));
        assertFalse(view(R.id.ll_vpn_get_free_data).isEnabled());
    }

    @Test
    public void pageAdShowsUnderTheRowsAndInTheDisconnectDialog() {
        // Position 118 fills the ad slot under the rows, shown after 600 ms; the disconnect
        // dialog, opened by tapping the shield once connected, shows the same ad.
        AdSdkApi.fill(118, new AdInfoBean("Page ad", "Text", "Go", null, null), 1);
        open(true, 10);
        idle(600);
        assertTrue(view(R.id.fl_vpn_ad_container).isShown());
        assertEquals("Page ad", ((TextView) view(R.id.tv_ad_title)).getText().toString());
        click(R.id.iv_shield);
        idle(2100);
        click(R.id.iv_shield);
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_ad_title);
        assertEquals("Page ad", title.getText().toString());
    }

    /**
     * The account and data are set before setup, so the page has them from its creation. rb_main_2
     * is the VPN tab, page is the view of the VpnHomeFragment among the support fragments, and the
     * activities started so far are cleared so each test reads only its own.
     */
    private void open(boolean account, long megabytes) {
        if (account) {
            addAccount();
        }
        if (megabytes > 0) {
            c.reward(app, megabytes);
        }
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = controller.get();
        idle(50);
        activity.findViewById(R.id.rb_main_2).performClick();
        idle(50);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VpnHomeFragment) {
                page = fragment.getView();
            }
        }
        shadowOf(activity).clearNextStartedActivities();
    }

    private Intent openServerList() {
        idle(500);
        click(R.id.ll_vpn_server_location);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The mask keeps the low 16 bits, because the support library packs a fragment's index
        // into the upper bits of request codes started from fragments; the page uses 100.
        assertEquals(100, request.requestCode & 0xffff);
        return request.intent;
    }

    private void addAccount() {
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "com.google"));
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void setNetwork(boolean on) {
        // Off means a null active network; on puts back the network saved in setUp.
        shadowOf(connectivity()).setActiveNetworkInfo(on ? network : null);
    }

    private void idle(long millis) {
        // In small steps: a pending frame can end one long idleFor early.
        for (long step; millis > 0; millis -= step) {
            // At most 50 ms per idleFor, so 2100 ms runs as 42 steps.
            step = Math.min(millis, 50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    private View view(int id) {
        return page.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
    }

    private void dialogClick(int id) {
        // Looks the id up in the newest dialog, not in page.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }
}
