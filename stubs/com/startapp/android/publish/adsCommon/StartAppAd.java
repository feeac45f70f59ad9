/*
 * Stand-in for the StartApp interstitial: showAd reports the ad not displayed unless a test made
 * ads fill (StartAppSDK.setTestFill); then a plain dialog shows, and closing it hides the ad.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {

    private final Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public static void disableSplash() {
    }

    public boolean showAd(final AdDisplayListener listener) {
        if (!StartAppSDK.fill) {
            listener.adNotDisplayed(this);
            return false;
        }
        Dialog dialog = new Dialog(context);
        dialog.setTitle("Ad");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.adHidden(StartAppAd.this);
            }
        });
        dialog.show();
        listener.adDisplayed(this);
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackPressed() {
    }
}
