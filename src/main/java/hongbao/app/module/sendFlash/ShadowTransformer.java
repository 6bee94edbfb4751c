package hongbao.app.module.sendFlash;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import hongbao.app.module.sendFlash.adapter.CardAdapter;

/**
 * Card pager effect: while the pager scrolls, the card being left shrinks back and loses
 * elevation, and the card coming in grows (when scaling is on) and rises up to
 * CardAdapter.MAX_ELEVATION_FACTOR times its base elevation.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /**
     * The centred card is drawn this much larger, e.g. 0.1f gives 110%.
     */
    private static final float SCALE_EXTRA = 0.1f;

    private ViewPager mViewPager;
    private CardAdapter mAdapter;
    private boolean mScalingEnabled;

    /**
     * adapter must also be the pager's adapter; it hands out the card of each page.
     */
    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Turns the enlarging of the centred card on or off, and applies it to the current card.
     */
    public void enableScaling(boolean enable) {
        if (mScalingEnabled != enable) {
            CardView current = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
            if (current != null) {
                float scale = enable ? 1 + SCALE_EXTRA : 1;
                current.animate().scaleX(scale).scaleY(scale);
            }
        }
        mScalingEnabled = enable;
    }

    @Override
    public void transformPage(View page, float position) {
        // The effect is applied in onPageScrolled, where both cards are known.
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left; positionOffset goes from 0 to 1 as the right page
        // comes in, so the left card has weight 1 - offset and the right one offset.
        applyWeight(mAdapter.getCardViewAt(position), 1 - positionOffset);
        applyWeight(mAdapter.getCardViewAt(position + 1), positionOffset);
    }

    private void applyWeight(CardView card, float weight) {
        if (card == null) {
            return;
        }
        if (mScalingEnabled) {
            card.setScaleX(1 + SCALE_EXTRA * weight);
            card.setScaleY(1 + SCALE_EXTRA * weight);
        }
        float base = mAdapter.getBaseElevation();
        card.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * weight);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
