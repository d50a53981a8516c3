/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: only the members that
 * the app calls. No ad ever fills.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    /** A plain empty view where the native ad would be. */
    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
