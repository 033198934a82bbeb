/* Stand-in for Google Mobile Ads' AdView: an empty view in which no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
  public AdView(Context context) { super(context); }

  public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

  public void loadAd(AdRequest request) {}

  /** No ad ever loads, so the view takes no height. */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
  }
}
