/*
 * Shows a list with one text row per NTbkItem, and each row holds that item's type name. setList
 * swaps in a new backing list and addList appends to the current one, and both notify the view so
 * the rows redraw. getView inflates a row only when it has no recycled view, and it keeps the
 * TextView in a holder set as the view's tag so reused rows skip the lookup.
 */
package hongbao.app.module.huiminSend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.module.huiminSend.bean.NTbkItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类
 */
public class ChoicesKuAdapter<T> extends BaseAdapter {
    public List<NTbkItem> list = new ArrayList<>();
    private Context context;
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.onloading_img)
            .showImageOnFail(R.drawable.onloading_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();
    private final int width = App.getInstance().getDisplayWidth();

    public ChoicesKuAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object rather than a copy, so a later addList appends into that same
     * list. Passing null makes getCount return 0, but addList would then throw a
     * NullPointerException.
     */
    public void setList(List<NTbkItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<NTbkItem> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public NTbkItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when setList or addList
        // changes the order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final NTbkItem bean = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            // With a null root, the layout params on the XML root element are not applied to the
            // inflated row.
            convertView = LayoutInflater.from(context).inflate(R.layout.huimin_ku_text_item, null);
            holder = new ViewHolder();
            holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_description.setText(bean.getTypeName());

        return convertView;
    }

    private class ViewHolder {
        public TextView tv_description;
    }
}
