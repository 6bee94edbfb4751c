package hongbao.app.common.base.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the RecyclerView adapters whose items (BaseHolder) report clicks to one listener.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The screen's item listener; holders reach it through getOnRecyclerViewListener(). */
    protected OnRecyclerViewListener onRecyclerViewListener;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    /**
     * Click and long click on an item, by position.
     */
    public interface OnRecyclerViewListener {
        void onItemClick(int position);

        boolean onItemLongClick(int position);
    }
}
