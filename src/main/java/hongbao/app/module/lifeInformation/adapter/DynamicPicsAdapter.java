/*
 * A grid adapter that loads one picture per cell with Universal Image Loader into one of the two
 * ImageViews in dynamic_pics_item. ServiceDynamicAdapter creates one per post, fills it with
 * setList and attaches it to a GridViewExtend. A picture value that starts with "http" is loaded
 * as given. Any other value is treated as a server path and prefixed with
 * NetworkConstants.IMG_SERVE.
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
import hongbao.app.module.lifeInformation.bean.AdLifeDetailBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Grid adapter for the pictures of one AdLifeDetailBean. If picCount is 1, only iv_img_one is shown;
 * any other value shows only the square iv_img.
 */
public class DynamicPicsAdapter extends BaseAdapter {

    private Context context;
    private List<AdLifeDetailBean.PicListBean> listbean;
    private int width = 0;
    private DecimalFormat df;
    private DisplayImageOptions options;
    private ViewGroup.LayoutParams para;
    private int picCount;
    private int from;

    /**
     * ServiceDynamicAdapter passes the picture count as picCount, so only a post with exactly one
     * picture takes the single-image path.
     */
    public DynamicPicsAdapter(Context context, int from, int picCount) {
        this.context = context;
        this.from = from;
        df = new DecimalFormat("0.00");
        // 创建配置过得DisplayImageOption对象
        this.options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        width = App.getInstance().getDisplayWidth() - DipToPx.dip2px(App.getInstance().getApplicationContext(), 30);
        this.picCount = picCount;
    }

    /**
     * Keeps the caller's list object. listbean starts out null, so calling addList before setList
     * throws a NullPointerException.
     */
    public void setList(List<AdLifeDetailBean.PicListBean> list) {
        listbean = list;
        notifyDataSetChanged();
    }


    public void addList(List<AdLifeDetailBean.PicListBean> list) {
        listbean.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list yields an empty grid rather than an exception.
        return listbean == null ? 0 : listbean.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the PicListBean at that position, typed as Object. It throws for a position
        // outside the list.
        return listbean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        HometownHolder mHolder;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (contentView == null) {
            mHolder = new HometownHolder();
            // Inflated against the parent's context with a null root, so the sizes are set in code
            // below.
            contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_pics_item, null);
            mHolder.iv_img = (ImageView) contentView.findViewById(R.id.iv_img);
            mHolder.iv_img_one = (ImageView) contentView.findViewById(R.id.iv_img_one);
            // 获取ImageView控件的布局参数
            para = mHolder.iv_img.getLayoutParams();
            // Example: with a 1080 px display at density 3, 40dp is 120 px, so each side is (1080
            // - 120) / 3 = 320 px.
            para.width = (App.getInstance().getDisplayWidth() - DipToPx.dip2px(context, 40)) / 3;
            para.height = para.width;
            mHolder.iv_img.setLayoutParams(para);
            contentView.setTag(mHolder);
        } else {
            mHolder = (HometownHolder) contentView.getTag();
        }
        // A null picture string would throw a NullPointerException at startsWith.
        AdLifeDetailBean.PicListBean bean = listbean.get(position);
        // Both views get their visibility set on every bind, so a recycled cell never keeps the
        // other mode's visible view.
        if (picCount == 1) {
            mHolder.iv_img_one.setVisibility(View.VISIBLE);
            mHolder.iv_img.setVisibility(View.GONE);
            // The "http" prefix test also matches "https" URLs, so those are loaded unchanged.
            // Each call builds its placeholder options through ImageLoaderUtils.createOptions
            // rather than using the options field.
            if (!bean.getPic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPic(),
                        mHolder.iv_img_one, ImageLoaderUtils.createOptions(R.drawable.main_icon_transparent));
            } else {
                ImageLoader.getInstance().displayImage(bean.getPic(),
                        mHolder.iv_img_one, ImageLoaderUtils.createOptions(R.drawable.main_icon_transparent));
            }
        } else {
            // Multi-picture mode. Here the image goes into the square iv_img that was sized at
            // inflation.
            mHolder.iv_img_one.setVisibility(View.GONE);
            mHolder.iv_img.setVisibility(View.VISIBLE);
            if (!bean.getPic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPic(),
                        mHolder.iv_img, ImageLoaderUtils.createOptions(R.drawable.main_icon_transparent));
            } else {
                ImageLoader.getInstance().displayImage(bean.getPic(),
                        mHolder.iv_img, ImageLoaderUtils.createOptions(R.drawable.main_icon_transparent));
            }
        }
        return contentView;
    }

    private class HometownHolder {
        ImageView iv_img;
        ImageView iv_img_one;
    }
}
