/*
 * Runs the free-data reward screen through its timeline with a paused frame clock and a looper
 * advanced in steps of at most 50 ms. start launches the screen with an amount, a unit, an
 * entrance and an ad position, idles briefly and gives it window focus; text reads views from the
 * current activity. The tests check the count-up of the reward, that close is ignored while the
 * reward plays, the ad that follows, and that an ad for a screen destroyed early is shown by the
 * next screen. controller and activity always point at the latest screen, which tearDown destroys.
 */
package com.jb.netsecurity.function.vpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jb.netsecurity.R;
import com.jiubang.commerce.ad.bean.AdInfoBean;
import com.jiubang.commerce.ad.sdk.AdSdkApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import unnamed.AdLoader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VpnGetDataResultActivityTest {

    private ActivityController<VpnGetDataResultActivity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        // FastClickChecker's static lastId is carried from test to test, so it is set back to 0
        // before each one.
        ReflectionHelpers.setStaticField(FastClickChecker.class, "lastId", 0);
        // The loader is a singleton, so its state for position 116 is settled before each test
        // starts.
        AdLoader.getInstance().finishLoad(116);
    }

    @After
    public void tearDown() {
        // In the destroyed-screen test this tears down the second screen, because the test itself
        // already destroyed the first.
        controller.pause().stop().destroy();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void countsTheTimeCheckRewardUpThenLetsCloseAndShowsItsAd() {
        AdSdkApi.fill(116, new AdInfoBean("Ad title", "Ad text", "Install", null, null), 1);
        start(8f, "time_check", 116);
        // For 8 MB from the time check, 3MB is shown as the old amount and the reward counts up to
        // +5.0MB, which is 8 minus 3.
        assertEquals("3MB", text(R.id.tv_old_data_number));
        idle(1000);
        assertEquals("+5.0MB", text(R.id.tv_free_data));
        // Close during the reward is ignored: 3 s later the screen is still open and the ad is not
        // yet shown.
        activity.findViewById(R.id.iv_close_icon).performClick();
        idle(3000);
        assertFalse(activity.isFinishing());
        assertFalse(activity.findViewById(R.id.fl_ad_container).isShown());

        // Idles 1 ms at a time so the location checks below run in the first frame in which the ad
        // container is shown.
        while (!activity.findViewById(R.id.fl_ad_container).isShown()) {
            idle(1);
        }
        // The fake congratulation starts its slide where the real one stands.
        int[] real = new int[2];
        int[] fake = new int[2];
        activity.findViewById(R.id.tv_congratulation).getLocationOnScreen(real);
        activity.findViewById(R.id.tv_congratulation_fake).getLocationOnScreen(fake);
        assertArrayEquals(real, fake);
        idle(1500);
        assertEquals("Ad title", text(R.id.tv_ad_title));
        // Once the ad is up, close finishes the screen at once.
        activity.findViewById(R.id.iv_close_icon).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aScreenClosedDuringItsRewardLeavesItsAdToTheNext() {
        AdSdkApi.fill(116, new AdInfoBean("Ad title", "Ad text", "Install", null, null), 1);
        start(8f, "time_check", 116);
        // The first screen is destroyed mid-reward; a second screen for the same position shows
        // the ad title within 6 s.
        controller.pause().stop().destroy();
        idle(5000);
        start(8f, "time_check", 116);
        idle(6000);
        assertEquals("Ad title", text(R.id.tv_ad_title));
    }

    @Test
    public void countsTheWholeCheckInRewardWithoutTheTimeCheckPart() {
        // A day check of 50 shows the whole +50.0MB, and the old-amount line is gone.
        start(50f, "day_check", 117);
        idle(3000);
        assertEquals("+50.0MB", text(R.id.tv_free_data));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_old_data_number).getVisibility());
    }

    private void start(float amount, String entrance, int adPosition) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VpnGetDataResultActivity.class)
                .putExtra("free_data_number", amount)
                .putExtra("free_data_unit", "MB")
                .putExtra("free_data_entrance", entrance)
                .putExtra("free_data_ad_entrance", adPosition);
        // setup creates, starts and resumes the screen; focus is given only after 20 ms of idling,
        // and the tests' timings count from there.
        controller = Robolectric.buildActivity(VpnGetDataResultActivity.class, intent).setup();
        idle(20);
        activity = controller.windowFocusChanged(true).get();
    }

    private void idle(long millis) {
        // Steps of at most 50 ms, so 1500 ms runs as 30 idleFor calls and 20 ms as one.
        for (long step; millis > 0; millis -= step) {
            step = Math.min(millis, 50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
