package hongbao.app.common.widgets.recyclerView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * GridLayoutManager that can report when its RecyclerView comes to rest at the top or bottom.
 */
public class ABaseGridLayoutManager extends GridLayoutManager {

    public ABaseGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Each time recyclerView stops scrolling, tells listener whether it rests at its top and/or
     * its bottom.
     */
    public void setOnRecyclerViewScrollListener(RecyclerView recyclerView, final OnRecyclerViewScrollLocationListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || listener == null) {
                    return;
                }
                if (!view.canScrollVertically(-1)) {
                    listener.onTopWhenScrollIdle(view);
                }
                if (!view.canScrollVertically(1)) {
                    listener.onBottomWhenScrollIdle(view);
                }
            }
        });
    }
}
