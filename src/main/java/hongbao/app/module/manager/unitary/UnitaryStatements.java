/*
 * Checkout screen for joining one points draw: it shows the draw's image, title, round and entry
 * count from the launching intent, and the points cost. Each onResume rebinds the views, asks for
 * the default address and fetches the draw details. The replies come back to successHandle, routed
 * by the tag given to each ResultHandler. A different address is picked in AddressList, and the
 * result flows through onActivityResult, initAddress and setAddress. Confirm submits the entry
 * only when an address id is set and the agreement is ticked, and it stays disabled until a reply
 * arrives.
 */
package hongbao.app.module.manager.unitary;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.data.mode.UnitaryModule;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.module.login.WebView;
import hongbao.app.module.manager.bean.UnitaryDetailsBean;
import hongbao.app.module.sendFlash.address.AddressList;
import hongbao.app.module.sendFlash.bean.AddressListBean;

import java.text.DecimalFormat;

/**
 * 积分夺宝结算界面
 */
public class UnitaryStatements extends BaseActivity {

	private ImageView iv_img;
	private TextView tv_one_title, tv_time, tv_people, tv_total, confirm, tv_notice,tv_notice_select;
	private TextView tv_name_moblie, tv_address;
	private View rl_address; // 收货地址
	/**
	 * Request tags given to ResultHandler. successHandle switches on them to tell the
	 * default-address (3), add-entry (0) and draw-detail (9) replies apart, so they must stay
	 * distinct.
	 */
	private final static int DEFAULT_ADDRESS = 3;
	private final static int ONEGRADTREASUREADD = 0;
	private final static int GETYETNUM = 9;
	/**
	 * Request codes for startActivityForResult. For either code with RESULT_OK, onActivityResult
	 * reads a serialized "address" extra from the returned intent.
	 */
	private final static int TO_MYADDRESSACTIVITY = 1;
	private final static int TO_SELECT_ADDRESS = 2;
	private TextView tv_add_address;
	
	/**
	 * Agreement state: 1 means the box is ticked and 2 means it is not. The click on
	 * tv_notice_select flips it, and validateParams blocks submission while it is 2.
	 */
	private int selsect = 1;

	/**
	 * Id of the address the entry ships to. It stays empty until the default-address reply or a
	 * picked address fills it, and confirm will not submit while it is empty.
	 */
	private String addressId = "";

	private DefaultAddressBean defaultAddressBean;

	/**
	 * 夺宝详情
	 * */
	private UnitaryDetailsBean yetNum;

