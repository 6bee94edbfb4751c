/*
 * Turns a list of picture paths into square ImageView cells for a grid and loads each one through
 * Universal Image Loader. getView inflates evaluate_pics_item only when no recycled view is given.
 * It sizes that ImageView once and keeps it as the view's tag, so a recycled cell skips both the
 * lookup and the resize. Each bind turns the path into a full address and hands it to the loader
 * with a loading placeholder.
 */
package hongbao.app.module.sendFlash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Grid of the pictures of one product evaluation (evaPic split at the commas), four square cells
 * per row.
 */
public class EvaluatePicsAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports zero, so getItem and getView are never reached
     * for it.
     */
    private List<String> list;
    private Context context;

    public EvaluatePicsAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv_img;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.evaluate_pics_item, null);
            iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            // Square cells: a quarter of the display width less 40dp.
            ViewGroup.LayoutParams para = iv_img.getLayoutParams();
            // Integer division truncates: a 1080px display with 40dp at density 3 (120px) gives
            // (1080 - 120) / 4 = 240px per side.
            para.width = (App.getInstance().getDisplayWidth() - DipToPx.dip2px(context, 40)) / 4;
            para.height = para.width;
            iv_img.setLayoutParams(para);
            // The tag is the ImageView itself rather than a holder, and the cast in the else
            // branch depends on that.
            convertView.setTag(iv_img);
        } else {
            iv_img = (ImageView) convertView.getTag();
        }
        String pic = list.get(position);
        // Paths not starting with "http" are server-relative and get IMG_SERVE in front.
        if (pic != null && !pic.startsWith("http")) {
            pic = NetworkConstants.IMG_SERVE + pic;
        }
        // A null entry passes the prefix check untouched and reaches the loader as null; the
        // onloading_img placeholder shows while a load runs.
        ImageLoader.getInstance().displayImage(pic, iv_img, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        return convertView;
    }
}
