/*
 * Shows a list of ProductsBean items, each with a picture, title plus spec, preferential price,
 * sold count, and a marker shown once stock is used up. Pictures are loaded through Universal
 * Image Loader with a shared set of options. A private helper confirms a phone number in a dialog,
 * then places a call, or requests the CALL_PHONE permission if it is not yet granted.
 */
package hongbao.app.module.sendFlash.adapter;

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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.module.sendFlash.bean.ProductsBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailListAdapter<T> extends BaseAdapter {

	public List<ProductsBean> list = new ArrayList<ProductsBean>();
	private Context context;
	/**
	 * The loading drawable is shown both while loading and on failure. Images are cached in memory
	 * and on disk, and EXIF orientation is applied.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.onloading_img)
			.showImageOnFail(R.drawable.onloading_img).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new SimpleBitmapDisplayer()).build();
	private final int width = App.getInstance().getDisplayWidth();

	public GoodsDetailListAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Stores the given list as it is and redraws.
	 */
	public void setList(List<ProductsBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	public void addList(List<ProductsBean> list) {
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list is counted as empty, so the list view shows no rows.
		return this.list == null ? 0 : this.list.size();
	}

	@Override
	public ProductsBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		// Views are inflated and cached only when no recycled view is passed in. A recycled view
		// brings its holder back through the tag.
		final ProductsBean bean = getItem(position);
		ViewHolder vh;
		if (convertView==null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goods_detail_list_item, null);
			vh = new ViewHolder();
			vh.image = (ImageView) convertView.findViewById(R.id.iv_pic);
			vh.title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.address = (TextView) convertView.findViewById(R.id.tv_address);
			vh.iv_sale = (TextView) convertView.findViewById(R.id.iv_sale);
			vh.iv_finish = (ImageView) convertView.findViewById(R.id.iv_finish);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.image.setTag(list.get(position));
		vh.image.setImageResource(R.drawable.onloading_img);// 解决异步加载图片乱码
		// The title and spec are joined with no separator. "已售…笔" reads as "sold … orders".
		vh.title.setText(bean.getTitle() + bean.getSpec());
		vh.address.setText("¥" + bean.getPref_price());
		vh.iv_sale.setText("已售" + bean.getSale_num()+"笔");
		if (vh.image.getTag() != null
				&& vh.image.getTag().equals(list.get(position))) {
			// Paths that do not start with "http" are treated as relative and prefixed with
			// IMG_SERVE. Full URLs are used as they are.
			if (!bean.getImg().startsWith("http")){
				ImageLoader.getInstance().displayImage(
						NetworkConstants.IMG_SERVE
								+ bean.getImg(),  vh.image, options);
			}else {
				ImageLoader.getInstance().displayImage(
						bean.getImg(),  vh.image, options);
			}

		}
		// Remaining stock is num minus sale_num, both parsed from strings. For example, 10 - 10 =
		// 0 shows the sold-out marker, while 10 - 7 = 3 hides it. A non-numeric value throws
		// NumberFormatException.
		int solde = Integer.parseInt(bean.getNum()) - Integer.parseInt(bean.getSale_num());
		if(solde <= 0){
			vh.iv_finish.setVisibility(View.VISIBLE);
		}else {
			vh.iv_finish.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView image,iv_finish;
		public TextView title;
		public TextView address,iv_sale;
		public TextView phone;
		LinearLayout root_layout;
	}
	/**
	 * Request code passed with the CALL_PHONE permission request, so the result comes back to the
	 * activity under this code.
	 */
	public static final int REQUEST_CODE = 0;

	private void callPhone(final String tel) {
			// A null or empty number returns at once and shows no dialog.
			if(tel == null || TextUtils.isEmpty(tel)){
				return;
			}
			// Confirmation dialog titled "make a phone call", with OK and Cancel buttons. Only OK
			// can lead to a call.
			new DialogCommon(context).setMessage(tel).setTitle("拨打电话").
			setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
				@Override
				public void okClick(DialogCommon dialogCommen) {
					if (tel != null) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
						// Without CALL_PHONE granted, the permission is requested and the dialog
						// closes without dialing.
						if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
							// The permission can only be requested when the context is an
							// Activity. Otherwise the dialog just closes.
							if (context instanceof Activity) {
								ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
							}
							dialogCommen.dismiss();
							return;
						}
						// Reached only when CALL_PHONE is granted. ACTION_CALL dials the number
						// directly instead of opening the dialer.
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