	private String locationCity;
	private String locationDistrict;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are bound in onResume, not here, so the bindings, the listeners and the ticked
		// agreement (selsect 1) are rebuilt each time the screen returns to the front.
		setContentView(R.layout.unitary_statements);
	}

	private void initView() {
		setTitleImg(0, "结算", 0);
		iv_img = (ImageView) findViewById(R.id.iv_img);
		tv_one_title = (TextView) findViewById(R.id.tv_one_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_people = (TextView) findViewById(R.id.tv_people);
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		tv_notice_select = (TextView) findViewById(R.id.tv_notice_select);
		tv_notice_select.setSelected(true);
		selsect = 1;
		SpannableStringBuilder notice = new SpannableStringBuilder("我已阅读并同意《积分夺宝用户服务协议》");
		ForegroundColorSpan agreement = new ForegroundColorSpan(getResources().getColor(R.color.red));
		// The red span starts at index 7, just after the seven characters 我已阅读并同意, so only the
		// bracketed agreement title is coloured.
		notice.setSpan(agreement, 7, notice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_notice.setText(notice);
		tv_notice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UnitaryStatements.this,
						WebView.class);
				intent.putExtra("title", "积分夺宝协议");
				intent.putExtra("webUrl", 5);// 积分夺宝
				intent.putExtra("type", 5);
				startActivity(intent);
			}
		});
		tv_notice_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(selsect == 1){
					selsect = 2;
					tv_notice_select.setSelected(false);
				}else{
					selsect = 1;
					tv_notice_select.setSelected(true);
				}
			}
		});
		rl_address = findViewById(R.id.rl_address);
		rl_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opening the picker needs the draw details, because mid comes from yetNum, and it
				// needs a non-empty oneYuanId extra. Until the GETYETNUM reply arrives, a tap here
				// does nothing.
				if (yetNum != null && getIntent().getStringExtra("oneYuanId") != null
						&& !TextUtils.isEmpty(getIntent().getStringExtra(
								"oneYuanId"))) {
					Intent intent = new Intent(UnitaryStatements.this,
							AddressList.class);
					intent.putExtra("from", 2);// 从夺宝支付过来
					intent.putExtra("mid", yetNum.getMid());
					startActivityForResult(intent, TO_SELECT_ADDRESS);
				}
			}
		});
		tv_name_moblie = (TextView) findViewById(R.id.tv_name_moblie);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_add_address = (TextView) findViewById(R.id.tv_add_address);
		tv_add_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (getIntent().getStringExtra("oneYuanId") != null
						&& !TextUtils.isEmpty(getIntent().getStringExtra(
								"oneYuanId"))) {
					Intent intent = new Intent(UnitaryStatements.this,
							AddressList.class);
					intent.putExtra("from", 2);// 从夺宝支付过来
					intent.putExtra("mid", yetNum.getMid());
					startActivityForResult(intent, TO_SELECT_ADDRESS);
				}
			}
		});
		tv_total = (TextView) findViewById(R.id.tv_total);
		confirm = (TextView) findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The address check runs before the agreement check. On a valid tap the button is
				// made unclickable before the request goes out, so a second tap cannot submit
				// again; faieldHandle makes it clickable again.
				if (!"".equals(addressId) && addressId != null) {
					if (!validateParams()) {
						confirm.setClickable(true);
						confirm.setFocusable(true);
					} else {
						confirm.setClickable(false);
						confirm.setFocusable(false);
						// Sends the address id together with the draw id, entry count and image
						// path from the launching intent. The reply returns to successHandle
						// tagged ONEGRADTREASUREADD.
						UnitaryModule.getInstance().oneAcrionAdd(new ResultHandler(ONEGRADTREASUREADD), addressId,
								getIntent().getStringExtra("oneYuanId"), getIntent().getStringExtra("people"),getIntent().getStringExtra("img"));
					}
				} else {
					showText("您还没有选择地址");
				}
			}
		});
	}

	private boolean validateParams() {
		boolean validate = true;
		if (selsect == 2) {
			this.showText("请先阅读并同意购买规则再购买!");
			validate = false;
		} 
		return validate;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads the default address and refetches the draw details for oneYuanId.
		// The GETYETNUM reply can then mark the draw as ended.
		initView();
		initData();
		UnitaryModule.getInstance().oneActionDetail(new ResultHandler(GETYETNUM),getIntent().getStringExtra("oneYuanId") );
	}

	private void initData() {
		ShopModule.getInstance().getDefaultAddress(new ResultHandler(DEFAULT_ADDRESS));
		new DecimalFormat("0.00");
		ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + getIntent().getStringExtra("img"), iv_img, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
		tv_one_title.setText(getIntent().getStringExtra("title"));
		tv_time.setText("第" + getIntent().getStringExtra("time") + "期");
		tv_people.setText("参与人次：" + getIntent().getStringExtra("people"));
		// The cost is the entry count times the unit price. For example, people "3" and price 10
		// show 使用积分:30. The people extra must parse as an int, and price falls back to 0 when
		// absent.
		tv_total.setText("使用积分:" + (Integer.parseInt(getIntent().getStringExtra("people")) * getIntent().getIntExtra("price", 0)));
	}

	@Override
	protected void successHandle(Object obj, int netNum) throws Exception {
		super.successHandle(obj, netNum);
		switch (netNum) {
		case ONEGRADTREASUREADD:
			// A successful entry shows a message and closes the screen.
			this.showText("参与成功");
			this.finish();
			confirm.setClickable(true);
			confirm.setFocusable(true);
			break;
		case DEFAULT_ADDRESS:
			defaultAddressBean = (DefaultAddressBean) obj;
			// Only a non-empty id counts as an existing default address. Otherwise the add-address
			// link stays as it is. It fills in only while no address shows, so an address picked
			// in onActivityResult stays when onResume asks again.
			if (defaultAddressBean.getId().length() > 0 && rl_address.getVisibility() != View.VISIBLE) {
				addressId = defaultAddressBean.getId();
				tv_add_address.setVisibility(View.GONE);
				rl_address.setVisibility(View.VISIBLE);
				tv_name_moblie.setText(defaultAddressBean.getName() + "    " + defaultAddressBean.getMobile());
				tv_address.setText(defaultAddressBean.getAddress());
			}
			break;
		case GETYETNUM:
			yetNum = (UnitaryDetailsBean) obj;
			// When every place is taken, for example joinNum 100 and yetBuyNum 100, the button
			// turns grey, reads 活动结束 and stops responding. The entry-count and cost lines are
			// hidden too.
			if(yetNum.getJoinNum() - yetNum.getYetBuyNum() ==0){
				confirm.setText("活动结束");
				confirm.setBackgroundResource(R.color.gray);
				confirm.setClickable(false);
				confirm.setFocusable(false);
				tv_people.setVisibility(View.GONE);
				tv_total.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		confirm.setClickable(true);
		confirm.setFocusable(true);
		// Every failed request lands here, whatever its tag. It re-enables confirm and shows the
		// message carried by the VolleyError.
		VolleyError error = (VolleyError) obj;
		checkError(error);
		this.showText(error.getMessage());
	}

	/**
	 * 设置地址
	 * 
	 * @param adrs
	 */
	private void setAddress(AddressListBean adrs) {

		// A null address and one with id "0" are both treated as no address: the add-address link
		// shows and the address panel hides. Any other address sets addressId and shows the name,
		// the phone and the parent region followed by the detail address.
		if ((adrs != null) && !TextUtils.equals(adrs.getId(), "0")) {
			addressId = adrs.getId();
			tv_add_address.setVisibility(View.GONE);
			rl_address.setVisibility(View.VISIBLE);
			tv_name_moblie.setText(adrs.getName() + "    " + adrs.getMobile());
			tv_address.setText(adrs.getPrentAddress() + "  " + adrs.getAddress());
		} else {
			tv_add_address.setVisibility(View.VISIBLE);
			rl_address.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TO_MYADDRESSACTIVITY && resultCode == RESULT_OK) {
			initAddress(data);
		} else if (requestCode == TO_SELECT_ADDRESS && resultCode == RESULT_OK) {
			// status is 0 when absent. A positive status with an address applies it, and any other
			// status falls back to the empty state through setAddress(null). A positive status
			// without an address returns early, so super.onActivityResult is not called.
			int status = data.getIntExtra("status", 0);
			if (status > 0) {
				AddressListBean addressL = (AddressListBean) data.getSerializableExtra("address");
				if (addressL == null) {
					return;
				}
				initAddress(data);
			} else {
				setAddress(null);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initAddress(Intent data) {
		// Used for both request codes. The extra may be null, and setAddress handles that.
		AddressListBean addressL = (AddressListBean) data.getSerializableExtra("address");
		setAddress(addressL);
	}
}
