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
        rewardedVideoAd = MobileAds.a(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadAd();
    }

    @Override
    public void onBackPressed() {
        if (rewardedVideoAd.a()) {
            rewardedVideoAd.b();
        }
    }

    private void loadAd() {
        rewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().a());
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
    }

    @Override
    public void f() {
    }
}
