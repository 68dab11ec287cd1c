/*
 * Tests the app's ad placements under Robolectric. Each test preloads ads into AdSdkApi's static
 * fill table by position id, builds and clicks screens, then compares the ad entries
 * StatisticsManager recorded against an expected list. The reset method clears those static
 * tables, the EventBus default and the ad singletons before each test, because every test shares
 * them. The click helper checks an ad's title and visibility before clicking it, and adRecords
 * keeps only records containing "_ad". Other tests check how AdWrapperFactory classifies each ad
 * SDK object and that events for other positions are ignored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gomo.vpnsdk.c;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.jb.netsecurity.R;
import com.jb.netsecurity.function.networkoptimization.BoostResultActivity;
import com.jb.netsecurity.function.vpn.FastClickChecker;
import com.jb.netsecurity.function.vpn.VpnGetDataResultActivity;
import com.jb.netsecurity.homepage.MainActivity;
import com.jiubang.commerce.ad.bean.AdInfoBean;
import com.jiubang.commerce.ad.bean.PopupAdBean;
import com.jiubang.commerce.ad.sdk.AdSdkApi;
import com.jiubang.commerce.statistic.StatisticsManager;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.NativeAd;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Runs before each test. Static state outlives a test in the same JVM, so without these resets
     * the fills, records and subscribers of one test would show up in the next.
     */
    @Before
    public void reset() {
        // Nulling greenrobot's defaultInstance makes the next EventBus.getDefault() build a new
        // bus with no subscribers left from activities of earlier tests.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Dropping both singletons makes the next getInstance call start from empty ad state.
        ReflectionHelpers.setStaticField(AdLoader.class, "instance", null);
        ReflectionHelpers.setStaticField(AdCacheManager.class, "instance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(AdSdkApi.class, "FILL")).clear();
        ((List<?>) ReflectionHelpers.getStaticField(StatisticsManager.class, "RECORDS")).clear();
        // Puts FastClickChecker's stored id back to 0 so each test starts with the same click
        // history.
        ReflectionHelpers.setStaticField(FastClickChecker.class, "lastId", 0);
        c.setListener(null);
        c.disconnect();
        // Fixes the ABI list that the code under test sees to the single entry arm64-v8a.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{"arm64-v8a"});
        // Sets Robolectric's wall clock to the real current time so date checks in the code under
        // test see today.
        SystemClock.setCurrentTimeMillis(new Date().getTime());
    }

    /**
     * Position 115 is the day-check popup and 117 is the reward screen. Records accumulate, so the
     * second check repeats the two 115 entries ahead of the 117 ones.
     */
    @Test
    public void dayCheckPopupAndRewardScreenShowTheirAdsAndReportClicks() {
        AdSdkApi.fill(115, new NativeAd(null, "Day ad", "text", "Get", null, null), 1);
        AdSdkApi.fill(117, new NativeAppInstallAd("Reward ad", "text", "Install", null, null), 1);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        home.findViewById(R.id.fl_day_check_container).performClick();
        // The popup is not looked up by id but read from MainActivity's dayCheckAdContainer field.
        View popup = ReflectionHelpers.getField(home, "dayCheckAdContainer");
        click(popup, "Day ad");
        // For each position, a show entry is recorded before the click entry.
        assertEquals(list("f000_ad_show||115||||", "c000_ad_click||115||||"), adRecords());

        // Replays the activity that MainActivity started during the steps above into a new
        // VpnGetDataResultActivity.
        Activity result = showRewardScreen(shadowOf(home).getNextStartedActivity());
        click(result.findViewById(R.id.fl_ad_container), "Reward ad");
        assertEquals(list("f000_ad_show||115||||", "c000_ad_click||115||||", "f000_ad_show||117||||", "c000_ad_click||117||||"), adRecords());
    }

    /**
     * Position 118 serves both the VPN page and the dialog its second shield click brings up.
     */
    @Test
    public void vpnPageAndItsDisconnectDialogShowTheAdAndReportClicks() {
        // State set before MainActivity is built: a Google-type account in the shadow
        // AccountManager, then a c.reward call with 50.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("me@example.com", "com.google"));
        c.reward(RuntimeEnvironment.getApplication(), 50);
        AdSdkApi.fill(118, new AdInfoBean("Vpn ad", "text", "Open", null, null), 1);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        home.findViewById(R.id.rb_main_2).performClick();
        // Advances the looper one second so work posted after switching tabs runs before the ad is
        // read.
        idle(1);
        View page = home.findViewById(R.id.fl_vpn_ad_container);
        click(page, "Vpn ad");

        home.findViewById(R.id.iv_shield).performClick();
        // Five seconds of looper time let the first shield click reach STATE_CONNECTED before the
        // second click.
        idle(5);
        assertEquals(c.STATE_CONNECTED, c.getState());
        home.findViewById(R.id.iv_shield).performClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.fl_vpn_ad_container), "Vpn ad");
        // The dialog's ad adds a second click entry but no second show entry, giving one
        // f000_ad_show and two c000_ad_click for 118.
        assertEquals(list("f000_ad_show||118||||", "c000_ad_click||118||||", "c000_ad_click||118||||"), adRecords());
    }

    /**
     * A Facebook native ad at position 101 on the boost result screen, started with entrance 2 and
     * boost_value 40.
     */
    @Test
    public void boostResultShowsAdAndInLayoutStyle2ReportsClicksOnItsRoot() {
        AdSdkApi.fill(101, new com.facebook.ads.NativeAd("Boost ad", "text", "Get", null, null), 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoostResultActivity.class)
                .putExtra("entrance", 2).putExtra("boost_value", 40);
        Activity boost = Robolectric.buildActivity(BoostResultActivity.class, intent).setup().get();
        idle(3);

        View ad = boost.findViewById(R.id.fl_ad_placeholder);
        assertEquals("Boost ad", ((TextView) ad.findViewById(R.id.tv_ad_title)).getText().toString());
        // Clicks the ad root, not the title, and the click is still recorded.
        ad.findViewById(R.id.fl_ad_root).performClick();
        // The f000_adv_display and c000_adv_click entries pass the adRecords filter because "_adv"
        // contains "_ad". They carry 10 in the last field instead of the position id.
        assertEquals(list("f000_ad_show||101||||", "f000_adv_display||||||10", "c000_ad_click||101||||",
                "c000_adv_click||||||10"), adRecords());
    }

    /**
     * The 11 objects are in the same order as the 11 predicates. Object i must therefore answer
     * true to predicate i and false to every other one.
     */
    @Test
    public void adDataTellsItsKindFromTheHeldAdObject() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Object[] ads = {new NativeAppInstallAd("t", "d", "a", null, null), new NativeContentAd("t", "d", "a", null, null),
                new AdView(activity, new AdSize(320, 50)), new NativeAd(null, "t", "d", "a", null, null),
                new MoPubView(activity, 320, 50), new com.facebook.ads.NativeAd("t", "d", "a", null, null),
                new AdInfoBean("t", "d", "a", null, null), new InterstitialAd(), new MoPubInterstitial(),
                new PopupAdBean(), new RewardedVideoAd()};
        for (int i = 0; i < ads.length; i++) {
            // Position 7 goes in with each object and must come back from getAdPositionId.
            AdData ad = AdWrapperFactory.create(7, new AdSource(ads[i]), null);
            boolean[] kinds = {ad.isAdMobAppInstallAd(), ad.isAdMobContentAd(), ad.isAdMobBannerAd(), ad.isMoPubNativeAd(),
                    ad.isMoPubBannerAd(), ad.isFacebookNativeAd(), ad.isGenericNative(), ad.isInterstitialAd(),
                    ad.isFullScreenAd(), ad.isPopupAd(), ad.isRewardAd()};
            for (int k = 0; k < kinds.length; k++) {
                assertEquals("ad " + i + " kind " + k, i == k, kinds[k]);
            }
            // Only indexes 0 to 6 carry a title and call to action, except the two banners, AdView
            // at 2 and MoPubView at 4. All the others return null.
            assertEquals(i < 7 && i != 2 && i != 4 ? "t" : null, ad.getTitle());
            assertEquals(i < 7 && i != 2 && i != 4 ? "a" : null, ad.getCallToAction());
            assertEquals(7, ad.getAdPositionId());
        }
    }

    /**
     * Position 117 is not the home screen's position here, so neither the loaded event nor the
     * click event for it may change home.
     */
    @Test
    public void homeScreenIgnoresLoadAndClickEventsOfOtherPositions() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        NativeAd other = new NativeAd(null, "Other", "text", "Get", null, null);
        EventBus.getDefault().post(new AdLoadedEvent(117, new ArrayList<>(Collections.singletonList(new AdSource(other))), null));
        // pendingAd stays null when the loaded event is for another position.
        assertNull(ReflectionHelpers.getField(home, "pendingAd"));

        NativeAd day = new NativeAd(null, "Day ad", "text", "Get", null, null);
        AdSdkApi.fill(115, day, 1);
        home.findViewById(R.id.fl_day_check_container).performClick();
        // The click event carries the very NativeAd shown in the popup, so only its position 117
        // tells it apart, and no click entry may follow.
        EventBus.getDefault().post(new AdClickEvent(117, day));
        assertEquals(list("f000_ad_show||115||||"), adRecords());
        click(ReflectionHelpers.<View>getField(home, "dayCheckAdContainer"), "Day ad");
        assertEquals(list("f000_ad_show||115||||", "c000_ad_click||115||||"), adRecords());
    }

    /**
     * Gives the new screen window focus and runs eight seconds of looper time. Work started on
     * focus or posted with a delay then completes before the caller reads its views.
     */
    private static Activity showRewardScreen(Intent intent) {
        ActivityController<VpnGetDataResultActivity> controller = Robolectric.buildActivity(VpnGetDataResultActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        idle(8);
        return controller.get();
    }

    /**
     * Checks the title first so a wrong ad fails the test instead of being clicked. A root with no
     * parent skips the isShown check, since View.isShown is false for any view whose parent chain
     * ends in null.
     */
    private static void click(View root, String title) {
        TextView view = (TextView) root.findViewById(R.id.tv_ad_title);
        assertEquals(title, view.getText().toString());
        assertTrue(root.getParent() == null || view.isShown());
        view.performClick();
    }

    /**
     * Advances the main looper clock, running every task due within the given seconds.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static List<String> adRecords() {
        List<String> records = new ArrayList<>();
        for (String record : StatisticsManager.getRecords()) {
            // This is a plain substring test, so "_adv_" records are kept too.
            if (record.contains("_ad")) {
                records.add(record);
            }
        }
        return records;
    }

    private static List<String> list(String... records) {
        // Arrays.asList gives a fixed-size list. assertEquals against the ArrayList from adRecords
        // uses List.equals, which compares elements in order.
        return java.util.Arrays.asList(records);
    }
}
