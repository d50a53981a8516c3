/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: only the members that
 * the app calls. No ad ever fills.
 */
package com.facebook.ads;

public interface Ad {
    /** The listener that loadAd reports to. */
    LoadAdConfigBuilder<? extends AdListener> buildLoadAdConfig();

    /** The stand-in never fills. */
    default boolean isAdLoaded() {
        return false;
    }

    /** The stand-in has no ad to give, so every load ends in an error. */
    default void loadAd() {
        AdListener listener = buildLoadAdConfig().listener;
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    /** Lets go of the listener, and with it the screen that made the ad. */
    default void destroy() {
        buildLoadAdConfig().listener = null;
    }

    /** What buildLoadAdConfig() hands back: it keeps the listener. */
    class LoadAdConfigBuilder<L extends AdListener> {
        L listener;

        public LoadAdConfigBuilder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfigBuilder<L> build() {
            return this;
        }
    }
}
