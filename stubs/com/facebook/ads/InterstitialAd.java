/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: only the members that
 * the app calls. No ad ever fills.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final Ad.LoadAdConfigBuilder<InterstitialAdListener> config = new Ad.LoadAdConfigBuilder<>();

    public InterstitialAd(Context context, String placementId) {
    }

    @Override
    public Ad.LoadAdConfigBuilder<InterstitialAdListener> buildLoadAdConfig() {
        return config;
    }

    /** Never loaded, so there is nothing to show. */
    public boolean show() {
        return false;
    }
}
