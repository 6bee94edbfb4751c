/*
 * Binds AddressListBean rows into item views with edit, delete and set-default actions, for the
 * AddressZyList screen. Edit calls AddressZyList.editAddress through the context. Delete sends
 * ShopModule.deleteAddress after confirmation and records the id in
 * AddressZyList.instance.deleteList. Tapping the default marker sends HomeModule.setAddressDefault
 * at once. Both requests use the handler given in setList. freshList removes the row at
 * delposition, which the delete tap and the default tap both set.
 */
package hongbao.app.module.sendFlash.address;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.module.sendFlash.bean.AddressListBean;

import java.util.ArrayList;
import java.util.List;

public class AddressListZyAdapter<T> extends BaseAdapter {

	/**
	 * setList replaces this reference without copying, so addList and freshList change the
	 * caller's list object.
	 */
	public List<AddressListBean> list = new ArrayList<AddressListBean>();
	private final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.onloading_img).showImageOnFail(R.drawable.onloading_img).cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
	private final int width = App.getInstance().getDisplayWidth();
	private Handler handler;
	/**
	 * These point to the views of the row bound most recently in getView, where listeners are
	 * attached through them.
	 */
	private TextView tv_default;
	private TextView tv_select;
	private Context context;
	/**
	 * Written by both the delete tap and the default tap, so freshList removes whichever of those
	 * rows was tapped last.
	 */
	public int delposition;

	public AddressListZyAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<AddressListBean> list, Handler handler) {
		this.handler = handler;
		this.list = list;
		notifyDataSetChanged();
	}

	public void addList(List<AddressListBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// A null list from setList shows as empty rather than throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public AddressListBean getItem(int position) {
		// Has no bounds check; an out-of-range position throws IndexOutOfBoundsException.
		return list.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AddressListBean bean = getItem(position);
		ViewHolder vh = null;
		// Views are looked up once per new row view and cached in the ViewHolder kept in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.send_flash_address_zy_item, null);
			vh = new ViewHolder();
			vh.name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.phone = (TextView) convertView.findViewById(R.id.tv_phone);
			vh.address = (TextView) convertView.findViewById(R.id.tv_address);
			vh.write = (TextView) convertView.findViewById(R.id.tv_write);
			vh.delete = (TextView) convertView.findViewById(R.id.tv_delete);
			vh.addressType = (ImageView) convertView.findViewById(R.id.iv_addressType);
			vh.tv_default=tv_default=(TextView) convertView.findViewById(R.id.tv_default);
			vh.tv_select=tv_select=(TextView) convertView.findViewById(R.id.tv_select);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// 复用的行要用它自己的控件
		tv_default = vh.tv_default;
		tv_select = vh.tv_select;
		vh.name.setText(bean.getName());
		vh.phone.setText(bean.getMobile());
		// The shown address joins province, city, region name and street with no separators.
		vh.address.setText(bean.getProvince()+bean.getCity()+bean.getRegionName()+bean.getAddress());
		vh.write.setOnClickListener(new EditAddressListener(bean));
		// "0" shows tv_default and "1" shows tv_select; any other value keeps whatever visibility
		// the recycled view already had.
		if("0".equals(bean.getIsdefault())){
			tv_default.setVisibility(View.VISIBLE);
			tv_select.setVisibility(View.GONE);
		}else if("1".equals(bean.getIsdefault())){
			tv_select.setVisibility(View.VISIBLE);
			tv_default.setVisibility(View.GONE);
		}
		// 删除地址
		vh.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set on the tap, before the dialog, so cancelling still leaves delposition
				// pointing at this row.
				delposition = position;
				deleteDialog(bean.getId());
			}
		});
		tv_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		tv_default.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the request with no confirmation, using the handler from setList, and
				// marks this row for a later freshList.
				delposition = position;
				HomeModule.getInstance().setAddressDefault(handler, bean.getId());
			}
		});

		return convertView;
	}

	private void deleteDialog(final String id) {
		new DialogCommon(context).setMessage("您确定要删除地址吗?")
				.setDialogClick("删除", "取消", new DialogCommon.DialogClick() {
					@Override
					public void okClick(DialogCommon dialogCommen) {
						// Sends the delete and also appends the id to
						// AddressZyList.instance.deleteList, so that static instance must already
						// exist.
						ShopModule.getInstance().deleteAddress(handler, id);
						AddressZyList.instance.deleteList.add(id);
						dialogCommen.dismiss();
					}

					@Override
					public void calcelClick(DialogCommon dialogCommen) {
						dialogCommen.dismiss();
					}

				}).show();
	}

	public void freshList() {
		// Removes by index whatever delposition last held.
		list.remove(delposition);
		this.notifyDataSetChanged();
	}
	private void SetAddressDialog(final String id) {
		new DialogCommon(context).setMessage("您确定要设置默认地址吗?")
				.setDialogClick("设置", "取消", new DialogCommon.DialogClick() {
					@Override
					public void okClick(DialogCommon dialogCommen) {
						HomeModule.getInstance().setAddressDefault(handler, id);
						dialogCommen.dismiss();
					}

					@Override
					public void calcelClick(DialogCommon dialogCommen) {
						dialogCommen.dismiss();
					}

				}).show();
	}

	private class ViewHolder {
		public TextView name;
		public TextView phone;
		public TextView address;
		public TextView write;
		public TextView delete;
		TextView tv_default;
		TextView tv_select;
		public ImageView addressType;
	}

	/**
	 * 编辑地址
	 */
	private class EditAddressListener implements View.OnClickListener {
		private AddressListBean bean;

		public EditAddressListener(AddressListBean bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			((AddressZyList) context).editAddress(bean);
		}
	}
}
