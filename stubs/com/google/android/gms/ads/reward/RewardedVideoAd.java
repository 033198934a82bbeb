/* Stand-in for Google Mobile Ads' RewardedVideoAd: every load fails with "no fill", on the main thread. */
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
  private volatile RewardedVideoAdListener listener;

  public RewardedVideoAd() {}

  public void setRewardedVideoAdListener(RewardedVideoAdListener listener) { this.listener = listener; }

  public void loadAd(String adUnitId, AdRequest request) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        RewardedVideoAdListener l = listener;
        if (l != null) l.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
      }
    });
  }

  public boolean isLoaded() { return false; }

  public void show() {}
}
