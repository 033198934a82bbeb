/*
 * Supplies a pager with exactly CARD_COUNT identical pages, each a fresh CardFragment that builds
 * a bare CardView. The adapter's base elevation reaches each fragment only through its arguments
 * bundle under "elevation". Each card's resting elevation is that base, and its maximum elevation
 * is the base times MAX_ELEVATION_FACTOR. ShadowTransformer reads getBaseElevation to move a card
 * between those two heights.
 */
package dev.edu.mohammed.medical.Screens.Result;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pager of plain cards on the result screen; each card is raised by the base elevation.
 */
public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter {

    static final int CARD_COUNT = 3;
    /**
     * How many times its base elevation the card in focus is raised.
     */
    static final float MAX_ELEVATION_FACTOR = 4;

    private final float baseElevation;

    public CardFragmentPagerAdapter(FragmentManager fm, float baseElevation) {
        super(fm);
        this.baseElevation = baseElevation;
    }

    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is ignored, so every page gets the same arguments and looks the same.
        Fragment fragment = new CardFragment();
        Bundle bundle = new Bundle();
        // Passed as arguments rather than a field, so the value is still there when the state
        // adapter recreates the fragment from saved state.
        bundle.putFloat("elevation", baseElevation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return CARD_COUNT;
    }

    public static class CardFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            CardView cardView = new CardView(inflater.getContext());
            cardView.setCardElevation(getArguments().getFloat("elevation"));
            // With base 2 the maximum is 8, the highest elevation ShadowTransformer sets (2 + 2 *
            // 3 * 1 for the card in focus).
            cardView.setMaxCardElevation(getArguments().getFloat("elevation") * MAX_ELEVATION_FACTOR);
            return cardView;
        }
    }
}
