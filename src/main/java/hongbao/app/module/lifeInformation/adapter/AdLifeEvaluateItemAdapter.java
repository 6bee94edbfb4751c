/*
 * Backs the evaluation list. Each row shows the reviewer's avatar, nickname, text and time, plus a
 * four-column grid of attached pictures and a delete button whose visibility is fixed for the
 * whole adapter by the ifvisi flag. Rows come from setList or addList and are rebound in getView
 * through a recycled ViewHolder. Tapping a picture opens EvaluateListPicView for the whole
 * evaluation. Tapping delete forwards the evaluation's id, row position and a confirmation message
 * to the evaluation fragment's deleteEvaluate.
 */
package hongbao.app.module.lifeInformation.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.data.volley.Response;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.data.volley.toolbox.ImageRequest;
import hongbao.app.common.utils.BitmapUtil;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.widgets.view.CircleImageView;
import hongbao.app.common.widgets.view.GridViewExtend;
import hongbao.app.module.lifeInformation.activity.FragmentServiceEvaluate;
import hongbao.app.module.sendFlash.activity.EvaluateListPicView;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务评价的Adapter
 */
public class AdLifeEvaluateItemAdapter<T> extends BaseAdapter {

    private Context context;
    /**
     * Null until setList is called; getCount reports 0 meanwhile, and addList needs a list from a
     * prior setList.
     */
    private List<AdLifeEvaluateListBean> hometownItems;

    private DisplayImageOptions options;
    private int width;


    class ViewHolder {

        LinearLayout ll_reply;

        LinearLayout bottom;
        CircleImageView imageView;
        TextView desc;
        TextView tv_reply_comment;
        TextView tv_nickname;
        TextView tv_ime;
        RelativeLayout rl_del;
        private GridViewExtend my_gridview;

    }

    //存放图片数组
    private String[] contextPics;
    //发表评论上传的图片路径
    List<AdLifeEvaluateListBean.PicListBean> listPic = new ArrayList<AdLifeEvaluateListBean.PicListBean>();

    private AdlifeEvaluatePicsAdapter evaluateAdapter;
    private Boolean ifvisi;

    /**
     * ifvisi decides, for every row this adapter binds, whether the delete button is shown.
     */
    public AdLifeEvaluateItemAdapter(Context context, Boolean ifvisi) {
        this.context = context;
        this.ifvisi = ifvisi;

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//是否緩存都內存中
                .cacheOnDisk(true)//true 是否緩存到sd卡上
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())//不設置
                .build();//構建完成
        width = App.getInstance().getDisplayWidth();
    }

    public void setList(List<AdLifeEvaluateListBean> hometownItems) {
        this.hometownItems = hometownItems;
        notifyDataSetChanged();
    }

    public void addList(List<AdLifeEvaluateListBean> hometownItems) {
        this.hometownItems.addAll(hometownItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hometownItems == null ? 0 : hometownItems.size();
    }

    @Override
    public Object getItem(int position) {
        return hometownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the ViewHolder stored in the view's tag when a row is recycled, so every field,
     * listener and visibility is set again here for each position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        final AdLifeEvaluateListBean hometownItem = hometownItems.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adlife_evaluate_item, null);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.tv_description);
            viewHolder.imageView = (CircleImageView) convertView.findViewById(R.id.image);
            viewHolder.imageView.setIsCircle(true);
            viewHolder.bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            viewHolder.tv_ime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.my_gridview = (GridViewExtend) convertView.findViewById(R.id.my_gridview);
            viewHolder.rl_del = (RelativeLayout) convertView.findViewById(R.id.rl_del);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        if (ifvisi) {
            viewHolder.rl_del.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rl_del.setVisibility(View.GONE);
        }

        // A missing avatar skips loading. A path not starting with "http" is treated as
        // server-relative and gets the IMG_SERVE prefix, while full URLs load directly; Glide
        // keeps the source image in its disk cache.
        if (hometownItem.getPic() != null) {
            if (!hometownItem.getPic().startsWith("http"))
                Glide.with(context).load(NetworkConstants.IMG_SERVE + hometownItem.getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.imageView);
            else
                Glide.with(context).load(hometownItem.getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.imageView);

        }
        // A fresh listener per bind captures this row's item and position, so a recycled button
        // acts on the evaluation now shown.
        viewHolder.rl_del.setOnClickListener(new DeleteEvaluateListener(hometownItem, position, "您确定要删除此条评价吗？"));
        viewHolder.tv_nickname.setText(hometownItem.getNickname());
        // Empty content is replaced by a fixed praise text, so a rating left without words still
        // shows something; getContent must not return null.
        if (hometownItem.getContent().length() > 0) {
            viewHolder.desc.setText(hometownItem.getContent().toString().trim());
        } else {
            viewHolder.desc.setText("好评");
        }


        viewHolder.tv_ime.setText(hometownItem.getTime());
