/*
 * Adapts a caller-owned list of regions to rows that show only each region's name, reusing
 * recycled rows.
 */
package hongbao.app.module.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.module.main.bean.RegionBean;

import java.util.ArrayList;

/**
 * Lists region names (province, city or county). The list is the caller's own; it refills it and
 * calls notifyDataSetChanged.
 */
public class SelectRegionAdapter extends BaseAdapter {

    /**
     * Stored by reference, not copied, so the caller's changes show after notifyDataSetChanged.
     */
    private ArrayList<RegionBean> list;

    public SelectRegionAdapter(ArrayList<RegionBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public RegionBean getItem(int position) {
        // Unlike getCount, this assumes a non-null list; the ListView asks only for positions
        // below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_name;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_region_item, parent, false);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            // Keeping the TextView in the tag means findViewById runs once for each inflated row.
            convertView.setTag(tv_name);
        } else {
            tv_name = (TextView) convertView.getTag();
        }
        tv_name.setText(getItem(position).getRegionName());
        return convertView;
    }
}
