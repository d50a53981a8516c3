/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: only the members that
 * the app calls. No ad ever fills.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private final Ad.LoadAdConfigBuilder<NativeAdListener> config = new Ad.LoadAdConfigBuilder<>();

    public NativeAd(Context context, String placementId) {
    }

    @Override
    public Ad.LoadAdConfigBuilder<NativeAdListener> buildLoadAdConfig() {
        return config;
    }
}
