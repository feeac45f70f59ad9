/*
 * Stand-in for Google's consent SDK. It answers as the consent server does for a request it cannot
 * place: status UNKNOWN, location in the EEA or unknown. Only a test's own call places the device
 * outside the EEA or makes the update fail.
 */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

    private static final ConsentInformation INSTANCE = new ConsentInformation();
    private static boolean inEeaOrUnknown = true;
    private static String failure;

    public static ConsentInformation getInstance(Context context) {
        return INSTANCE;
    }

    /** Only a test calls this; a non-null failure makes the update fail with that text. */
    public static void setTestAnswer(boolean inEeaOrUnknown, String failure) {
        ConsentInformation.inEeaOrUnknown = inEeaOrUnknown;
        ConsentInformation.failure = failure;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        if (failure != null) {
            listener.onFailedToUpdateConsentInfo(failure);
        } else {
            listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
        }
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return inEeaOrUnknown;
    }
}
