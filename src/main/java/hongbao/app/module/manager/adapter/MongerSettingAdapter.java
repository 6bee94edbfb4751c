/*
 * Shows each AdLifeTypeBean's name in one TextView per row of an AdapterView. setDataList replaces
 * the list and triggers a redraw. getCount, getItem and getView all read that same list, so
 * passing null to setDataList makes them throw NullPointerException.
 */
package hongbao.app.module.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.module.lifeInformation.bean.AdLifeTypeBean;

import java.util.ArrayList;
import java.util.List;

public class MongerSettingAdapter extends BaseAdapter {
    private Context context;
    private List<AdLifeTypeBean> beanList = new ArrayList<>();

    public MongerSettingAdapter(Context context){
        this.context = context;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list appear
     * after the next redraw.
     */
    public void setDataList(List<AdLifeTypeBean> bean){
        this.beanList = bean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public AdLifeTypeBean getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        HometownHolder hometownHolder;
        // A row is inflated and its TextView looked up only once. Recycled rows take the cached
        // holder from the view's tag instead of calling findViewById again.
        if (convertView == null) {
            hometownHolder = new HometownHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_cate, null);
            hometownHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(hometownHolder);
        } else {
            hometownHolder = (HometownHolder) convertView.getTag();
        }

        AdLifeTypeBean lifeTypeBean = beanList.get(position);
        hometownHolder.tv_text.setText(lifeTypeBean.getName());
        return convertView;
    }

    private class HometownHolder {
        TextView tv_text;
    }
}
