// Stand-in for the maker's ad SDK's MoPubNativeConfig: the renderer MoPub native ads of a request are drawn with.
package com.jiubang.commerce.ad.sdk;

import com.mopub.nativeads.MoPubStaticNativeAdRenderer;

public class MoPubNativeConfig {

    private final MoPubStaticNativeAdRenderer renderer;

    public MoPubNativeConfig(MoPubStaticNativeAdRenderer renderer, Object requestParameters) {
        this.renderer = renderer;
    }

    public MoPubStaticNativeAdRenderer getRenderer() {
        return renderer;
    }
}
