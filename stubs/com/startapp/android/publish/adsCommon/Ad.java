/* Stand-in for the StartApp SDK (see StartAppSDK). */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
