/*
 * Starts the protection service under Robolectric and checks two effects. After start it sends a
 * speed-protection broadcast whose speedProtect extra is true, and after destroy it sends one
 * whose extra is false. While the service is alive, each connectivity change reaches the event bus
 * as a MainThreadEvent, and after destroy none does. A subscriber registered on a fresh default
 * bus counts those events in networkEvents, and the main looper is idled after each broadcast so
 * main-thread delivery has run before the count is read.
 */
package com.jb.netsecurity.function.netspeedprotect.service;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import unnamed.EventSubscriber;
import unnamed.MainThreadEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoostNetProtectServiceTest {

    /**
     * Bumped only by the test's main-thread subscriber; it must stay at 1 after destroy, which
     * shows no change is forwarded once the service is gone.
     */
    private int networkEvents;

    /**
     * Walks every broadcast recorded so far and keeps the last one with the protection action, so
     * each check sees the newest state; returns null if none was sent.
     */
    private static Intent lastProtectBroadcast(Application app) {
        Intent last = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.jb.netsecurity.speedprotection".equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }

    @Test
    public void protectionBroadcastsAndForwardsNetworkChanges() {
        // Clearing the singleton makes getDefault build a new bus, so subscribers left from other
        // tests neither receive nor add to these events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        EventBus.getDefault().register(new EventSubscriber<MainThreadEvent>() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            @Override
            public void onEventMainThread(MainThreadEvent event) {
                networkEvents++;
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<NetProtectService> controller = Robolectric.buildService(NetProtectService.class,
                new Intent(app, NetProtectService.class)).create().startCommand(0, 1);
        // The default is false, so only an explicit true extra passes; destroy is checked the
        // other way round, with a default of true that a missing extra would leave.
        assertTrue(lastProtectBroadcast(app).getBooleanExtra("speedProtect", false));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(1, networkEvents);

        controller.destroy();
        assertFalse(lastProtectBroadcast(app).getBooleanExtra("speedProtect", true));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(1, networkEvents);
    }
}
