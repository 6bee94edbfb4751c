/*
 * Binds AddressListBean rows into item views that carry an edit action and a delete action for
 * AddressList. Edit hands the row's bean to AddressList.editAddress through the context. Delete
 * asks for confirmation and then sends ShopModule.deleteAddress with the handler given in setList.
 * The activity's handler answers by calling freshList, which removes the row at delposition.
 * setList has to run before any delete is confirmed, or the handler is still null.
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
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.module.sendFlash.bean.AddressListBean;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter<T> extends BaseAdapter {

	/**
	 * setList replaces this reference rather than copying the list, so addList and freshList
	 * change the caller's list object.
	 */
	public List<AddressListBean> list = new ArrayList<AddressListBean>();
	private final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.onloading_img).showImageOnFail(R.drawable.onloading_img).cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
	private final int width = App.getInstance().getDisplayWidth();
	private Handler handler;
	private Context context;
	public int delposition;
	private int tapposition;

	public AddressListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores the handler that deleteDialog later passes to deleteAddress.
	 */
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
		// A null list from setList shows as an empty list instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public AddressListBean getItem(int position) {
		// Has no bounds check, so an out-of-range position throws IndexOutOfBoundsException.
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
		// Inflates and looks up views once per new row view; recycled views reuse the ViewHolder
		// kept in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.send_flash_address_item, null);
			vh = new ViewHolder();
			vh.name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.phone = (TextView) convertView.findViewById(R.id.tv_phone);
			vh.address = (TextView) convertView.findViewById(R.id.tv_address);
			vh.write = (TextView) convertView.findViewById(R.id.tv_write);
			vh.delete = (TextView) convertView.findViewById(R.id.tv_delete);
			vh.addressType = (ImageView) convertView.findViewById(R.id.iv_addressType);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.name.setText(bean.getName());
		vh.phone.setText(bean.getMobile());
		vh.address.setText(bean.getPrentAddress()+bean.getAddress());
		// Listeners are rebuilt on each bind so a recycled row acts on the bean it now shows, not
		// the one it first showed.
		vh.write.setOnClickListener(new EditAddressListener(bean));
		// 删除地址
		vh.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Held until the dialog is confirmed; only a confirmed delete sets the row
				// that freshList removes.
				tapposition = position;
				deleteDialog(bean.getId());
			}
		});

		return convertView;
	}

	private void deleteDialog(final String id) {
		new DialogCommon(context).setMessage("您确定要删除地址吗?")
				.setDialogClick("删除", "取消", new DialogCommon.DialogClick() {
					@Override
					public void okClick(DialogCommon dialogCommen) {
						// Example: tapping delete on row 2 sets tapposition to 2, and confirming
						// copies it here, so a later freshList removes index 2.
						delposition = tapposition;
						ShopModule.getInstance().deleteAddress(handler, id);
						dialogCommen.dismiss();
					}

					@Override
					public void calcelClick(DialogCommon dialogCommen) {
						dialogCommen.dismiss();
					}

				}).show();
	}

	public void freshList() {
		// Removes by index; AddressList's handler calls this when it gets message code 1.
		list.remove(delposition);
		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		public TextView name;
		public TextView phone;
		public TextView address;
		public TextView write;
		public TextView delete;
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
			((AddressList) context).editAddress(bean);
		}
	}
}
