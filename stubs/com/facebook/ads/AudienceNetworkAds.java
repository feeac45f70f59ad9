/*
 * Stand-in for the Facebook Audience Network SDK: there is no ad network here, so every ad load
 * fails unless a test's own call to setTestFill(true) makes it fill.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    static boolean fill;

    public static void initialize(Context context) {
    }

    /** Answers a load as the network would: loaded if a test made ads fill, else an error. */
    static void answer(Ad ad, AdListener listener) {
        if (fill) {
            listener.onAdLoaded(ad);
        } else {
            listener.onError(ad, AdError.NO_FILL);
        }
    }

    /** Only a test calls this: true makes every later load fill. */
    public static void setTestFill(boolean fill) {
        AudienceNetworkAds.fill = fill;
    }
}
