/*
 * Supplies share-target cells to a RecyclerView from parallel arrays of string and drawable
 * resource ids. When Constants.SHARE_WX_APP_ID is non-empty it shows the four entries of the
 * unsuffixed arrays; otherwise it shows only the two entries of the *1 arrays. getItemCount and
 * onBindViewHolder apply the same length test, so bound positions stay inside whichever set is
 * chosen. Each holder returns the adapter's onRecyclerViewListener and fills the inherited
 * root_layout.
 */
package hongbao.app.module.manager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.Constants;
import hongbao.app.common.base.adapter.BaseHolder;
import hongbao.app.common.base.adapter.BaseRecyclerAdapter;

public class SharesAdapter extends BaseRecyclerAdapter {
    /**
     * Index i of home_name, home_res and home_res_no describes the same cell, so the three arrays
     * must keep the same order and length.
     */
    public int[] home_name = {R.string.wx_friend, R.string.friend_circles, R.string.qq_friend,R.string.qq_space};
    public int[] home_res = {R.drawable.share_wx_friend, R.drawable.share_friend_circles, R.drawable.share_qq_friend
    ,R.drawable.share_qq_space};
    public int[] home_res_no = {R.drawable.share_wx_friend, R.drawable.share_friend_circles, R.drawable.share_qq_friend,
            R.drawable.share_qq_space};

    /**
     * Fallback set used when the app id is empty. Its entries match the last two entries of the
     * full arrays, in the same order.
     */
    public int[] home_name1 = {R.string.qq_friend,R.string.qq_space};
    public int[] home_res1 = {R.drawable.share_qq_friend,R.drawable.share_qq_space};
    public int[] home_res_no1 = {R.drawable.share_qq_friend,R.drawable.share_qq_space};
    /**
     * Picks home_res (true) or home_res_no (false) for each cell when binding.
     */
    public boolean isAuth = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.share_item, null);
        // Inflating with a null parent drops the layout's own parameters, so full width and
        // wrapped height are set here explicitly.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(lp);
        return new HomeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Uses the same test as getItemCount; the two must agree, or i could run past the shorter
        // arrays. For example, with an empty id getItemCount returns 2, so i is only 0 or 1 here.
        if (Constants.SHARE_WX_APP_ID.length() > 0){
            ((HomeHolder) viewHolder).home_grid_item_image.setBackgroundResource(isAuth ? home_res[i] : home_res_no[i]);

            ((HomeHolder) viewHolder).setPosition(i);
            ((HomeHolder) viewHolder).home_grid_item_name.setText(home_name[i]);
        } else {
            ((HomeHolder) viewHolder).home_grid_item_image.setBackgroundResource(isAuth ? home_res1[i] : home_res_no1[i]);

            ((HomeHolder) viewHolder).setPosition(i);
            ((HomeHolder) viewHolder).home_grid_item_name.setText(home_name1[i]);
        }
    }

    @Override
    public int getItemCount() {
        return Constants.SHARE_WX_APP_ID.length() > 0 ? home_name.length : home_name1.length;
    }

    private class HomeHolder extends BaseHolder {
        private ImageView home_grid_item_image;
        private TextView home_grid_item_name;

        public HomeHolder(View itemView) {
            super(itemView);
            home_grid_item_image = (ImageView) itemView.findViewById(R.id.home_grid_item_image);
            home_grid_item_name = (TextView) itemView.findViewById(R.id.home_grid_item_name);
            // root_layout is not declared in this holder; it is assigned here for the base holder.
            root_layout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
        }

        @Override
        public BaseRecyclerAdapter.OnRecyclerViewListener getOnRecyclerViewListener() {
            return onRecyclerViewListener;
        }

    }
}
