/*
 * Contract for card pagers: the page count, a base card elevation and the CardView at a given
 * position.
 */
package hongbao.app.module.sendFlash.adapter;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    static final int MAX_ELEVATION_FACTOR = 8;

    int getCount();
    float getBaseElevation();
    CardView getCardViewAt(int position);
}
