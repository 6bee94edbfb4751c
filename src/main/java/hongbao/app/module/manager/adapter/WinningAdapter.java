/*
 * Shows a list of prize numbers in a RecyclerView, one row per UnitaryDetailPrizeNumListBean.
 * onCreateViewHolder inflates the row layout and wraps it in HomeHolder, which looks up the text
 * view once. onBindViewHolder then writes the prize number for that position into the view. The
 * list is held by reference and read on every bind and count, so the caller must pass a non-null
 * list and notify the adapter after changing it.
 */
package hongbao.app.module.manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.adapter.BaseHolder;
import hongbao.app.common.base.adapter.BaseRecyclerAdapter;
import hongbao.app.module.manager.bean.UnitaryDetailPrizeNumListBean;

import java.util.List;

public class WinningAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<UnitaryDetailPrizeNumListBean> hometownItems;

    public WinningAdapter(List<UnitaryDetailPrizeNumListBean> hometownItems, Context context) {
        this.context = context;
        this.hometownItems = hometownItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the row's own layout params, so the next lines set
        // them by hand: full width, with height fitting the content.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unitary_winning_item, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new HomeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final HomeHolder holder = (HomeHolder) viewHolder;
        holder.setPosition(position);
        holder.home_grid_item_name.setText(hometownItems.get(position).getPrizeNum());
    }

    @Override
    public int getItemCount() {
        return hometownItems.size();
    }

    private class HomeHolder extends BaseHolder {
        private TextView home_grid_item_name;

        public HomeHolder(View view) {
            super(view);
            home_grid_item_name = (TextView) view.findViewById(R.id.home_grid_item_name);
            root_layout = (RelativeLayout) view.findViewById(R.id.root_layout);
        }

        @Override
        public OnRecyclerViewListener getOnRecyclerViewListener() {
            return onRecyclerViewListener;
        }
    }
}
