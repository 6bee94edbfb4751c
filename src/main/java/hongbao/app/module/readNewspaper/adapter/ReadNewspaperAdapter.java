/*
 * Shows news topics in a list, one recycled row per topic. Each row holds an optional picture, the
 * title, a date or source line chosen by type, and the read count. getView casts items to
 * ReadNewspaperBean whatever T is. The list is a public field, so callers can reach the rows
 * directly.
 */
package hongbao.app.module.readNewspaper.adapter;

import android.app.Activity;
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
import hongbao.app.module.readNewspaper.bean.ReadNewspaperBean;

import java.util.ArrayList;
import java.util.List;

/**
 * News topic rows. T is always ReadNewspaperBean. type 1 (the life information news lists) shows
 * the publish date under the title, type 2 (the newspaper tabs) the source.
 */
public class ReadNewspaperAdapter<T> extends BaseAdapter {

    /**
     * The caller's list itself; callers change a row's read count through it and notify.
     */
    public List<T> list = new ArrayList<T>();
    private Activity context;
    /**
     * A value of 2 selects the source line; any other value shows the publish date.
     */
    private int type;

    public ReadNewspaperAdapter(Activity context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Keeps the given list itself and redraws; null is allowed and shows no rows.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row inflates and looks up its views; a recycled row takes the holder from
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.read_newspaper_item, null);
            holder = new ViewHolder();
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
            holder.tv_read_num = (TextView) convertView.findViewById(R.id.tv_read_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast holds only when the list really contains ReadNewspaperBean objects; anything
        // else throws ClassCastException here.
        ReadNewspaperBean bean = (ReadNewspaperBean) getItem(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_source.setText(type == 2 ? bean.getSource() : bean.getPublishDate());
        // The int read count is appended directly, e.g. 35 shows "阅读35".
        holder.tv_read_num.setText("阅读" + bean.getReadnum());
        // A row without a picture hides the image.
        String pic = bean.getPic();
        // Visibility is set in both branches because a recycled row may have hidden or shown its
        // image for an earlier topic.
        if (pic == null || pic.length() == 0) {
            holder.iv_pic.setVisibility(View.GONE);
        } else {
            holder.iv_pic.setVisibility(View.VISIBLE);
            // Links starting with "http" are loaded as they are; other paths get the image server
            // prefix.
            ImageLoader.getInstance().displayImage(pic.startsWith("http") ? pic : NetworkConstants.IMG_SERVE + pic,
                    holder.iv_pic, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_pic;
        TextView tv_title;
        TextView tv_source;
        TextView tv_read_num;
    }
}
