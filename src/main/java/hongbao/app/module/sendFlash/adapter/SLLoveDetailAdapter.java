/*
 * Shows a vertical feed of picture-and-text blocks from a SendFlashDetailPicTextBean list handed
 * to the constructor, which the adapter keeps with no setter. Each row loads its picture through
 * ImageLoader with memory and disk caching, and the load callback sizes it to the display width
 * with the height scaled to keep the aspect ratio. The description text appears only when present,
 * and a bottom block appears only on the last row. Row views are reused through a ViewHolder kept
 * in the tag.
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
import hongbao.app.module.sendFlash.bean.SendFlashDetailPicTextBean;

import java.util.List;

public class SLLoveDetailAdapter  extends BaseAdapter {
    private List<SendFlashDetailPicTextBean> detailPicTextBeans;
    private Context context;
    private  DisplayImageOptions options;
    private int width;

    public SLLoveDetailAdapter(List<SendFlashDetailPicTextBean> detailPicTextBeans, Context context) {
        super();
        this.context = context;
        this.detailPicTextBeans = detailPicTextBeans;
        options=new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // Display width from App, used as the width of every picture.
        width = App.getInstance().getDisplayWidth();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return detailPicTextBeans == null?0:detailPicTextBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return detailPicTextBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SendFlashDetailPicTextBean hometownItem = detailPicTextBeans.get(position);
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.life_information_detail_item, null);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.tv_text);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Final copy so the anonymous listener can reach this row's views after the load finishes.
        final ViewHolder holder = viewHolder;
        final String picUrl = NetworkConstants.IMG_SERVE+hometownItem.getPic();
        // The picture path always gets NetworkConstants.IMG_SERVE in front. Tagging the image view
        // with the full URL records which item the row currently shows, which the callback checks.
        holder.imageView.setTag(picUrl);
        // loadImage is not bound to the view, so the bitmap reaches the screen only through
        // onLoadingComplete below.
        ImageLoader.getInstance().loadImage(picUrl, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // A recycled row may now belong to another item whose URL replaced the tag, so a
                // late result for the old item is dropped rather than shown in the wrong row.
                if (!picUrl.equals(holder.imageView.getTag())) {
                    return;
                }

                // 按屏幕宽度等比缩放图片高度
                float bitmap_width = bitmap.getWidth();
                float bitmap_height = bitmap.getHeight();
                // The height follows the width ratio: with a width of 1080 and a 540 by 300
                // bitmap, scale is 2 and height is 600, and the int cast drops any fraction.
                float scale = width /bitmap_width;
                float h = scale*bitmap_height;
                ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height =(int)h;
                holder.imageView.setLayoutParams(layoutParams);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        // A null or empty description hides the text view with GONE so no blank gap is left. Every
        // path sets visibility because the row view may be recycled.
        if (hometownItem.getDescription()==null){
            viewHolder.desc.setVisibility(View.GONE);
        }else {
            if (hometownItem.getDescription().length()>0){
                viewHolder.desc.setText(hometownItem.getDescription());
                viewHolder.desc.setVisibility(View.VISIBLE);
            }else {
                viewHolder.desc.setVisibility(View.GONE);
            }
        }

        // Only the last row shows the bottom block.
        if (position == detailPicTextBeans.size()-1){
            viewHolder.bottom.setVisibility(View.VISIBLE);
        }else{
            viewHolder.bottom.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder{
        TextView desc;
        ImageView imageView;
        LinearLayout bottom;
    }
}
