/*
 * Displays a list of picture items, each with an optional caption, and scales every picture to the
 * full display width while keeping its aspect ratio. The constructor stores the list, builds image
 * options that cache in memory and on disk, and reads the display width once from the App
 * singleton. getView reuses rows through a ViewHolder and starts an asynchronous bitmap load keyed
 * by the picture URL. The image view is sized only when that load completes. The last row also
 * reveals a bottom block.
 */
package hongbao.app.module.sendFlash.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.module.sendFlash.bean.SendFlashDetailZyBean;

import java.util.List;

public class SendFlashDetailZyAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports zero, so getItem and getView are never reached for a null
     * list.
     */
    private List<SendFlashDetailZyBean.PicListBean> detailPicTextBeans;
    private Context context;
    /**
     * Display width in pixels, read once at construction. Every picture is scaled to this width,
     * so a later change of display width does not reach rows built by this adapter.
     */
    private int width;

    private DisplayImageOptions options;

    public SendFlashDetailZyAdapter(List<SendFlashDetailZyBean.PicListBean> detailPicTextBeans, Context context) {
        this.context = context;
        this.detailPicTextBeans = detailPicTextBeans;

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        width = App.getInstance().getDisplayWidth();
    }


    @Override
    public int getCount() {
        return detailPicTextBeans == null ? 0 : detailPicTextBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return detailPicTextBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        SendFlashDetailZyBean.PicListBean hometownItem = detailPicTextBeans.get(i);

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.life_information_detail_item, null);
            holder.desc = (TextView) view.findViewById(R.id.tv_text);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_pic);
            holder.bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ViewHolder holder1 = holder;
        // The image server base is always prepended, so getPic is expected to return a path
        // relative to that server.
        final String picUrl = NetworkConstants.IMG_SERVE + hometownItem.getPic();
        // The URL tag lets the load callback compare against the value the row holds when the
        // bitmap arrives.
        holder.imageView.setTag(picUrl);

        // The bitmap is applied in the callback, not by displayImage, because the row height
        // depends on the picture's own proportions. The callback writes into the holder captured
        // above, only while the row still shows the same picture.
        ImageLoader.getInstance()
                .loadImage(picUrl, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (!picUrl.equals(holder1.imageView.getTag())) {
                            return;
                        }
                        // Height follows the bitmap's aspect ratio at full display width: a
                        // 540×300 bitmap on a 1080-pixel display gives scale 2.0 and a row height
                        // of 600 pixels, truncated to int.
                        float bitmap_width = bitmap.getWidth();
                        float bitmap_height = bitmap.getHeight();
                        float scale = width / bitmap_width;
                        float h = scale * bitmap_height;
                        ViewGroup.LayoutParams params = holder1.imageView.getLayoutParams();
                        //设置按照指定的长宽进行缩放
                        params.width = width;
                        params.height = (int) h;
                        holder1.imageView.setLayoutParams(params);
                        // CENTER_CROP has almost nothing to crop, because the view already matches
                        // the bitmap's proportions apart from the truncated height.
                        holder1.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        holder1.imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

        // A null or an empty description both hide the caption. The VISIBLE branch is needed
        // because a recycled row may have been hidden by an earlier item.
        if (null == hometownItem.getDescription()) {
            holder.desc.setVisibility(View.GONE);
        } else {
            if (hometownItem.getDescription().length() > 0) {
                holder.desc.setText(hometownItem.getDescription());
                holder.desc.setVisibility(View.VISIBLE);
            } else {
                holder.desc.setVisibility(View.GONE);
            }
        }

        // Only the last row shows the bottom block. Both branches set visibility because recycled
        // rows keep their previous state.
        if (i == detailPicTextBeans.size() - 1) {
            holder.bottom.setVisibility(View.VISIBLE);
        } else {
            holder.bottom.setVisibility(View.GONE);
        }

        return view;
    }

    class ViewHolder {
        TextView desc;
        ImageView imageView;
        LinearLayout bottom;
    }

}
