/*
 * Shows one row per picture-and-text block. Each row shows its picture, loaded through
 * ImageLoader, and its description, and hides either one when it is empty. Only the last row shows
 * the bottom block. Rows are recycled through a view holder, so every visibility is set on each
 * call.
 */
package hongbao.app.module.lifeInformation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.module.lifeInformation.bean.AdLifeDetailPicTextBean;

import java.util.List;

/**
 * Picture-and-text rows of a life information detail. The list passed in is kept itself.
 */
public class LifeInformationDetailAdapter extends BaseAdapter {
    /**
     * The caller's list is kept itself. Changes to it show after notifyDataSetChanged.
     */
    private List<AdLifeDetailPicTextBean> list;
    private Context context;

    public LifeInformationDetailAdapter(List<AdLifeDetailPicTextBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives no rows, so getView is never called with it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are looked up once and kept in the tag for recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.life_information_detail_item, null);
            holder = new ViewHolder();
            holder.desc = (TextView) convertView.findViewById(R.id.tv_text);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AdLifeDetailPicTextBean bean = list.get(position);
        String pic = bean.getPic();
        // A null or empty picture hides the image, so no loader request is made.
        if (pic == null || pic.length() == 0) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            // An address that starts with "http", which covers "https", is used as it is. Any
            // other address is appended to IMG_SERVE. For example, "a/b.jpg" becomes IMG_SERVE +
            // "a/b.jpg". The loading image shows until the picture arrives.
            ImageLoader.getInstance().displayImage(pic.startsWith("http") ? pic : NetworkConstants.IMG_SERVE + pic,
                    holder.imageView, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        }
        // An empty description hides the text; rows are recycled, so both cases are set.
        if (bean.getDescription() == null || bean.getDescription().length() == 0) {
            holder.desc.setVisibility(View.GONE);
        } else {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(bean.getDescription());
        }
        // Only the last row shows the bottom block.
        holder.bottom.setVisibility(position == list.size() - 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private class ViewHolder {
        TextView desc;
        ImageView imageView;
        LinearLayout bottom;
    }
}
