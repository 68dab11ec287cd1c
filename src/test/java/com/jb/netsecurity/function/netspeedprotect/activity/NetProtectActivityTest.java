/*
 * Tests the speed-protection switch end to end. From the home list it opens the protection page,
 * turns the switch on and runs the service this starts, then checks that the home page shows the
 * no-network texts after a connectivity broadcast. Finally it turns the switch off and checks that
 * the service stops and that the last broadcast reports protection off.
 */
package com.jb.netsecurity.function.netspeedprotect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.jb.netsecurity.R;
import com.jb.netsecurity.function.netspeedprotect.service.NetProtectService;
import com.jb.netsecurity.homepage.MainActivity;
import com.jb.netsecurity.manager.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class NetProtectActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void switchRunsProtectionThatKeepsThePagesOnTheNetwork() {
        // Gives Build.SUPPORTED_ABIS one entry, which VpnManager.getCpuAbi reads at index 0.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{"arm64-v8a"});
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "com.google"));
        AppPreferences.getInstance(app).putLong("ket_last_day_check_dialog_show_time", System.currentTimeMillis());
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        ShadowLooper.idleMainLooper();
        // Drops the activities the home page started during setup, so getNextStartedActivity below
        // returns the one opened by the click.
        shadowOf(home.get()).clearNextStartedActivities();
        ListView list = (ListView) home.get().findViewById(R.id.lv_main);
        // Clicks the list's second row (position 1), which the test expects to open the protection
        // page.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        // Pauses and stops home as if covered by the new page; it is restarted after the
        // protection page is destroyed.
        home.pause().stop();

        ActivityController<NetProtectActivity> protect = Robolectric.buildActivity(NetProtectActivity.class, open).setup();
        Switch toggle = (Switch) protect.get().findViewById(R.id.sw_net_protect);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        // Robolectric records the start instead of running the service, so the test builds and
        // starts the service itself from that intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(NetProtectService.class.getName(), start.getComponent().getClassName());
        ServiceController<NetProtectService> service = Robolectric.buildService(NetProtectService.class, start).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        protect.pause().stop().destroy();
        home.restart().resume();
        ShadowLooper.idleMainLooper();

        // Clearing the active network and broadcasting the change drives the home page's
        // no-network texts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals("No network connected", text(home.get(), R.id.tv_wifi_name));
        assertEquals("No network", text(home.get(), R.id.tv_vpn_operator));

        protect = Robolectric.buildActivity(NetProtectActivity.class, open).setup();
        toggle = (Switch) protect.get().findViewById(R.id.sw_net_protect);
        // A fresh page shows the switch on, so the switch's state outlives the destroyed page.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        // Turning the switch off must stop the same service component that was started.
        assertEquals(start.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
        // Destroying the service runs its teardown; the last broadcast sent after that must report
        // speedProtect false.
        service.destroy();
        ShadowLooper.idleMainLooper();
        Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.jb.netsecurity.speedprotection", last.getAction());
        // The default of true makes a missing extra fail the check.
        assertFalse(last.getBooleanExtra("speedProtect", true));
        assertFalse(toggle.isChecked());
        protect.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
