/*
 * Binds a list of evaluations to rows showing an avatar, the comment text, an optional merchant
 * reply, the time, a nickname or an anonymous label, and a four-column grid of attached pictures.
 * setList replaces the data and addList appends to it, and each refreshes the list. getView reuses
 * rows through a ViewHolder kept in the view tag. Tapping a grid picture opens EvaluateListPicView
 * with the whole evaluation and a 1-based picture index.
 */
package hongbao.app.module.sendFlash.adapter;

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
import hongbao.app.module.sendFlash.activity.EvaluateListPicView;
import hongbao.app.module.sendFlash.bean.EvaluateListBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EvaluateItemAdapter<T> extends BaseAdapter {
    /**
     * Scratch holders overwritten on every getView call; they describe only the row currently
     * being bound.
     */
    List listPic = new ArrayList();
    private List<EvaluateListBean> hometownItems;
    private Context context;
    private DisplayImageOptions options;
    private String[] contextPics;
    private EvaluatePicsAdapter evaluateAdapter;
    private int width;


    public EvaluateItemAdapter(Context context) {

        this.context = context;
        this.options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        width = App.getInstance().getDisplayWidth();
    }

    /**
     * Stores the caller's list by reference, so later addList calls append into that same list
     * object.
     */
    public void setList(List<EvaluateListBean> list) {
        hometownItems = list;
        this.notifyDataSetChanged();
    }

    public void addList(List<EvaluateListBean> list) {
        // setList must have been called first with a non-null, modifiable list, otherwise addAll
        // throws.
        this.hometownItems.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 before setList, so the adapter can be attached to a list view before any data
        // arrives.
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

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder item;
        // Final so that the picture click listener below opens this row's evaluation.
        final EvaluateListBean hometownItem = hometownItems.get(position);
        // A new row is inflated only when none is recycled; its child views are looked up once and
        // kept in the tag.
        if (view == null) {
            item = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.evaluate_item, null);
            item.desc = (TextView) view.findViewById(R.id.tv_description);
            item.imageView = (CircleImageView) view.findViewById(R.id.image);
            item.imageView.setIsCircle(true);
            item.bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
            item.tv_ime = (TextView) view.findViewById(R.id.tv_time);
            item.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            item.tv_reply_comment = (TextView) view.findViewById(R.id.tv_reply_comment);
            item.ll_reply = (LinearLayout) view.findViewById(R.id.ll_reply);
            item.my_gridview = (GridViewExtend) view.findViewById(R.id.my_gridview);
            view.setTag(item);
        } else {
            item = (ViewHolder) view.getTag();
        }
        // When pic is null the row's pending load is cleared and its avatar is emptied.
        // Relative paths get the IMG_SERVE prefix.
        if (hometownItem.getPic() != null) {
            if (!hometownItem.getPic().startsWith("http")) {
                Glide.with(context)
                        .load(NetworkConstants.IMG_SERVE+hometownItem.getPic())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(item.imageView);
            } else {
                Glide.with(context)
                        .load(hometownItem.getPic())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(item.imageView);
            }
        } else {
            Glide.clear(item.imageView);
            item.imageView.setImageDrawable(null);
        }
        // Empty content shows a fixed default text; otherwise the trimmed content is shown, so
        // content made only of spaces ends up blank.
        if (hometownItem.getContent().length()>0){
            item.desc.setText(hometownItem.getContent().toString().trim());
        }else {
            item.desc.setText("好评");
        }

        // A reply that is empty after trimming hides the reply block; otherwise the reply is shown
        // after a fixed merchant-reply prefix.
        if (hometownItem.getReply().toString().trim() == null || hometownItem.getReply().toString().trim().length()==0) {
            item.ll_reply.setVisibility(View.GONE);
        }else{
            item.ll_reply.setVisibility(View.VISIBLE);
            item.tv_reply_comment.setText("商家回复:"+hometownItem.getReply().toString().trim());
        }
        item.tv_ime.setText(hometownItem.getCreateTime());
        // Only "0" shows the nickname; "1", null or any other value shows the anonymous label, and
        // calling equals on the literal keeps a null value from throwing.
        if ("0".equals(hometownItem.getIsAnonymous())){
            item.tv_nickname.setText(hometownItem.getNickname());
        }else if ("1".equals(hometownItem.getIsAnonymous())){
            item.tv_nickname.setText("匿名");
        }else {
            item.tv_nickname.setText("匿名");
        }
        // Splits evaPic on commas, e.g. "a.jpg,b.jpg" gives two entries, and Arrays.asList wraps
        // that array as a fixed-size list.
        contextPics = convertStrToArray(hometownItem.getEvaPic());
        listPic = Arrays.asList(contextPics);
        // An empty evaPic hides the grid; otherwise the grid gets four columns and an adapter over
        // this row's pictures, scrolled to the first.
        if (hometownItem.getEvaPic().length()==0) {
            item.my_gridview.setVisibility(View.GONE);
        }else{
            for (int i=0;i<listPic.size();i++) {
                item.my_gridview.setVisibility(View.VISIBLE);
                item.my_gridview.setNumColumns(4);
                evaluateAdapter = new EvaluatePicsAdapter(listPic, context);
                item.my_gridview.setAdapter(evaluateAdapter);
                item.my_gridview.setSelection(0);
            }
            }
            // Set on every bind, so a recycled row opens its current evaluation; the picture index
            // is passed 1-based, so the first picture sends 1, together with type 1.
            item.my_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, EvaluateListPicView.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", hometownItem);
                    intent.putExtras(bundle);
                    intent.putExtra("position", position+1);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            });

        return view;
    }

    /**
     * Child views of one row, looked up once when the row is inflated and reused each time the row
     * is recycled.
     */
    class ViewHolder {
        TextView desc;
        CircleImageView imageView;
        LinearLayout bottom;
        TextView tv_ime;
        TextView tv_nickname;
        TextView tv_reply_comment;
        LinearLayout ll_reply;
        private GridViewExtend my_gridview;
    }

    private void setPicsView(String url, final ImageView imgview) {
        final int width = App.getInstance().getDisplayWidth() - DipToPx.dip2px( App.getInstance().getApplicationContext() , 20);
        ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {

                float bw = (float) response.getWidth();
                float bh = (float) response.getHeight();
                float scale = width / bw;
                float vH = bh * scale;
                ViewGroup.LayoutParams lp = imgview.getLayoutParams();
                lp.width = width;
                lp.height = (int)vH;
                imgview.setLayoutParams(lp);
                imgview.setScaleType(ImageView.ScaleType.FIT_XY);

                Bitmap bitmap = BitmapUtil.scale(response,width , (int) vH);
                if (bitmap != null) {
                    imgview.setImageBitmap(bitmap);
                }
            }
        }, width, 600, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );
        App.getInstance().getRequestQueue().add(imageRequest);
    }
    /**
     * Returns the comma-separated parts of str, e.g. "a,b," gives two elements because
     * String.split drops trailing empty strings.
     */
    public static String[] convertStrToArray(String str) {

        return str.split(",");
    }
}
