/*
 * Stand-in for the Facebook Audience Network banner: it shows nothing, and a load reports an
 * error unless a test made ads fill (AudienceNetworkAds.setTestFill).
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        AudienceNetworkAds.answer(this, listener);
    }

    public void destroy() {
        listener = null;
    }
}
