/*
 * Shows category rows, and each row has a full-width header banner above a grid of sub-entries
 * taken from the bean's getTowTypelist, shown through a new HomeAdapter. Tapping a grid entry
 * picks where to go: the entry named "快递" opens ExpressServiceActivity, and any other entry is
 * routed by its num to a message, PresellDetails or GoodsDetail. showText gives the message as a
 * bottom-aligned ToastDialog that a Handler closes after 2000 ms, so it must be called on a thread
 * with a Looper, such as the UI thread.
 */
package hongbao.app.module.huiminSend.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.widgets.dialog.ToastDialog;
import hongbao.app.common.widgets.view.GridViewExtend;
import hongbao.app.module.expressService.ExpressServiceActivity;
import hongbao.app.module.sendFlash.activity.GoodsDetail;
import hongbao.app.module.sendFlash.activity.PresellDetails;
import hongbao.app.module.sendFlash.adapter.HomeAdapter;
import hongbao.app.module.sendFlash.bean.PresellBannerAndVideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别分类
 */
public class HomeTypeListAdapter<T> extends BaseAdapter {
    public List<PresellBannerAndVideoBean.TypeListBean> list = new ArrayList<>();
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
    private final int width = App.getInstance().getDisplayWidth();
    /**
     * Shared by all rows and overwritten on each getView, so it only ever holds the params of the
     * row drawn last.
     */
    private ViewGroup.LayoutParams intoPare;
    /**
     * Replaced on every getView, so it refers only to the grid adapter of the row drawn last; each
     * row's grid keeps its own instance.
     */
    private HomeAdapter gridAdapter;

    public HomeTypeListAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<PresellBannerAndVideoBean.TypeListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<PresellBannerAndVideoBean.TypeListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PresellBannerAndVideoBean.TypeListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final PresellBannerAndVideoBean.TypeListBean bean = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_type_list_item, null);
            holder = new ViewHolder();
            holder.iv_all_header = (ImageView) convertView.findViewById(R.id.iv_all_header);
            holder.gridView_extend = (GridViewExtend) convertView.findViewById(R.id.gridView_extend);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag is set from the same list entry that the check further down compares against, so
        // the check compares that entry with itself.
        holder.iv_all_header.setTag(list.get(position));
        // Resets a recycled row to the placeholder before the new load starts, so the previous
        // category's banner is not shown meanwhile.
        holder.iv_all_header.setImageResource(R.drawable.onloading_img);
        intoPare = holder.iv_all_header.getLayoutParams();
        intoPare.width = App.getInstance().getDisplayWidth();
        // Integer division runs first, so the height is about 8/75 of the width rounded down: a
        // width of 1080 gives 1080/75 = 14, then 14 * 8 = 112 px.
        intoPare.height = App.getInstance().getDisplayWidth() / 75 * 8;
        holder.iv_all_header.setLayoutParams(intoPare);
        if (holder.iv_all_header.getTag() != null && holder.iv_all_header.getTag().equals(list.get(position))) {
            // Any value that starts with "http" (https included) is used as it is, and any other
            // value is taken as a path on NetworkConstants.IMG_SERVE; a null getTypePic would
            // throw here.
            if (!bean.getTypePic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getTypePic(), holder.iv_all_header, options);
            } else {
                ImageLoader.getInstance().displayImage(bean.getTypePic(), holder.iv_all_header, options);
            }
        }
        gridAdapter = new HomeAdapter(context, 1);
        holder.gridView_extend.setVisibility(View.VISIBLE);
        gridAdapter.setList(bean.getTowTypelist());
        holder.gridView_extend.setAdapter(gridAdapter);
        // The listener's own position parameter hides the row's position and indexes into this
        // row's sub-entry list, while bean is the row's category captured when the row was drawn.
        holder.gridView_extend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Putting the constant first means an entry with a null type name does not throw
                // and falls through to the num checks.
                if ("快递".equals(bean.getTowTypelist().get(position).getTypeName())) {
                    context.startActivity(new Intent(context, ExpressServiceActivity.class));
                } else {
                    // A num of 0 only shows a message. A num of 1 opens PresellDetails by product
                    // id with schType 0. Any other value opens GoodsDetail with type 2 and the
                    // entry's id.
                    if (bean.getTowTypelist().get(position).getNum() == 0) {
                        showText("暂未开通");
                    } else if (bean.getTowTypelist().get(position).getNum() == 1) {
                        Intent intent = new Intent(context, PresellDetails.class);
                        intent.putExtra("id", bean.getTowTypelist().get(position).getProductId());
                        intent.putExtra("schType",0);
                        context.startActivity(intent);
                    } else {
                        context.startActivity(new Intent(context, GoodsDetail.class).putExtra("type", 2).putExtra("id", bean.getTowTypelist().get(position).getId()));
                    }
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        public ImageView iv_all_header;
        public GridViewExtend gridView_extend;
    }

    public void showText(String msg) {//正常弹消息，无动作
        final ToastDialog toastDialog = new ToastDialog(context, msg);
        toastDialog.getWindow().setGravity(Gravity.BOTTOM);
        // show can throw if the context's window is no longer valid, and the try keeps that from
        // crashing the click.
        try {
            toastDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dismiss is guarded too, because by the time 2000 ms have passed the
                    // dialog's window may already be gone.
                    toastDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }
}
