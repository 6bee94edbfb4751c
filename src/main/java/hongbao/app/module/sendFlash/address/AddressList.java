/*
 * Shows the user's saved addresses and lets them either pick one for a pickup request or hand one
 * back to the calling screen. The intent extra "from" chooses the mode: 1 confirms the tapped row
 * and sends expressEventAdd, while 2 or 3 return the tapped bean with setResult. The list is
 * fetched through ShopModule in initData on every onResume and after AddressModify returns
 * RESULT_OK. Replies arrive in successHandle keyed by request number. Delete replies from
 * AddressListAdapter come back through the shared handler.
 */
package hongbao.app.module.sendFlash.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.module.expressService.FragmentExpressService;
import hongbao.app.module.sendFlash.bean.AddressListBean;
import hongbao.app.module.sendFlash.bean.SendFlashTopicBean;

import java.util.List;

public class AddressList extends BaseActivity implements View.OnClickListener {
	private ListView listView;
	private AddressListAdapter<SendFlashTopicBean> adapter;
	private Button addAddress;
	/**
	 * ADDRESS and EXPRESS_EVENT_ADD are the request numbers given to ResultHandler, which
	 * successHandle switches on; EXPRESS_EVENT_ADD is also the message code on which handler calls
	 * freshList.
	 */
	public static final int ADDRESS = 0;
	public static final int EXPRESS_EVENT_ADD = 1;
	/**
	 * Request code for every AddressModify launch; onActivityResult reloads only for this code.
	 */
	public static final int TO_MODIFY_ADDRESS = 2;
	private List<AddressListBean> addressListBeanList;
	/**
	 * Set on each row tap and read again later from confirmDialog's OK callback, after the dialog
	 * has closed.
	 */
	private int currentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_flash_address_list);

		initContext();

	}

	private void initContext() {
		addAddress = (Button) findViewById(R.id.bt_add_address);
		addAddress.setOnClickListener(this);
		// A value of 1 means pickup selection and 2 or 3 means the user's own list; any other
		// value, including the missing-extra default 0, keeps the layout's own button text and
		// title.
		if (getIntent().getIntExtra("from", ADDRESS) == 1) {
			addAddress.setText("新增取件地址");
			setTitleImg(R.drawable.back_button, "选择地址", 0);
		} else if (getIntent().getIntExtra("from", ADDRESS) == 2
				|| getIntent().getIntExtra("from", ADDRESS) == 3) {
			addAddress.setText("新增地址");
			setTitleImg(R.drawable.back_button, "我的地址", 0);
		}

		listView = (ListView) findViewById(R.id.alv_list_view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Kept on the field because confirmDialog reads the row only once OK is pressed.
				currentPosition = position;
				if (getIntent().getIntExtra("from", ADDRESS) == 1) {
					confirmDialog();
				} else if (getIntent().getIntExtra("from", ADDRESS) == 2
						|| getIntent().getIntExtra("from", ADDRESS) == 3) {
					Intent intent = new Intent();
					// Hands the chosen bean back as "address" and the current row count as
					// "status".
					AddressListBean bean = adapter.getItem(currentPosition);
					intent.putExtra("address", bean);
					intent.putExtra("status", adapter.getCount());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void leftClick() {
		super.leftClick();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here also refreshes the list when returning from any other screen, not only
		// from AddressModify.
		initData();
	}

	/**
	 * Chooses one of four requests: ifzy 1 uses addressListZy and also sends the "id" extra,
	 * otherwise addressList; the third argument is "1" when from is 1 or 3 and "0" otherwise. For
	 * example, from 2 with no ifzy calls addressList(mid, "0").
	 */
	private void initData() {
		if (getIntent().getIntExtra("ifzy", -1) == 1) {
			if (getIntent().getIntExtra("from", -1) == 1
					|| getIntent().getIntExtra("from", -1) == 3) {
				ShopModule.getInstance().addressListZy((ResultHandler) new
						ResultHandler(ADDRESS), getIntent().getStringExtra("mid"), "1", getIntent().getStringExtra("id"));
				
			}else {
				ShopModule.getInstance().addressListZy((ResultHandler) new
						ResultHandler(ADDRESS), getIntent().getStringExtra("mid"), "0", getIntent().getStringExtra("id"));
				
			}
		} else {
			if (getIntent().getIntExtra("from", -1) == 1
					|| getIntent().getIntExtra("from", -1) == 3) {
				ShopModule.getInstance().addressList((ResultHandler) new
						ResultHandler(ADDRESS), getIntent().getStringExtra("mid"), "1");
				
			}else {
				ShopModule.getInstance().addressList((ResultHandler) new
						ResultHandler(ADDRESS), getIntent().getStringExtra("mid"), "0");
				
			}
		}

	}

	@Override
	protected void successHandle(Object obj, int netNum) {
		switch (netNum) {
		case ADDRESS:
			// The cast relies on the ADDRESS request delivering a List<AddressListBean>; a null
			// result keeps whatever adapter is already shown.
			addressListBeanList = (List<AddressListBean>) obj;
			// An empty result also replaces any earlier adapter, so removed rows leave the screen.
			if (addressListBeanList != null) {
				// A new adapter is built on every load; setList gives it this activity's handler
				// so the adapter's delete requests report back here.
				adapter = new AddressListAdapter<SendFlashTopicBean>(this);
				listView.setAdapter(adapter);
				adapter.setList(addressListBeanList, handler);

			}
			break;
		case EXPRESS_EVENT_ADD:
			// Sets the static flag on FragmentExpressService before closing this screen.
			FragmentExpressService.ifResume = 1;
			this.finish();
			break;
		}

	}

	/**
	 * Receives the messages for the requests the adapter starts with this handler: code 1 drops
	 * the row at adapter.delposition, and code 2 carries a VolleyError to checkError.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case EXPRESS_EVENT_ADD:
				adapter.freshList();
				break;
			case 2:
				checkError((VolleyError) msg.obj);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_add_address:
			// Opens AddressModify with modify 0 and type 2, forwarding from, id, mid and ifzy
			// unchanged; TO_MODIFY_ADDRESS makes a successful return reload the list.
			startActivityForResult(
					new Intent(this, AddressModify.class)
							.putExtra("modify", 0)
							.putExtra("type", 2)
							.putExtra("from",
									getIntent().getIntExtra("from", -1))
							.putExtra("id", getIntent().getStringExtra("id"))
							.putExtra("mid", getIntent().getStringExtra("mid"))
							.putExtra("ifzy",
									getIntent().getIntExtra("ifzy", -1)),
					TO_MODIFY_ADDRESS);
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return for TO_MODIFY_ADDRESS triggers a reload here.
		if (requestCode == TO_MODIFY_ADDRESS && resultCode == Activity.RESULT_OK)
			initData();
	};

	/**
	 * Called by AddressListAdapter's edit listener with the row's bean; opens AddressModify with
	 * modify 1 and the bean under "address", and reloads on return through TO_MODIFY_ADDRESS.
	 */
	public void editAddress(AddressListBean bean) {
		Intent intent=new Intent(this, AddressModify.class);
		intent.putExtra("address", bean);
		intent.putExtra("id", bean.getId());
		intent.putExtra("modify", 1);
		intent.putExtra("mid", getIntent().getStringExtra("mid"));
		intent.putExtra("from", getIntent().getIntExtra("from", -1));
		intent.putExtra("ifzy", getIntent().getIntExtra("ifzy", -1));
		intent.putExtra("id", getIntent().getStringExtra("id"));
		startActivityForResult(intent, TO_MODIFY_ADDRESS);

	}

	// 提醒对话框
	private void confirmDialog() {

		// Shown only in from 1 mode; OK sends expressEventAdd for the bean at currentPosition, and
		// success reaches successHandle as EXPRESS_EVENT_ADD, which closes the screen. Cancel only
		// dismisses the dialog.
		new DialogCommon(this).setMessage("您确定让取件员到该地址取件吗?")
				.setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
					@Override
					public void okClick(DialogCommon dialogCommen) {
						dialogCommen.dismiss();
						AddressListBean bean = adapter
								.getItem(currentPosition);
						ShopModule.getInstance().expressEventAdd(
								new ResultHandler(EXPRESS_EVENT_ADD),
								bean.getId());
					}

					@Override
					public void calcelClick(DialogCommon dialogCommen) {
						dialogCommen.dismiss();
					}

				}).show();
	}
}
