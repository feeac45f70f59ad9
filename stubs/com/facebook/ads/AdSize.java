/* Stand-in for the Facebook Audience Network SDK (see AudienceNetworkAds). */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
