/*
 * Stand-in for the StartApp SDK: there is no ad network here, so no ad shows unless a test's own
 * call to setTestFill(true) makes it fill.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    static boolean fill;

    public static void init(Context context, String appId, boolean returnAds) {
    }

    /** Only a test calls this: true makes every later ad show. */
    public static void setTestFill(boolean fill) {
        StartAppSDK.fill = fill;
    }
}
