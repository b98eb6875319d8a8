/*
 * Stand-in for Google Mobile Ads' RewardItem (legacy play-services-ads API): only named by the
 * onRewarded callback, which the no-fill stand-in never calls.
 */
package com.google.android.gms.ads.reward;

/**
 * Declares neither getType nor getAmount, unlike the real interface.
 */
public interface RewardItem {
}
