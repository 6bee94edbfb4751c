/*
 * Feeds a list view with one picture per item of a
 * PresellBannerAndVideoBean.TypeListBean.TowTypelistBeanX list. setList swaps in a new list and
 * addList appends to the one already held, and each then asks the list view to redraw. getView
 * inflates home_item once per row view and reuses it through a holder stored in the view's tag.
 * Only the item's picture is shown, loaded through the shared ImageLoader.
 */
package hongbao.app.module.sendFlash.adapter;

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
import hongbao.app.module.sendFlash.bean.PresellBannerAndVideoBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 发闪购-home的适配器
 */
public class HomeAdapter extends BaseAdapter {
    private Context context;
    /**区分页面*/
    private int from;
    /**商品列表数据*/
    private List<PresellBannerAndVideoBean.TypeListBean.TowTypelistBeanX> listbean;

    private DisplayImageOptions options;
    private DecimalFormat df;
    private int width = 0;


    /**
     *
     * @param context
     * @param from   区分页面
     */
    public HomeAdapter(Context context, int from) {
        this.context = context;
        this.from = from;
        df = new DecimalFormat("0.00");
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        width = App.getInstance().getDisplayWidth() -  DipToPx.dip2px(App.getInstance().getApplicationContext(),30f);
    }

    /**
     * Keeps the caller's list object itself, so later addList calls and outside changes to that
     * list act on the same data the adapter shows.
     */
    public void setList(List<PresellBannerAndVideoBean.TypeListBean.TowTypelistBeanX> listbean){
        this.listbean = listbean;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list given to setList, so setList must have been called with a non-null,
     * modifiable list before this.
     */
    public void addList(List<PresellBannerAndVideoBean.TypeListBean.TowTypelistBeanX> listbean) {
        this.listbean.addAll(listbean);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which lets the adapter be attached before any data arrives.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        HometownHolder holder =null;
        // A new row view gets its holder built and stored in its tag, and a recycled one hands
        // that holder back, so findViewById runs only once per row view.
        if (convertView==null){
            holder=new HometownHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);

            convertView.setTag(holder);
        }else {
            holder= (HometownHolder) convertView.getTag();
        }

        final PresellBannerAndVideoBean.TypeListBean.TowTypelistBeanX bean = listbean.get(position);

            //商品图片，相对路径时拼接图片服务器地址
            if (!bean.getTypePic().startsWith("http")){
                // Paths starting with http, which also covers https, are used as given; any other
                // path is put after NetworkConstants.IMG_SERVE. In both cases a transparent
                // drawable is shown while the image loads.
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE+bean.getTypePic(), holder.iv_img, ImageLoaderUtils.createOptions(R.drawable.main_icon_transparent));
            }else {
                ImageLoader.getInstance().displayImage(bean.getTypePic(), holder.iv_img, ImageLoaderUtils.createOptions(R.drawable.main_icon_transparent));
            }



        return convertView;
    }


    /**
     * Caches the row's single image view so recycled rows skip the lookup.
     */
    private class HometownHolder{
        ImageView iv_img;

    }
}
