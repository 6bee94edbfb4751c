/*
 * Backs a GridView of message pictures taken from a LetterBean picture list and shows each one as
 * a square thumbnail. setList replaces the list and addList appends to it, and both trigger a
 * redraw. getView inflates and sizes a cell only when no recycled view is given, then loads the
 * picture through the shared ImageLoader.
 */
package hongbao.app.module.chickenFeatherMessage;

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

import java.text.DecimalFormat;
import java.util.List;

public class SeeMessageAdapter extends BaseAdapter {
    private List<LetterBean.PicListBean> listbean;
    private Context context;
    private DecimalFormat df;
    private int from;
    private ViewGroup.LayoutParams para;
    private DisplayImageOptions options;
    private int width = 0;

    public SeeMessageAdapter(Context context, int from) {
        this.context = context;
        this.from = from;
        df = new DecimalFormat("0.00");
        this.options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        width = App.getInstance().getDisplayWidth() - DipToPx.dip2px(App.getInstance().getApplicationContext(), 30);
    }

    /**
     * Keeps the given list object itself rather than a copy, so a later addList also changes the
     * caller's list, such as the LetterBean's picture list.
     */
    public void setList(List<LetterBean.PicListBean> list) {
        this.listbean = list;
        notifyDataSetChanged();
    }

    /**
     * setList must be called first; with no list set, listbean is null and addAll throws
     * NullPointerException.
     */
    public void addList(List<LetterBean.PicListBean> list) {
        this.listbean.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // When no list has been set yet, the grid is simply empty instead of failing.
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
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        HometownHolder holder;
        // Sizing happens only for freshly inflated views, since recycled ones already carry the
        // square layout params; the holder stored in the tag avoids another findViewById.
        if (convertView == null) {
            holder = new HometownHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.letter_item, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            para = holder.iv_img.getLayoutParams();
            // The square side is (display width - 75dp) / 3. For example, it is (1080 - 225) / 3 =
            // 285px when 75dp maps to 225px, which matches the spacer in SeeChickenFratherMessage.
            para.width = (App.getInstance().getDisplayWidth() -
                    DipToPx.dip2px(context, 75)) / 3 ;
            para.height = para.width;
            holder.iv_img.setLayoutParams(para);
            convertView.setTag(holder);
        } else {
            holder = (HometownHolder) convertView.getTag();
        }

        final LetterBean.PicListBean bean = listbean.get(position);
        // Relative paths get NetworkConstants.IMG_SERVE prepended and full URLs load as they are;
        // a null pic throws NullPointerException at this check.
        if (!bean.getPic().startsWith("http")) {
            ImageLoader.getInstance().displayImage(
                    NetworkConstants.IMG_SERVE + bean.getPic(), holder.iv_img,
                    ImageLoaderUtils.createOptions(R.drawable.main_icon_transparent));
        } else {
            ImageLoader.getInstance().displayImage(
                    bean.getPic(), holder.iv_img,
                    ImageLoaderUtils.createOptions(R.drawable.main_icon_transparent));
        }
        return convertView;
    }

    private class HometownHolder {
        ImageView iv_img;
    }
}
