/*
 * Binds service listings to rows that show a rounded thumbnail, title, content, publish time and
 * phone number. setList replaces the backing list and addList appends to it, and both refresh the
 * view. Tapping a row's phone number opens a confirmation dialog that dials through ACTION_CALL,
 * or first requests the CALL_PHONE permission when it is not granted.
 */
package hongbao.app.module.lifeInformation.adapter;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.common.widgets.view.CircleImageView;
import hongbao.app.module.lifeInformation.bean.AdLifeListBean;

import java.util.ArrayList;
import java.util.List;

public class AdLifeListAdapter<T> extends BaseAdapter {

    private Context context;

    /**
     * Starts as an empty list, so addList works before any setList; setList then replaces it by
     * reference.
     */
    public List<AdLifeListBean> list = new ArrayList<>();

    /**
     * onloading_img is shown both while loading and when a load fails, and images are cached in
     * memory and on disk.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.onloading_img)
            .showImageOnFail(R.drawable.onloading_img)
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())// 不设置
            .build();

    private final int width = App.getInstance().getDisplayWidth();
    public static final int REQUEST_CODE = 0;

    public AdLifeListAdapter(Context context) {
        this.context = context;
    }

    //获取问题服务列表回调
    public void setList(List<AdLifeListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<AdLifeListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public AdLifeListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh = null;
        final AdLifeListBean bean = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ad_life_list_item, null);
            vh = new ViewHolder();
            vh.image = (CircleImageView) convertView.findViewById(R.id.iv_pic);
            vh.image.setIsCircle(false);
            vh.image.setRoundRect(5);
            vh.title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.address = (TextView) convertView.findViewById(R.id.tv_address);
            vh.phone = (TextView) convertView.findViewById(R.id.tv_phone);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            convertView.setTag(vh);
        } else
            vh = (ViewHolder) convertView.getTag();
        // The tag records which item the image view is bound to. Resetting the placeholder stops a
        // recycled row from showing the previous item's picture until the new one arrives.
        vh.image.setTag(list.get(position));
        vh.image.setImageResource(R.drawable.onloading_img);
        // A new listener on each bind captures this row's bean, so the dialog shows the number of
        // the item now displayed.
        vh.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone(bean.getPhone());
            }
        });
        vh.title.setText(bean.getTitle());
        vh.address.setText(bean.getContent());
        vh.tv_time.setText(bean.getPulishTime());
        // The tag was set to this position's item just above, so the load runs for each bound
        // item. The pic path must not be null, and it gets the IMG_SERVE prefix unless it starts
        // with "http".
        if (vh.image.getTag() == null) {

        } else if (vh.image.getTag().equals(list.get(position))) {
            if (!bean.getPic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPic(), vh.image, options);
            } else {
                ImageLoader.getInstance().displayImage(bean.getPic(), vh.image, options);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView address;
        public CircleImageView image;
        public TextView phone;
        public TextView title;
        public TextView tv_time;
        LinearLayout root_layout;


    }

    /**
     * A null or empty number opens no dialog.
     */
    private void callPhone(final String tel) {

        if (tel == null ||
                TextUtils.isEmpty(tel)) {
            return;
        }

        new DialogCommon(context).setMessage(tel)
                .setTitle("拨打电话").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialogCommen) {
                if (tel != null) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                    // ACTION_CALL requires the CALL_PHONE permission. Without that grant the
                    // permission is requested and the dialog is closed without dialing.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // Only an Activity can request permissions, and the result for
                        // REQUEST_CODE 0 is delivered to that Activity's
                        // onRequestPermissionsResult.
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
