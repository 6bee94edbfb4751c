/*
 * Shows a form for adding or editing a shipping address and submits it through ShopModule.
 * onCreate reads the "modify", "from" and "address" extras, and a passed address fills the form
 * in. Province, city and district come from SelectRegional one level at a time, and the field
 * grade tells onActivityResult which level came back. Saving and the saved-address list both go
 * through ResultHandler, and successHandle or faieldHandle pick the case by netNum. Controls are
 * disabled while a request is running and enabled again in those callbacks.
 */
package hongbao.app.module.sendFlash.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.module.main.SelectRegional;
import hongbao.app.module.main.bean.RegionBean;
import hongbao.app.module.sendFlash.address.addressPop.AddressRegionPop;
import hongbao.app.module.sendFlash.bean.AddressListBean;

import java.util.List;

public class AddressZyModify extends BaseActivity implements OnClickListener {
	/**
	 * Request code for SelectRegional. It shares the value 0 with ADDRESS_LIST, but the two never
	 * clash: this one is matched in onActivityResult and the other in successHandle or
	 * faieldHandle.
	 */
	private static final int SELECTADDRESS = 0;// 点击选择省，市，区的判断
	/**
	 * Also the "modify" extra value that selects the edit branch in saveAddress, and the netNum
	 * tag for the save request.
	 */
	public static final int MODIFY_ADDRESS = 1;// 添加地址
	public static final int ADDRESS_LIST = 0;// 地址列表

	private RelativeLayout addressList;// 地址列表选择
	private EditText addressDetail;// 详细地址
	private EditText name;// 联系姓名
	private EditText mobile;// 电话
	private Button addressCommit;// 提交地址
	private EditText addressListItem;// 地址列表具体地址
	private ImageButton imbt_address_list;// 地址列表箭头
	private TextView nameType;
	private AddressListBean listBean;// 地址列表Bean

	/**
	 * from values 1 and 3 make a successful save return an AddressBean to the caller; only 1
	 * changes the name label. modify equal to MODIFY_ADDRESS means edit.
	 */
	private int from, modify;// 判断是否修改或增加地址
	/**
	 * Set when an entry is picked from the pop-up list; saveAddress falls back to transmitBean's
	 * manager address id while it is still null.
	 */
	private String addressId;
	private TextView select_address1, select_address2, select_address3;

	/**
	 * Set before each SelectRegional launch so the result can be matched to province (1), city (2)
	 * or district (3).
	 */
	private int grade;// 判断点击哪个地址选项按钮
	private AddressListBean transmitBean;// 接收传递的详细地址

