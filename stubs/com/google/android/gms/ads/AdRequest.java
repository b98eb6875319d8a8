/*
 * Stand-in for Google Mobile Ads' AdRequest (legacy play-services-ads API), an ad service that
 * is not rebuilt here: a request carries nothing, and every load it starts reports no fill.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
