/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: only the members that
 * the app calls. No ad ever fills.
 */
package com.facebook.ads;

public class AdError {
    /** The one error the stand-in gives: no ad to show. */
    public static final AdError NO_FILL = new AdError();
}
