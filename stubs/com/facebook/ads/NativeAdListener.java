/* Stand-in for the Facebook Audience Network SDK (see AudienceNetworkAds). */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
