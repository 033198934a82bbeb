/* Stand-in for Google Mobile Ads' MobileAds: initialisation does nothing; no ad is ever served. */
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
  private MobileAds() {}

  public static void initialize(Context context, String applicationCode) {}

  public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
    return new RewardedVideoAd();
  }
}
