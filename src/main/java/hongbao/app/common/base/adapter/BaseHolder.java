package hongbao.app.common.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import hongbao.app.R;

/**
 * Item holder whose root_layout view reports click (onItemClick) and long click (onItemLongClick)
 * with the position given by setPosition. The listener is the one set with
 * setOnRecyclerViewListener, else the one getOnRecyclerViewListener() returns (subclasses return
 * their adapter's).
 */
public class BaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnLongClickListener {

    /** The item's R.id.root_layout view (subclasses may assign it again with its own type). */
    public ViewGroup root_layout;

    private int position;
    private BaseRecyclerAdapter.OnRecyclerViewListener listener;

    public BaseHolder(View itemView) {
        super(itemView);
        View root = itemView.findViewById(R.id.root_layout);
        if (root instanceof ViewGroup) {
            root_layout = (ViewGroup) root;
        }
        View clickable = root != null ? root : itemView;
        clickable.setOnClickListener(this);
        clickable.setOnLongClickListener(this);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnRecyclerViewListener(BaseRecyclerAdapter.OnRecyclerViewListener onRecyclerViewListener) {
        this.listener = onRecyclerViewListener;
    }

    public BaseRecyclerAdapter.OnRecyclerViewListener getOnRecyclerViewListener() {
        return listener;
    }

    private BaseRecyclerAdapter.OnRecyclerViewListener currentListener() {
        return listener != null ? listener : getOnRecyclerViewListener();
    }

    @Override
    public void onClick(View v) {
        BaseRecyclerAdapter.OnRecyclerViewListener l = currentListener();
        if (l != null) {
            l.onItemClick(position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        BaseRecyclerAdapter.OnRecyclerViewListener l = currentListener();
        return l != null && l.onItemLongClick(position);
    }
}
