/*
 * Feeds a list of life-information types to rows that each show one image. setList swaps the
 * backing list and addList appends to it, and both refresh the view. getView inflates adlife_item,
 * or reuses a recycled view through its HometownHolder tag, and loads the item's picture.
 */
package hongbao.app.module.lifeInformation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.module.lifeInformation.bean.AdLifeTypeBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 生活信息的Adapter
 */
public class AdLifeTypeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setList; getCount reports 0 meanwhile, and addList needs a list from a prior
     * setList.
     */
    private List<AdLifeTypeBean> listbean;

    private DecimalFormat df;
    private DisplayImageOptions options;
    private int width = 0;
    private int from;

    private class HometownHolder {

        ImageView iv_img;

    }

    public AdLifeTypeAdapter(Context context, int from) {
        this.context = context;
        this.from = from;
        df = new DecimalFormat("0.00");
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//是否緩存都內存中
                .cacheOnDisk(true)//true 是否緩存到sd卡上
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())//不設置
                .build();//構建完成
        width = App.getInstance().getDisplayWidth() - DipToPx.dip2px(App.getInstance().getApplicationContext(), 30);
    }

    public void setList(List<AdLifeTypeBean> listbean) {
        this.listbean = listbean;
        notifyDataSetChanged();
    }

    public void addList(List<AdLifeTypeBean> listbean) {
        this.listbean.addAll(listbean);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listbean == null ? 0 : listbean.size();
    }

    @Override
    public Object getItem(int position) {
        return listbean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each bind starts a fresh load of this position's picture, with main_icon_transparent as
     * placeholder, so a recycled view is repointed to its new item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HometownHolder holder;
        View view;
        WindowManager wm = (WindowManager) context.getSystemService(
                context.WINDOW_SERVICE);
        if (convertView == null) {
            holder = new HometownHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adlife_item, null);
            holder.iv_img = (ImageView) view.findViewById(R.id.iv_img);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HometownHolder) view.getTag();
        }
        final AdLifeTypeBean bean = listbean.get(position);
        // Paths not starting with "http" are server-relative and get the IMG_SERVE prefix, so
        // "x.png" loads IMG_SERVE + "x.png". getPic must not return null.
        if (!bean.getPic().startsWith("http")) {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPic(), holder.iv_img, ImageLoaderUtils.createOptions(R.drawable.main_icon_transparent));

        } else {
            ImageLoader.getInstance().displayImage(bean.getPic(), holder.iv_img, ImageLoaderUtils.createOptions(R.drawable.main_icon_transparent));

        }
        return view;
    }

}
