/* Stand-in for Google's consent SDK (see ConsentInformation). */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN
}
