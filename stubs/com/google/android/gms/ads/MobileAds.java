/*
 * Stand-in for the Google Mobile Ads SDK (AdMob): there is no ad network here, so no ad loads
 * unless a test's own call to setTestFill(true) makes it fill.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    static boolean fill;

    public static void initialize(Context context, String applicationId) {
    }

    /** Only a test calls this: true makes every later load fill. */
    public static void setTestFill(boolean fill) {
        MobileAds.fill = fill;
    }
}
