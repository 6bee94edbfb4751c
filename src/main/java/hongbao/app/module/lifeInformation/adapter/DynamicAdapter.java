/*
 * A list adapter whose rows inflate dynamic_list_item and hand each row's ExpandListView the
 * ServiceDynamicAdapter held in the adapter field. The outer list of AdLifeDetailBean is replaced
 * by setList or extended by addList, and both redraw the list. showText is a separate helper that
 * shows a ToastDialog at the bottom of the screen and closes it about two seconds later.
 */
package hongbao.app.module.lifeInformation.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.widgets.dialog.ToastDialog;
import hongbao.app.common.widgets.view.ExpandListView;
import hongbao.app.module.lifeInformation.bean.AdLifeDetailBean;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter<T> extends BaseAdapter {

    /**
     * The list may become null through setList(null). getCount then reports zero rows, but addList
     * would throw a NullPointerException.
     */
    public List<AdLifeDetailBean> list = new ArrayList<>();
    public static final int REQUEST_CODE = 0;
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
    private ServiceDynamicAdapter<Object> adapter;

    public DynamicAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object rather than a copy. A later addList therefore appends into
     * that same list, and will throw if the caller passed an unmodifiable one.
     */
    public void setList(List<AdLifeDetailBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<AdLifeDetailBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public AdLifeDetailBean getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when setList reorders or
        // replaces the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final AdLifeDetailBean bean = getItem(position);
        ViewHolder vh;
        // Rows are inflated only when there is no recycled view. The holder stored in the tag lets
        // a recycled row skip the findViewById lookups.
        if (convertView == null) {
            // Inflating with a null root means the layout_ attributes on the root of
            // dynamic_list_item are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_list_item, null);
            vh = new ViewHolder();
            vh.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
            vh.list_view = (ExpandListView) convertView.findViewById(R.id.list_view);
            vh.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Every row is given the same adapter instance. Only the nested list is bound here:
        // tv_month and tv_day are looked up but not filled.
        vh.list_view.setAdapter(adapter);
        return convertView;
    }

    public void showText(String msg) {
        final ToastDialog toastDialog = new ToastDialog(context, msg);
        toastDialog.getWindow().setGravity(Gravity.BOTTOM);
        // If show throws, the exception is printed and swallowed, so the caller is not
        // interrupted.
        try {
            toastDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // new Handler() binds to the calling thread's Looper, so showText must run on a thread
        // that has one, such as the main thread. The dismiss runs 2000 ms later and is also
        // guarded.
        Handler handler = new Handler();
        handler
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            toastDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
    }

    private class ViewHolder {
        public TextView tv_month;
        public ExpandListView list_view;
        public TextView tv_day;
    }

}
