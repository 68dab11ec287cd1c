// Stand-in for the maker's ad SDK's MoPubAdConfig: the MoPub settings of an ad request.
package com.jiubang.commerce.ad.sdk;

public class MoPubAdConfig {

    private MoPubNativeConfig nativeConfig;

    public MoPubAdConfig moPubNativeConfig(MoPubNativeConfig config) {
        nativeConfig = config;
        return this;
    }

    public MoPubNativeConfig getMoPubNativeConfig() {
        return nativeConfig;
    }
}
