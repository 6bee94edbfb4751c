/*
 * Shows a member's listings in one of two modes, chosen by the type string given at construction.
 * With "0" it renders the ad fields (title, expiry time, picture and status badge); any other
 * value renders the matching Im* fields. Rows come from a public list that setList replaces,
 * addList extends and removeItem shrinks, each followed by a redraw. Each row's edit area calls
 * back into the hosting MongerSettingList activity with the item id and position. Its pay area
 * starts PayIntegral with the id and the same type string. Pictures load through the Universal
 * Image Loader singleton using one shared option set.
 */
package hongbao.app.module.manager.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.common.widgets.view.CircleImageView;
import hongbao.app.module.manager.MongerSettingList;
import hongbao.app.module.manager.PayIntegral;
import hongbao.app.module.manager.bean.MemberFwyxListBean;

import java.util.ArrayList;
import java.util.List;

public class MongerSettingListAdapter<T> extends BaseAdapter{
    /**
     * Public and replaced wholesale by setList, so it can become null. getCount guards against
     * that; addList, getItem and removeItem use the list directly.
     */
    public List<MemberFwyxListBean> list = new ArrayList<MemberFwyxListBean>();
    private Context context;
    private final int width;
    /**
     * Shared by every row. The loading drawable shows while a picture is fetched and again if it
     * fails. Bitmaps are cached both in memory and on disk.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.onloading_img)
            .showImageOnFail(R.drawable.onloading_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();
    /**
     * Request code passed with the CALL_PHONE permission request in callPhone.
     */
    public static final int REQUEST_CODE = 0;
    /**
     * "0" selects the ad fields in getView; any other value, null included, selects the Im*
     * fields. It is also forwarded unchanged to PayIntegral under the "type" extra.
     */
    private String type;
    public MongerSettingListAdapter(Context context,String type){
        this.context = context;
        this.type = type;
        this.width = App.getInstance().getDisplayWidth();
    }

