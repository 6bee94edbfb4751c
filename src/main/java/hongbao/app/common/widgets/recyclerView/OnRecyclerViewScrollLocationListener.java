package hongbao.app.common.widgets.recyclerView;

import android.support.v7.widget.RecyclerView;

/**
 * Told when a RecyclerView stops scrolling at its top or at its bottom.
 */
public interface OnRecyclerViewScrollLocationListener {
    void onTopWhenScrollIdle(RecyclerView recyclerView);

    void onBottomWhenScrollIdle(RecyclerView recyclerView);
}
