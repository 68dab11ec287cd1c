// Stand-in for the maker's ad SDK's load call. Its ad server is not reached: a position has no fill unless a
// test hands in an ad with fill(); each ad handed in is served once.
package com.jiubang.commerce.ad.sdk;

import com.jiubang.commerce.ad.bean.AdModuleInfoBean;
import com.mopub.nativeads.NativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdSdkApi {

    private static final Map<Integer, List<Object>> FILL = new HashMap<>();
    private static final Map<Integer, Integer> LAYOUT_STYLES = new HashMap<>();

    /** Hands in one ad for a position, shown in the given layout style (1 or 2). */
    public static synchronized void fill(int moduleId, Object ad, int layoutStyle) {
        List<Object> ads = FILL.get(moduleId);
        if (ads == null) {
            ads = new ArrayList<>();
            FILL.put(moduleId, ads);
        }
        ads.add(ad);
        LAYOUT_STYLES.put(moduleId, layoutStyle);
    }

    /** Answers a request with up to count of the ads handed in for the position (none: an empty list). */
    public static synchronized AdModuleInfoBean load(int moduleId, int count, MoPubAdConfig config) {
        List<Object> served = new ArrayList<>();
        List<Object> ads = FILL.get(moduleId);
        while (ads != null && !ads.isEmpty() && served.size() < count) {
            Object ad = ads.remove(0);
            if (ad instanceof NativeAd && config != null && config.getMoPubNativeConfig() != null) {
                ((NativeAd) ad).setRenderer(config.getMoPubNativeConfig().getRenderer());
            }
            served.add(ad);
        }
        Integer style = LAYOUT_STYLES.get(moduleId);
        return new AdModuleInfoBean(moduleId, style == null ? 1 : style, served);
    }
}
