/*
 * Shows a rewarded video ad in place of a back press: the ad starts loading as soon as the screen
 * is created, and leaving is allowed only when no ad is ready.
 */
package com.norletra.iptvhome.example.iptv;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.norletra.iptvhome.R;

public class Faqetestvideo extends Activity implements RewardedVideoAdListener {

    private RewardedVideoAd rewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqaeores);
        // The activity registers itself as listener; every callback below is empty, so load
        // failures, rewards and closing change nothing here.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadAd();
    }

    @Override
    public void onBackPressed() {
        // If the ad has finished loading, the back press shows it instead of leaving; otherwise,
        // including while it is still loading or after it failed, the screen closes normally.
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            super.onBackPressed();
        }
    }

    private void loadAd() {
        rewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
