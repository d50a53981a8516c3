/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: only the members that
 * the app calls. No ad ever fills.
 */
package com.facebook.ads;

public interface Ad {
    boolean isAdLoaded();

    void loadAd();

    /** What buildLoadAdConfig() hands back: it keeps the listener that loadAd reports to. */
    class LoadAdConfigBuilder<L extends AdListener> {
        private L listener;

        public LoadAdConfigBuilder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfigBuilder<L> build() {
            return this;
        }

        /** The stand-in has no ad to give, so every load ends in an error. */
        void reportNoFill(Ad ad) {
            if (listener != null) {
                listener.onError(ad, AdError.NO_FILL);
            }
        }
    }
}
