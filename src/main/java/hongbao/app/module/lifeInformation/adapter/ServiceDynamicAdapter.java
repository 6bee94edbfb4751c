/*
 * A list adapter for posts (AdLifeDetailBean). Each row shows collapsible text, a time, a picture
 * grid and an optional delete button. Every bind creates a new DynamicPicsAdapter for the row's
 * GridViewExtend and picks one, two or three columns from the picture count. Tapping a grid cell
 * opens EvaluateListPicView with the whole bean, a one-based position and type 3. Tapping delete
 * passes the post id to FragmentServiceDynamic.instance.delete, so that static instance must be
 * set by the time of the click. ifShow is fixed in the constructor and decides whether the delete
 * button appears.
 */
package hongbao.app.module.lifeInformation.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.widgets.dialog.ToastDialog;
import hongbao.app.common.widgets.view.CollapsibleTextView;
import hongbao.app.common.widgets.view.GridViewExtend;
import hongbao.app.module.lifeInformation.activity.FragmentServiceDynamic;
import hongbao.app.module.lifeInformation.bean.AdLifeDetailBean;
import hongbao.app.module.sendFlash.activity.EvaluateListPicView;

import java.util.ArrayList;
import java.util.List;

public class ServiceDynamicAdapter<T> extends BaseAdapter {

