/*
 * Drives the boost animation screen with a paused frame clock, so time passes only in 100 ms
 * looper steps, and checks what the screen hands to the result screen. start builds the launch
 * intent with the target apps, the cache flag and a fixed 85 percent. runToEnd advances 5.2
 * seconds and takes the next started activity, and the tests compare that intent's extras. The
 * first test also checks that the screen ignores back, logs a quit record when the user leaves,
 * starts the result screen once, finishes itself and saves the last boost time.
 */
package com.jb.netsecurity.function.networkoptimization;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.jb.netsecurity.R;
import com.jb.netsecurity.manager.AppPreferences;
import com.jiubang.commerce.statistic.StatisticsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoostAnimActivityTest {

    @Before
    public void setUp() {
        // frames (and view animations) advance only with the clock, one per 100 ms
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
    }

    /**
     * With no apps the list extra is put as null rather than an empty list, so the activity sees
     * it as absent; is_power_boost is always false here, and the result is then checked for
     * entrance 2.
     */
    private static ActivityController<BoostAnimActivity> start(boolean clearCache, String... apps) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoostAnimActivity.class)
                .putExtra("is_power_boost", false).putExtra("clear_sys_cache", clearCache)
                .putExtra("boost_percent", 85)
                .putStringArrayListExtra("target_apps", apps.length == 0 ? null : new ArrayList<>(Arrays.asList(apps)));
        return Robolectric.buildActivity(BoostAnimActivity.class, intent).setup();
    }

    private static Intent runToEnd(BoostAnimActivity activity) {
        // 52 steps of 100 ms, 5200 ms in all, each letting one frame run; the animation has to end
        // within that time for the next started activity to be the result screen.
        for (int t = 0; t < 5200; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void boostAnimatesEachTargetThenOpensResult() {
        ActivityController<BoostAnimActivity> controller = start(true, "com.example.chat", "com.example.video");
        BoostAnimActivity activity = controller.get();
        // Two target apps plus three other children of the root layout.
        assertEquals(2 + 3, ((RelativeLayout) activity.findViewById(R.id.rl_root)).getChildCount());
        activity.onBackPressed();
        // Back during the animation is ignored, so the activity is not finishing.
        assertFalse(activity.isFinishing());
        controller.userLeaving();
        List<String> records = StatisticsManager.getRecords();
        // userLeaving alone is enough to make this quit record the newest statistics entry.
        assertEquals("t000_speed_nor_quit||3||||", records.get(records.size() - 1));

        Intent result = runToEnd(activity);
        assertEquals(BoostResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(85, result.getIntExtra("boost_value", 0));
        assertEquals(2, result.getIntExtra("killed_app_count", -1));
        assertTrue(result.getBooleanExtra("clear_sys_cache", false));
        assertEquals(2, result.getIntExtra("entrance", 0));
        // Only one activity may be started; a second result screen would show up here.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        // Any positive value shows that the boost time was stored by the end of the run.
        assertTrue(AppPreferences.getInstance(activity).getLong("key_last_network_boost_time", 0) > 0);
    }

    @Test
    public void killedCountLeavesOutTheCacheEntry() {
        // The killed count equals the number of target apps: two apps without cache give 2, cache
        // alone gives 0, and no apps and no cache also give 0.
        Intent appsOnly = runToEnd(start(false, "com.example.chat", "com.example.video").get());
        assertEquals(2, appsOnly.getIntExtra("killed_app_count", -1));
        assertFalse(appsOnly.getBooleanExtra("clear_sys_cache", true));
        Intent cacheOnly = runToEnd(start(true).get());
        assertEquals(0, cacheOnly.getIntExtra("killed_app_count", -1));
        Intent nothing = runToEnd(start(false).get());
        assertEquals(0, nothing.getIntExtra("killed_app_count", -1));
    }
}