	private String regionId;
	/**
	 * The current selection at each level. Their region ids gate the next level: city needs
	 * nation's id and district needs city's id.
	 */
	RegionBean nation = new RegionBean();// 省
	RegionBean city = new RegionBean();// 市
	RegionBean country = new RegionBean();// 区
	/**
	 * Ids sent with the save request. They are reset to "" whenever a higher level is re-chosen.
	 */
	private String provinceId = "";// 省id
	private String cityId = "";// 市
	private String countryId = "";// 区id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_flash_address_modify_zy);
		initView();
		// Both extras default to -1 when absent, so neither the edit branch nor the from 1/3
		// result path runs.
		modify = getIntent().getIntExtra("modify", -1);
		from = getIntent().getIntExtra("from", -1);
		transmitBean = (AddressListBean) getIntent().getSerializableExtra("address");
		// The title and prefill depend only on whether an address was passed, not on the modify
		// value.
		if (null != transmitBean) {
			setTitleImg(0, "编辑地址", 0);
			initViewsData();
		} else {
			setTitleImg(0, "新增地址", 0);
		}
	}

	/**
	 * Copies both the shown names and the ids into the region beans. Because of this, city or
	 * district can be re-picked right away without first choosing a province again.
	 */
	private void initViewsData() {
		name.setText(transmitBean.getName());
		mobile.setText(transmitBean.getMobile());
		addressDetail.setText(transmitBean.getAddress());
		select_address1.setText(transmitBean.getProvince());
		select_address2.setText(transmitBean.getCity());
		select_address3.setText(transmitBean.getRegionName());
		provinceId = transmitBean.getProvinceId();
		cityId = transmitBean.getCityId();
		countryId = transmitBean.getRegionId();
		nation.setRegionId(transmitBean.getProvinceId());
		nation.setRegionName(transmitBean.getProvince());
		city.setRegionId(transmitBean.getCityId());
		city.setRegionName(transmitBean.getCity());
		country.setRegionId(transmitBean.getRegionId());
		country.setRegionName(transmitBean.getRegionName());
		// Names are joined with no separator, for example "A"+"B"+"C" gives "ABC".
		addressListItem.setText(transmitBean.getProvince() + transmitBean.getCity() + transmitBean.getRegionName());
	}

	private void initView() {
		addressList = (RelativeLayout) findViewById(R.id.rl_address_list);
		addressList.setOnClickListener(this);
		addressListItem = (EditText) findViewById(R.id.et_address_item);
		addressListItem.setOnClickListener(this);
		imbt_address_list = (ImageButton) findViewById(R.id.imbt_address_list);
		imbt_address_list.setOnClickListener(this);
		addressDetail = (EditText) findViewById(R.id.et_detail_address);
		name = (EditText) findViewById(R.id.et_name);
		mobile = (EditText) findViewById(R.id.et_mobile);
		addressCommit = (Button) findViewById(R.id.bt_address_commit);
		addressCommit.setOnClickListener(this);
		nameType = (TextView) findViewById(R.id.tv_name);
		// Reads the intent directly because initView runs before onCreate assigns from.
		if (getIntent().getIntExtra("from", -1) == 1) {
			nameType.setText("发件人姓名");
		} else {
			nameType.setText("收件人姓名");
		}
		select_address1 = (TextView) findViewById(R.id.select_address1);
		select_address2 = (TextView) findViewById(R.id.select_address2);
		select_address3 = (TextView) findViewById(R.id.select_address3);
		select_address1.setOnClickListener(this);
		select_address2.setOnClickListener(this);
		select_address3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_address_list:
		case R.id.et_address_item:
		case R.id.imbt_address_list:
			// Turns off all three triggers so repeated taps can't start more list requests.
			// successHandle or faieldHandle turn them back on in the ADDRESS_LIST case.
			addressList.setClickable(false);
			addressList.setFocusable(false);
			addressListItem.setClickable(false);
			addressListItem.setFocusable(false);
			imbt_address_list.setClickable(false);
			imbt_address_list.setFocusable(false);
			if (getIntent().getIntExtra("from", -1) == 1
					|| getIntent().getIntExtra("from", -1) == 3) {
				// Tagged ADDRESS_LIST so that the reply opens the pop-up list.
				ShopModule.getInstance().managerAddressListZy(new ResultHandler(ADDRESS_LIST));
			} else {
				ShopModule.getInstance().managerAddressListZy(new ResultHandler(ADDRESS_LIST));
			}
			break;
		case R.id.bt_address_commit:
			// Stays disabled until the save reply arrives; saveAddress turns it back on if
			// validation fails.
			addressCommit.setClickable(false);
			addressCommit.setFocusable(false);
			saveAddress();
			break;
		case R.id.select_address1:
			// Only while editing are the lower texts cleared at once. If the picker is then
			// cancelled, the ids remain but the empty texts make validateParams block submission.
			if (transmitBean != null) {
				select_address2.setText("");
				select_address3.setText("");
			}
			grade = 1;
			Intent intent1 = new Intent(this, SelectRegional.class);
			intent1.putExtra("grade", grade);
			// regionId is only assigned in the city and district branches, so here it holds
			// whatever an earlier click left in it.
			intent1.putExtra("regionId", regionId);
			startActivityForResult(intent1, SELECTADDRESS);
			break;
		case R.id.select_address2:
			if (transmitBean != null) {
				select_address3.setText("");
			}
			// The province id is the parent for the city list. If it is empty, a message is shown
			// and no picker opens.
			regionId = nation.getRegionId();
			grade = 2;
			if (TextUtils.isEmpty(nation.getRegionId())) {
				showText("请选择省份");
			} else {
				Intent intent2 = new Intent(this, SelectRegional.class);
				intent2.putExtra("grade", grade);
				intent2.putExtra("regionId", regionId);
				startActivityForResult(intent2, SELECTADDRESS);
			}
			break;
		case R.id.select_address3:
			regionId = city.getRegionId();
			grade = 3;
			if (TextUtils.isEmpty(city.getRegionId())) {
				showText("请选择城市");
			} else {
				Intent intent3 = new Intent(this, SelectRegional.class);
				intent3.putExtra("grade", grade);
				intent3.putExtra("regionId", regionId);
				startActivityForResult(intent3, SELECTADDRESS);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs validation first. It then sends transmitBean's id when editing or "" when adding,
	 * together with the trimmed field texts and the three region ids.
	 */
	private void saveAddress() {
		if (!validateParams()) {
			addressCommit.setClickable(true);
			addressCommit.setFocusable(true);
			return;
		}
		if (modify == MODIFY_ADDRESS) {// 地址编辑
			if (null == addressId) {
				addressId = transmitBean.getManagerAddressId();
			}
			ShopModule.getInstance().addAddressZy(new ResultHandler(MODIFY_ADDRESS), transmitBean.getId(),
					mobile.getText().toString().trim(), name.getText().toString().trim(),
					addressDetail.getText().toString().trim(), select_address1.getText().toString().trim(),
					select_address2.getText().toString().trim(), select_address3.getText().toString().trim(),
					provinceId, cityId, countryId);
		} else {
			ShopModule.getInstance().addAddressZy(new ResultHandler(MODIFY_ADDRESS), "",
					mobile.getText().toString().trim(), name.getText().toString().trim(),
					addressDetail.getText().toString().trim(), select_address1.getText().toString().trim(),
					select_address2.getText().toString().trim(), select_address3.getText().toString().trim(),
					provinceId, cityId, countryId);
		}
	}

	/**
	 * Checks the fields in order and stops at the first failure with its message. The picker
	 * placeholder texts count as empty.
	 */
	private boolean validateParams() {
		if (TextUtils.isEmpty(select_address1.getText().toString().trim())
				|| "选择省".equals(select_address1.getText().toString().trim())) {
			makeText("请选择省");
			return false;
		}
		if (TextUtils.isEmpty(select_address2.getText().toString().trim())
				|| "选择市".equals(select_address2.getText().toString().trim())) {
			makeText("请选择市");
			return false;
		}
		if (TextUtils.isEmpty(select_address3.getText().toString().trim())
				|| "选择区".equals(select_address3.getText().toString().trim())) {
			makeText("请选择区");
			return false;
		}
		if (TextUtils.isEmpty(addressDetail.getText().toString().trim())) {
			makeText("请填写详细地址");
			return false;
		}
		if (TextUtils.isEmpty(name.getText().toString().trim())) {
			makeText("请填写收货人");
			return false;
		}
		if (TextUtils.isEmpty(mobile.getText().toString().trim())) {
			makeText("请填写手机号码");
			return false;
		}
		// Length is taken from the untrimmed text. For example, an 11-digit number with a leading
		// space is 12 characters and is rejected, even though the trimmed emptiness check passed.
		if (mobile.getText().toString().toString().length() != 11) {
			makeText("手机号码格式不正确");
			return false;
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void successHandle(Object obj, int netNum) throws Exception {
		super.successHandle(obj, netNum);
		// netNum is the tag given to the ResultHandler that made the request.
		switch (netNum) {
		case ADDRESS_LIST:
			// obj is taken to be the List<AddressListBean> that popNewShow casts it to.
			popNewShow(addressList, new AddressPopListener(), obj);
			addressList.setClickable(true);
			addressList.setFocusable(true);
			addressListItem.setClickable(true);
			addressListItem.setFocusable(true);
			imbt_address_list.setClickable(true);
			imbt_address_list.setFocusable(true);
			break;
		case MODIFY_ADDRESS:
			if (from == 1 || from == 3) {
				// Builds an AddressBean from the form, passing "" as its second argument, and
				// returns it under "address".
				AddressListBean managerAddress = setMyAddressBean();
				AddressBean result = new AddressBean(managerAddress.getId(), "", managerAddress.getAddress(),
						managerAddress.getName(), managerAddress.getMobile());
				Intent intent = new Intent();
				intent.putExtra("address", result);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				setResult(RESULT_OK);
				finish();
			}
			// These calls still run after finish(), because finish() does not return early from
			// the method.
			addressCommit.setClickable(true);
			addressCommit.setFocusable(true);
			break;
		default:
			break;
		}
	}

	// 显示弹出列表
	private void popNewShow(View v, AddressRegionPop.RegionPopListener l, Object result) {
		hideSoftKey(v);
		AddressRegionPop pop = new AddressRegionPop(getApplicationContext(), v, (List<AddressListBean>) result, 200,
				300);
		pop.setListener(l);
		pop.show();
	}

	/**
	 * Exceptions are caught and printed, so a failure to hide the keyboard never stops the list
	 * from showing.
	 */
	private void hideSoftKey(View v) {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		switch (netNum) {
		case ADDRESS_LIST:
			addressList.setClickable(true);
			addressList.setFocusable(true);
			addressListItem.setClickable(true);
			addressListItem.setFocusable(true);
			imbt_address_list.setClickable(true);
			imbt_address_list.setFocusable(true);
			break;
		case MODIFY_ADDRESS:
			addressCommit.setClickable(true);
			addressCommit.setFocusable(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Reuses the bean picked from the pop-up list if there is one. The address is the region text
	 * followed by the detail text.
	 */
	private AddressListBean setMyAddressBean() {
		if (listBean == null)
			listBean = new AddressListBean();
		listBean.setName(name.getText().toString().trim());
		listBean.setMobile(mobile.getText().toString().trim());
		// Keeps a picked id, for example "7". Otherwise it takes transmitBean's id, and with
		// neither it keeps the empty id.
		listBean.setId(TextUtils.isEmpty(listBean.getId()) && transmitBean != null ? transmitBean.getId() : listBean.getId());// 地址id
		listBean.setAddress(addressListItem.getText().toString().trim() + addressDetail.getText().toString().trim());
		return listBean;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers and other request codes are ignored, and data is only read on
		// RESULT_OK.
		if (requestCode == SELECTADDRESS && resultCode == RESULT_OK) {
			RegionBean regionBean = (RegionBean) data.getSerializableExtra("address");
			switch (grade) {
			case 1:// 省
				if (regionBean != null) {
					// A new province drops the city and district beans and ids, so a city from the
					// old province can't be submitted with the new one.
					nation = regionBean;
					select_address1.setText(nation.getRegionName());
					provinceId = nation.getRegionId();
					city = new RegionBean();
					country = new RegionBean();
					cityId = "";
					countryId = "";
					select_address2.setText("");
					select_address3.setText("");
				}
				break;
			case 2:// 市
				if (regionBean != null) {
					// A new city clears only the district; the province stays.
					city = regionBean;
					select_address2.setText(city.getRegionName());
					cityId = city.getRegionId();
					country = new RegionBean();
					countryId = "";
					select_address3.setText("");
				}
				break;
			case 3:// 区
				if (regionBean != null) {
					country = regionBean;
					select_address3.setText(country.getRegionName());
					countryId = country.getRegionId();
				}
				break;
			}
		}
	}

	/**
	 * Receives the entry picked from the saved-address pop-up.
	 */
	private class AddressPopListener implements AddressRegionPop.RegionPopListener {
		@Override
		public void region(AddressRegionPop pop, AddressListBean listBean) {
			// The qualified name is needed because the parameter hides the outer field.
			AddressZyModify.this.listBean = listBean;
			addressListItem.setText(listBean.getAddress());
			addressId = listBean.getId();
			pop.dismiss();
		}

		@Override
		public void iDimiss(AddressRegionPop pop) {
		}
	}

}
