/*
 * Binds the user's one-yuan participation records to list rows. setList swaps in the backing list
 * and refreshes the list view. getView recycles row views through a ViewHolder kept in each view's
 * tag and loads the picture with Universal Image Loader. It then fills the title, period and the
 * user's own entry count, plus a status line that shows either the prize number or the places
 * still left.
 */
package hongbao.app.module.manager.unitary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's one-yuan participations. Items are always UnitaryLoveAndWinningBean, whatever T is.
 * A row with a prize number shows it; the others show how many places are still open.
 */
public class UnitaryLoveAndWinningAdapter<T> extends BaseAdapter {

    private Context context;
    /**
     * Starts empty rather than null, so the list can be shown before setList is called; a later
     * null from setList makes getCount return 0.
     */
    private List<UnitaryLoveAndWinningBean> list = new ArrayList<>();

    public UnitaryLoveAndWinningAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setList(List<UnitaryLoveAndWinningBean> list) {
        this.list = list;
        // Makes the attached list view ask again for getCount and every visible row.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public UnitaryLoveAndWinningBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row inflates the layout and looks up its views; a recycled row takes the
        // holder already stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.unitary_love_winning_item, null);
            holder = new ViewHolder();
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_period = (TextView) convertView.findViewById(R.id.tv_period);
            holder.tv_my_join = (TextView) convertView.findViewById(R.id.tv_my_join);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UnitaryLoveAndWinningBean bean = getItem(position);
        String pic = bean.getPic();
        // A relative path gets the image server prefix, e.g. "a/b.jpg" becomes IMG_SERVE +
        // "a/b.jpg"; a null path is passed on unchanged.
        if (pic != null && !pic.startsWith("http")) {
            pic = NetworkConstants.IMG_SERVE + pic;
        }
        ImageLoader.getInstance().displayImage(pic, holder.iv_pic, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        holder.tv_title.setText(bean.getTitle());
        // A null period or entry count shows as "期号:" and "本期参与:0人次" rather than the text null.
        holder.tv_period.setText("期号:" + (bean.getPeriod() == null ? "" : bean.getPeriod()));
        holder.tv_my_join.setText("本期参与:" + (bean.getMyJoinNum() == null ? "0" : bean.getMyJoinNum()) + "人次");
        // Both branches set tv_status, so a recycled row never keeps the status of another record;
        // an empty prize number counts as none.
        if (bean.getPrizeNo() != null && bean.getPrizeNo().length() > 0) {
            holder.tv_status.setText("中奖号码:" + bean.getPrizeNo());
        } else {
            // Open places are joinNum minus yetNum, e.g. "100" and "37" show "剩余63人次".
            int need = 0;
            // A null or non-numeric count throws here, is caught, and leaves need at 0.
            try {
                need = Integer.parseInt(bean.getJoinNum()) - Integer.parseInt(bean.getYetNum());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tv_status.setText("进行中  剩余" + need + "人次");
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_pic;
        TextView tv_title;
        TextView tv_period;
        TextView tv_my_join;
        TextView tv_status;
    }
}
