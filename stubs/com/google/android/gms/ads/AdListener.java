/*
 * Stand-in for Google Mobile Ads' AdListener (legacy play-services-ads API): the callbacks the
 * ad stand-ins call; a load through them only ever reaches onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