//        先进行初始化
        listPic = hometownItem.getPicList();
        if (listPic.size() == 0) {
            viewHolder.my_gridview.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < listPic.size(); i++) {
                viewHolder.my_gridview.setVisibility(View.VISIBLE);
                viewHolder.my_gridview.setNumColumns(4);
                evaluateAdapter = new AdlifeEvaluatePicsAdapter(listPic, context);
                viewHolder.my_gridview.setAdapter(evaluateAdapter);
                viewHolder.my_gridview.setSelection(0);
            }
        }


        // The inner position is the tapped picture's index and is sent 1-based, so the third
        // picture (index 2) sends 3. The whole evaluation goes along as the serializable "bean",
        // with "type" 4.
        viewHolder.my_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(context, EvaluateListPicView.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", hometownItem);
                intent.putExtras(bundle);
                intent.putExtra("position", position + 1);
                intent.putExtra("type", 4);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Sizes the image view to the display width minus 20 dp and to a height that keeps the
     * bitmap's aspect ratio, then shows a copy scaled to that size. For example, with width 1040
     * and an 800 by 600 bitmap the ratio is 1.333 and the height becomes 780. A failed request
     * leaves the view unchanged.
     */
    private void setPicsView(String url, final ImageView imgview) {
        final int width = App.getInstance().getDisplayWidth() - DipToPx.dip2px(App.getInstance().getApplicationContext(), 20);
        ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                //计算剪切图片的高度
                float w, h;//要剪切的图片宽高
                w = response.getWidth();
                h = response.getHeight();
                float newBW = width;
                float newBH;
                float oldPath, newPath;
                //计算该图片所占比例
                oldPath = w / h;
                newPath = newBW / oldPath;
                newBH = newPath;
                ViewGroup.LayoutParams layoutParams = imgview.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = (int) newBH;
                imgview.setLayoutParams(layoutParams);
                imgview.setScaleType(ImageView.ScaleType.FIT_XY);
                Bitmap b = BitmapUtil.scale(response, width, (int) newBH);
                if (b != null) {
                    imgview.setImageBitmap(b);
                }
            }
        }, width, 600, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // The request runs on the app's shared Volley queue, so the size and bitmap are applied
        // later, in the response listener.
        App.getInstance().getRequestQueue().add(imageRequest);

    }

    /**
     * 按逗号拆分字符串
     *
     * @param str 逗号分隔的字符串
     * @return
     */
    public static String[] convertStrToArray(String str) {
        // String.split drops trailing empty parts but keeps empty parts in the middle, so "a,b,,"
        // gives two elements. A null argument throws NullPointerException.
        return str.split(",");
    }

    private class DeleteEvaluateListener implements View.OnClickListener {
        private String message;
        private int position;
        private AdLifeEvaluateListBean bean;

        public DeleteEvaluateListener(AdLifeEvaluateListBean bean, int position, String message) {
            this.bean = bean;
            this.position = position;
            this.message = message;
        }

        /**
         * Relies on FragmentServiceEvaluate.instance being set when the button is tapped. The
         * listener removes nothing itself and hands the id, position and message to
         * deleteEvaluate.
         */
        @Override
        public void onClick(View view) {

            FragmentServiceEvaluate.instance.deleteEvaluate(bean.getId(), position, message);


        }
    }
}
