/*
 * RecyclerView adapter that shows each TheSunItem as its parent name directly followed by its
 * region name, one row per item. onCreateViewHolder inflates a hot_item row and wraps it in
 * HomeHolder, and onBindViewHolder fills that holder's text and records its position.
 */
package hongbao.app.module.main.adapter;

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
import hongbao.app.module.main.bean.TheSunItem;

import java.util.List;

/***
 *
 * 家乡的adapter
 */
public class AddressHotAdapter extends BaseRecyclerAdapter {
    private List<TheSunItem> hometownItems;
    private Context context;

    public AddressHotAdapter(List<TheSunItem> tabItems,Context context) {
        this.context = context;
        this.hometownItems = tabItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent drops the layout's root params, so full-width, wrap-content
        // params are set by hand right after.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hot_item, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new HomeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HomeHolder homeHolder = (HomeHolder) viewHolder;
        // Records the position on every bind, because a recycled holder is rebound to different
        // positions.
        homeHolder.setPosition(position);
        homeHolder.home_grid_item_name.setText(hometownItems.get(position).getParentName()+hometownItems.get(position).getRegion_name());
    }


    @Override
    public int getItemCount() {
        return hometownItems.size();
    }


    private class HomeHolder extends BaseHolder {

        //        展示内容
        private TextView home_grid_item_name;

        public HomeHolder(View view) {
            super(view);

            home_grid_item_name = (TextView) view.findViewById(R.id.home_grid_item_name);
            // Fills root_layout, a field declared outside this class, from the row layout.
            root_layout = (RelativeLayout) view.findViewById(R.id.root_layout);
        }

        @Override
        public OnRecyclerViewListener getOnRecyclerViewListener() {
            return onRecyclerViewListener;
        }

    }

}