    /**
     * May be null after setList(null). getCount then returns 0, while addList would throw.
     */
    public List<AdLifeDetailBean> list = new ArrayList<>();
    public static final int REQUEST_CODE = 0;
    private Context context;
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.onloading_img)
            .showImageOnFail(R.drawable.onloading_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();
    /**
     * The screen width is read once, when the adapter is created.
     */
    private final int width = App.getInstance().getDisplayWidth();
    private boolean ifShow;
    /**
     * Both fields are overwritten on every getView call, so each only holds the values of the most
     * recently bound row.
     */
    private DynamicPicsAdapter picsAdapter;
    private ViewGroup.LayoutParams para;

    public ServiceDynamicAdapter(Context context, boolean ifShow) {
        this.context = context;
        this.ifShow = ifShow;
    }

    /**
     * Keeps the caller's list object, and addList later appends into it.
     */
    public void setList(List<AdLifeDetailBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<AdLifeDetailBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public AdLifeDetailBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final AdLifeDetailBean bean = getItem(position);
        final ViewHolder vh;
        // A recycled row reuses the holder stored in its tag, so every field below must be reset
        // on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.service_dynamic_list_item, null);
            vh = new ViewHolder();
            vh.tv = (CollapsibleTextView) convertView.findViewById(R.id.desc_collapse_tv);
            vh.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            vh.iv_img_null = (ImageView) convertView.findViewById(R.id.iv_img_null);
            vh.gridView_extend = (GridViewExtend) convertView.findViewById(R.id.gridView_extend);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vh.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Set on every bind. Example: with a 1080 px display at density 3, 30dp is 90 px, so the
        // width is (1080 - 90) / 3 = 330 px.
        para = vh.iv_img_null.getLayoutParams();
        para.width = (App.getInstance().getDisplayWidth() - DipToPx.dip2px(context, 30)) / 3;
        vh.iv_img_null.setLayoutParams(para);
        // Collapsed again on each bind so a recycled row does not carry another post's expanded
        // state.
        vh.tv.setExpanded(false);
        vh.tv.setDesc(bean.getContent(), TextView.BufferType.NORMAL);
        vh.tv_time.setText(bean.getTime());
        // A null picture list throws here. An empty list falls to the last branch and gives a
        // three-column grid with no cells.
        if (bean.getPicList().size() == 1) {
            vh.gridView_extend.setVisibility(View.VISIBLE);
            vh.gridView_extend.setNumColumns(1);
            vh.iv_img.setVisibility(View.GONE);
            vh.iv_img_null.setVisibility(View.GONE);
            // The third argument is the picture count.
            // Only this branch passes 1, so only here does the grid use its single-image view.
            picsAdapter = new DynamicPicsAdapter(context, 1, bean.getPicList().size());
            picsAdapter.setList(bean.getPicList());
            vh.gridView_extend.setAdapter(picsAdapter);
            // The first picture is also loaded into iv_img, which this branch has just hidden. The
            // listener below resizes that view when the bitmap arrives.
            if (!bean.getPicList().get(0).getPic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPicList().get(0).getPic(), vh.iv_img,
                        options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                                // The view takes the bitmap's raw pixel size. For example, an 800
                                // x 600 bitmap makes iv_img 800 x 600 px, with center-crop
                                // scaling. The callback writes to the holder captured at bind
                                // time.
                                float bw = bitmap.getWidth();
                                float bh = bitmap.getHeight();
                                float scale = width / bw;
                                float mheight = scale * bh;
                                ViewGroup.LayoutParams lp = vh.iv_img.getLayoutParams();
                                lp.width = bitmap.getWidth();
                                lp.height = bitmap.getHeight();
                                vh.iv_img.setLayoutParams(lp);
                                vh.iv_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                vh.iv_img.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
            } else {
                ImageLoader.getInstance().displayImage(bean.getPicList().get(0).getPic(), vh.iv_img,
                        options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                                // Same handling as the relative-path branch, for pictures given as
                                // full http URLs.
                                float bw = bitmap.getWidth();
                                float bh = bitmap.getHeight();
                                float scale = width / bw;
                                float mheight = scale * bh;
                                ViewGroup.LayoutParams lp = vh.iv_img.getLayoutParams();
                                lp.width = bitmap.getWidth();
                                lp.height = bitmap.getHeight();
                                vh.iv_img.setLayoutParams(lp);
                                vh.iv_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                vh.iv_img.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });

            }

        } else if (bean.getPicList().size() == 4) {
            vh.gridView_extend.setVisibility(View.VISIBLE);
            vh.gridView_extend.setNumColumns(2);
            vh.iv_img.setVisibility(View.GONE);
            vh.iv_img_null.setVisibility(View.VISIBLE);
            picsAdapter = new DynamicPicsAdapter(context, 1, bean.getPicList().size());
            picsAdapter.setList(bean.getPicList());
            vh.gridView_extend.setAdapter(picsAdapter);

        } else {
            vh.gridView_extend.setVisibility(View.VISIBLE);
            vh.gridView_extend.setNumColumns(3);
            vh.iv_img.setVisibility(View.GONE);
            vh.iv_img_null.setVisibility(View.GONE);
            picsAdapter = new DynamicPicsAdapter(context, 1, bean.getPicList().size());
            picsAdapter.setList(bean.getPicList());
            vh.gridView_extend.setAdapter(picsAdapter);

        }
        // Rebound on every bind so the click uses this row's bean. The position is sent one-based:
        // tapping the first cell passes 1.
        vh.gridView_extend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, EvaluateListPicView.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                intent.putExtra("position", position + 1);
                intent.putExtra("type", 3);
                context.startActivity(intent);
            }
        });
        // Visibility is set in both cases because a recycled row may come from either state.
        if (ifShow) {
            vh.tv_delete.setVisibility(View.VISIBLE);
        } else {
            vh.tv_delete.setVisibility(View.GONE);
        }
        // A new listener on each bind, tied to the bean now shown in this row.
        vh.tv_delete.setOnClickListener(new DeleteListener(bean));
        return convertView;
    }

    public void showText(String msg) {
        final ToastDialog toastDialog = new ToastDialog(context, msg);
        toastDialog.getWindow().setGravity(Gravity.BOTTOM);
        // If show throws, the exception is printed and swallowed. The dismiss is posted 2000 ms
        // later on a Handler bound to the calling thread's Looper.
        try {
            toastDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Handler handler = new Handler();
        handler
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            toastDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
    }

    private class ViewHolder {
        public CollapsibleTextView tv;
        public ImageView iv_img;
        public ImageView iv_img_null;
        public GridViewExtend gridView_extend;
        public TextView tv_time;
        public TextView tv_delete;
    }

    //删除点击的监听
    private class DeleteListener implements View.OnClickListener {

        private AdLifeDetailBean bean;

        public DeleteListener(AdLifeDetailBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            FragmentServiceDynamic.instance.delete(bean.getId());
        }
    }

}
