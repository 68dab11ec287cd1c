/*
 * Checks the boost result screen: the texts built from its launch extras, the timed swap from the
 * result block to an ad, and the statistics records logged on show and on exit. Frames advance
 * only with the clock, one per 100 ms, and play idles the looper in those steps. setUp resets the
 * event bus and remembers how many statistics records already exist, so records returns only the
 * ones the current test added. Launches with entrance 2 log the normal records and give the quit
 * record a last field, while entrance 3 logs the strong records and leaves that field empty.
 */
package com.jb.netsecurity.function.networkoptimization;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.jb.netsecurity.R;
import com.jiubang.commerce.ad.sdk.AdSdkApi;
import com.jiubang.commerce.statistic.StatisticsManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ScanTimerSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BoostResultActivityTest {

    /**
     * Size of the shared statistics list at setUp; records() slices from this index.
     */
    private int recordsBefore;

    @Before
    public void setUp() {
        // frames (and view animations) advance only with the clock, one per 100 ms
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        recordsBefore = StatisticsManager.getRecords().size();
    }

    /**
     * All four extras are always set, and value is the percent shown, so 85 becomes "85%".
     */
    private static ActivityController<BoostResultActivity> start(int value, int killed, boolean cache, int entrance) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoostResultActivity.class)
                .putExtra("boost_value", value).putExtra("killed_app_count", killed)
                .putExtra("clear_sys_cache", cache).putExtra("entrance", entrance);
        return Robolectric.buildActivity(BoostResultActivity.class, intent).setup();
    }

    /**
     * Rounds up to whole 100 ms steps, so 1300 runs 13 steps and 3000 runs 30.
     */
    private static void play(int millis) {
        for (int t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private List<String> records() {
        List<String> all = StatisticsManager.getRecords();
        // A subList view of the shared list rather than a copy, read right after the actions it
        // checks.
        return all.subList(recordsBefore, all.size());
    }

    private static String text(Activity activity, int id) {
        // Trimmed so that whitespace around the layout text does not enter the comparisons.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void resultShowsValueAnimatesThenShowsAd() {
        // Position 101 is filled before start, so the ad is there when the result block gives way.
        AdSdkApi.fill(101, new NativeAppInstallAd("Fast VPN", "Free data", "Get", null, null), 1);
        ActivityController<BoostResultActivity> controller = start(85, 2, true, 2);
        BoostResultActivity activity = controller.get();
        assertEquals("85%", text(activity, R.id.tv_boost_value));
        assertEquals("System cache cleared, 2 app(s) stopped", text(activity, R.id.tv_result_content));
        // Opening the result screen has stored a boost time.
        assertTrue(new ScanTimerSource().getBoostTime() > 0);

        // After 1.3 s the value, the earth image and the result block are all shown; after 3 s
        // more the block is gone and the ad title has fully faded in.
        play(1300);
        assertTrue(activity.findViewById(R.id.tv_boost_value).isShown());
        assertTrue(activity.findViewById(R.id.iv_earth).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_boost_result).getVisibility());
        play(3000);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_boost_result).getVisibility());
        assertEquals("Fast VPN", text(activity, R.id.tv_ad_title));
        assertEquals(1f, activity.findViewById(R.id.tv_ad_title).getAlpha(), 0.01f);

        // Leaving the screen and then tapping the back icon each add a quit record, ending in 3
        // and then in 1, after the show, ad-show and ad-display records.
        controller.userLeaving();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("f000_speed_nor_res||||||", "f000_ad_show||101||||", "f000_adv_display||||||10",
                "t000_speed_nor_res_quit||||||3", "t000_speed_nor_res_quit||||||1"), records());
    }

    @Test
    public void resultSentenceFollowsCacheAndAppCount() {
        // Cache only, apps only, and neither give the three forms of the sentence; with neither,
        // the content is empty.
        assertEquals("System cache cleared", text(start(50, 0, true, 2).get(), R.id.tv_result_content));
        assertEquals("3 app(s) stopped", text(start(50, 3, false, 2).get(), R.id.tv_result_content));
        BoostResultActivity nothing = start(50, 0, false, 2).get();
        assertEquals("", text(nothing, R.id.tv_result_content));
        nothing.onBackPressed();
        // At 100 percent the best-network line is shown, and the content sentence stays empty even
        // with the cache cleared and apps stopped.
        BoostResultActivity best = start(100, 3, true, 2).get();
        assertEquals("Your network is already at its best", text(best, R.id.tv_boost_percent_describe));
        assertEquals("", text(best, R.id.tv_result_content));
        best.onBackPressed();
        // Each of the three opens logs a show record, and the list ends with a single quit record
        // whose last field is 2.
        assertEquals(Arrays.asList("f000_speed_nor_res||||||", "f000_speed_nor_res||||||", "f000_speed_nor_res||||||",
                "t000_speed_nor_res_quit||||||2"), records());
    }

    @Test
    public void strongBoostReportsWithoutExitSource() {
        // Entrance 3 puts str in place of nor in both record names and leaves the last field
        // empty.
        start(60, 1, false, 3).get().onBackPressed();
        assertEquals(Arrays.asList("f000_speed_str_res||||||", "t000_speed_str_res_quit||||||"), records());
    }
}
