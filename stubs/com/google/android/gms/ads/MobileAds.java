/*
 * Stand-in for Google Mobile Ads' MobileAds entry point (legacy play-services-ads API): hands out
 * the rewarded video ad stand-in.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Returns a new instance each call, unlike the real singleton.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
