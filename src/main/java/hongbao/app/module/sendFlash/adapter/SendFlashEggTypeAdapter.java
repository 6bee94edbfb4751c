/*
 * Shows a list of type pictures, each loaded with the shared image loader into a recycled row,
 * plus a divider view whose visibility depends on the item count and the row's position. setList
 * replaces the list and addList appends to it, and both trigger a redraw. setIConSize is a
 * separate Volley-based loader: it fetches a picture through the App request queue and forces the
 * target view into a square.
 */
package hongbao.app.module.sendFlash.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.data.volley.Response;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.data.volley.toolbox.ImageRequest;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.module.sendFlash.bean.SendFlashEggType;

import java.util.List;

public class SendFlashEggTypeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setList is called, and getCount reports zero meanwhile. addList needs a list
     * already set, because it appends in place to the same list object the caller passed to
     * setList, so the caller sees the additions too.
     */
    private List<SendFlashEggType> listbean;

    public SendFlashEggTypeAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<SendFlashEggType> list) {
        this.listbean = list;
        notifyDataSetChanged();
    }
    public void addList(List<SendFlashEggType> list) {
        listbean.addAll(list);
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HometownHolder hometownHolder;

        if (convertView == null) {
            hometownHolder = new HometownHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.send_flash_egg_type_item, null);
            hometownHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            hometownHolder.view = convertView.findViewById(R.id.view);
            new ViewGroup.MarginLayoutParams(hometownHolder.iv_img.getLayoutParams());

            convertView.setTag(hometownHolder);
        } else {
            hometownHolder = (HometownHolder) convertView.getTag();
        }

        SendFlashEggType bean = listbean.get(position);

        // Picture paths that already start with http are used as they are; anything else is
        // treated as relative to the image server. Both branches use a transparent placeholder
        // from ImageLoaderUtils.
        if (!bean.getTypePic().startsWith("http")) {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getTypePic(), hometownHolder.iv_img, ImageLoaderUtils.createOptions(R.color.transparent));
        } else {
            ImageLoader.getInstance().displayImage(bean.getTypePic(), hometownHolder.iv_img, ImageLoaderUtils.createOptions(R.color.transparent));
        }

        // The divider is hidden on every row for one or two items, on the last row for three
        // items, and on the last two rows for four or more. For example, with five items positions
        // 3 and 4 hide it while positions 0 to 2 show it.
        if (listbean.size() == 1) {
            hometownHolder.view.setVisibility(View.INVISIBLE);
        } else if (listbean.size() == 2) {
            hometownHolder.view.setVisibility(View.INVISIBLE);
        } else if (listbean.size() == 3) {
            if (position == listbean.size() || position == listbean.size() - 1) {
                hometownHolder.view.setVisibility(View.INVISIBLE);
            } else {
                hometownHolder.view.setVisibility(View.VISIBLE);
            }
        }else {
            if (position == listbean.size() - 2 || position == listbean.size() - 1) {
                hometownHolder.view.setVisibility(View.INVISIBLE);
            } else {
                hometownHolder.view.setVisibility(View.VISIBLE);
            }
        }

        return convertView;

    }

    private class HometownHolder {
        ImageView iv_img;
        View view;
    }


    /**
     * Fetches the image at the server base plus url as an RGB_565 bitmap with no size limit. It
     * then sets the view to a square of half the given width, stretched with FIT_XY; a width of
     * 300 gives a 150 by 150 view.
     */
    private void setIConSize(final ImageView imgview, final float width, String url) {

        String strUrl = NetworkConstants.IMG_SERVE + url;
        ImageRequest imageRequest = new ImageRequest(strUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                float bitmap_width = response.getWidth();
                float bitmap_height = response.getHeight();
                float scale = width / bitmap_width;
                float h = scale * bitmap_height;
                ViewGroup.LayoutParams params = imgview.getLayoutParams();
                //设置按照指定的长宽进行缩放
                params.width = (int) width / 2;
                params.height = (int) width / 2;
                imgview.setLayoutParams(params);
                imgview.setScaleType(ImageView.ScaleType.FIT_XY);
                imgview.setImageBitmap(response);
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the placeholder is shown with CENTER_INSIDE, so it keeps its own
                // proportions inside the view.
                imgview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imgview.setImageResource(R.drawable.onloading_img);
            }
        });
        // Nothing is fetched until the request is queued. Volley then delivers either callback on
        // the main thread, so both can touch the view directly.
        App.getInstance().getRequestQueue().add(imageRequest);

    }
}
