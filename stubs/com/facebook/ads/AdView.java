/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: only the members that
 * the app calls. No ad ever fills.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A plain empty view where a banner would be. */
public class AdView extends View implements Ad {
    private final Ad.LoadAdConfigBuilder<AdListener> config = new Ad.LoadAdConfigBuilder<>();

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    public Ad.LoadAdConfigBuilder<AdListener> buildLoadAdConfig() {
        return config;
    }
}
