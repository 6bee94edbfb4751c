/*
 * ListView adapter that shows each TheSunAddressBean as its parent name followed by its region
 * name, with a bottom section on the last row only. The data arrives through setDataList, which
 * must be called before the list asks for its count, since getCount reads beanList directly. Row
 * views are recycled through a holder stored as the view's tag.
 */
package hongbao.app.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.module.main.bean.TheSunAddressBean;

import java.util.List;

/*
 * 家乡二级界面
 */
public class TheSunAddressAdapter extends BaseAdapter {
    private List<TheSunAddressBean> beanList;
    //上下文
    private Context context;


    public TheSunAddressAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<TheSunAddressBean> beanList) {
        // Keeps the caller's list reference and refreshes the attached views.
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public TheSunAddressBean getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HometownHolder holder;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // A new row is inflated and its views are looked up once; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new HometownHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.the_sun_address_item, null);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            convertView.setTag(holder);
        } else {
            holder = (HometownHolder) convertView.getTag();
        }
        final TheSunAddressBean bean = beanList.get(position);
        holder.address.setText(bean.getParentName()+bean.getRegion_name());
        // Only the last position shows ll_bottom, and other rows hide it explicitly because a
        // recycled view may have been the last row before; with 5 beans only position 4 shows it.
        if (position == beanList.size() - 1) {
            holder.ll_bottom.setVisibility(View.VISIBLE);
            holder.ll_bottom.setClickable(false);
            holder.ll_bottom.setFocusable(false);
            holder.ll_bottom.setSelected(false);

            // Attaching the empty listener makes ll_bottom clickable again, so taps on it are
            // consumed and do not reach the list's item click.
            holder.ll_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else
            holder.ll_bottom.setVisibility(View.GONE);
        return convertView;
    }

    private class HometownHolder {
        TextView address;
        LinearLayout ll_bottom;

    }
}