    public void setList(List<MemberFwyxListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so it also changes the list object the caller last passed to setList.
     */
    public void addList(List<MemberFwyxListBean> list1) {
        this.list.addAll(list1);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list, so the view shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public MemberFwyxListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final MemberFwyxListBean dataHome = getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.monger_setting_list_item, null);
            holder = new ViewHolder();
            holder.image = (CircleImageView) convertView.findViewById(R.id.iv_pic);
            holder.image.setIsCircle(false);
            holder.image.setRoundRect(5);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.iv_sale = (TextView) convertView.findViewById(R.id.iv_sale);
            holder.rl_edit = (RelativeLayout) convertView.findViewById(R.id.rl_edit);
            holder.rl_pay = (RelativeLayout) convertView.findViewById(R.id.rl_pay);
            holder.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            holder.view = convertView.findViewById(R.id.view);
            holder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
            holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags the image with its item and resets it to the placeholder first. Without the reset,
        // a recycled row would keep the previous item's picture while the new one loads.
        holder.image.setTag(list.get(position));
        holder.image.setImageResource(R.drawable.onloading_img);
        if ("0".equals(type)){
            holder.address.setVisibility(View.INVISIBLE);
            holder.view.setVisibility(View.VISIBLE);
            holder.title.setText(dataHome.getAdTitle());
            holder.iv_sale.setText("到期时间："+dataHome.getAdTime());
            holder.tv_pay.setText("增加时限");

            if (holder.image.getTag() != null && holder.image.getTag().equals(list.get(position) )) {
                // Relative paths get NetworkConstants.IMG_SERVE prepended; values already starting
                // with "http" are used as given. For example, "a/b.jpg" becomes IMG_SERVE +
                // "a/b.jpg". A null picture value throws NullPointerException here.
                if (!dataHome.getAdPic().startsWith("http")){
                    ImageLoader.getInstance().displayImage(
                            NetworkConstants.IMG_SERVE + dataHome.getAdPic(), holder.image, options);
                } else {
                    ImageLoader.getInstance().displayImage(
                            dataHome.getAdPic(), holder.image, options);
                }
            }

            // Only the exact string "2" shows the normal badge; every other value, null included,
            // shows the expire badge.
            if ("2".equals(dataHome.getAdAdmin())){
                holder.iv_status.setImageResource(R.drawable.normal);
            } else {
                holder.iv_status.setImageResource(R.drawable.expire);
            }

        } else {
            // Same layout as the ad branch, filled from the Im* fields and given a different pay
            // label.
            holder.address.setVisibility(View.INVISIBLE);
            holder.view.setVisibility(View.VISIBLE);
            holder.title.setText(dataHome.getImName());
            holder.iv_sale.setText("甩啦币："+dataHome.getImBiNum());
            holder.tv_pay.setText("充甩啦币");

            if (holder.image.getTag() != null && holder.image.getTag().equals(list.get(position) )) {
                if (!dataHome.getImPic().startsWith("http")){
                    ImageLoader.getInstance().displayImage(
                            NetworkConstants.IMG_SERVE + dataHome.getImPic(), holder.image, options);
                } else {
                    ImageLoader.getInstance().displayImage(
                            dataHome.getImPic(), holder.image, options);
                }
            }
            if ("2".equals(dataHome.getImAdmin())){
                holder.iv_status.setImageResource(R.drawable.normal);
            } else {
                holder.iv_status.setImageResource(R.drawable.expire);
            }

        }

        // A new listener is set on every bind, so a click carries this row's bean and position
        // rather than those of the row the view was recycled from.
        holder.rl_edit.setOnClickListener(new DeleteOrderListener(dataHome,position));

        holder.rl_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the row's id under "id" and the adapter's type under "type".
                context.startActivity(new Intent(context,PayIntegral.class).
                        putExtra("id",dataHome.getId()).
                        putExtra("type",type));
            }
        });

        return convertView;
    }

    private class ViewHolder {
        public CircleImageView image;
        public TextView title;
        public TextView address;
        public TextView iv_sale;
        RelativeLayout rl_edit,rl_pay;
        LinearLayout ll_bottom;
        View view;
        public TextView tv_pay;
        ImageView iv_status;
    }

    /**
     * Holds the bean and position captured at bind time. On click it casts the context to
     * MongerSettingList, so the adapter must be built with that activity as its context, or the
     * click throws ClassCastException.
     */
    private class DeleteOrderListener implements View.OnClickListener {
        private MemberFwyxListBean bean;
        private int position;

        public DeleteOrderListener(MemberFwyxListBean bean,int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ( (MongerSettingList) context).cancelOrder(bean.getId(),position);
        }
    }

    /**
     * Shows a confirm dialog only for a non-empty number. On confirm it dials only if CALL_PHONE
     * is already granted. Otherwise it requests the permission (only when the context is an
     * Activity) and closes the dialog without dialing, so the user has to confirm again after
     * granting.
     */
    private void callPhone(final String tel) {
        if (tel != null && !TextUtils.isEmpty(tel)) {
            new DialogCommon(context).setMessage(tel).setTitle("拨打电话")
                    .setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                        @Override
                        public void okClick(DialogCommon dialogCommen) {
                            if (tel != null){
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                                //检查是否获得了权限（Android6.0运行时权限）
                                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    if (context instanceof Activity) {
                                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                                    }
                                    dialogCommen.dismiss();
                                    return;
                                }
                                context.startActivity(intent);
                            }

                            dialogCommen.dismiss();
                        }

                        @Override
                        public void calcelClick(DialogCommon dialogCommen) {
                            dialogCommen.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Removes by index and redraws. An out-of-range index or a null list is caught and its stack
     * trace printed, leaving the data unchanged. The position should be the one recorded when the
     * row was bound.
     */
    public void removeItem(int position){
        try {
            list.remove(position);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
