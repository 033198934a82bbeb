package dev.edu.mohammed.medical.Screens.Result;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

/**
 * Raises the card in focus of the result pager and, with scaling on, makes it larger than its
 * neighbours.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {

    private final CardFragmentPagerAdapter adapter;
    private boolean scalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardFragmentPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void enableScaling(boolean enable) {
        scalingEnabled = enable;
    }

    @Override
    public void transformPage(View page, float position) {
        // 1 for the card in focus, down to 0 for a card one page or more away
        float focus = 1 - Math.min(1, Math.abs(position));
        float scale = scalingEnabled ? 1 + 0.1f * focus : 1;
        page.setScaleX(scale);
        page.setScaleY(scale);
        if (page instanceof CardView) {
            float base = adapter.getBaseElevation();
            ((CardView) page).setCardElevation(base + base * (CardFragmentPagerAdapter.MAX_ELEVATION_FACTOR - 1) * focus);
        }
    }
}
