/*
 * Loads an order-confirmation summary for the product named in the launching intent, shows its
 * goods, total and freight, lets the user pick a delivery address, and submits the order. The ifzy
 * extra chooses between two flows. When it is 1, submitting calls oneZyAddOrder at once and then
 * opens PayPlatForm. Otherwise a confirmation dialog comes before oneAddOrder, after which MyOrder
 * opens, or for status 2 the screen just closes. Each network call is tagged with one of the int
 * codes below, and its reply returns through successHandle or faieldHandle, which switch on that
 * code. The address and pay handlers read orderStoreProductBean and addressId, so they depend on
 * the first summary reply having arrived.
 */
package hongbao.app.module.sendFlash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.module.sendFlash.adapter.SendFlashOrderGoodsAdapter;
import hongbao.app.module.sendFlash.address.AddressList;
import hongbao.app.module.sendFlash.address.AddressZyList;
import hongbao.app.module.sendFlash.bean.AddressListBean;
import hongbao.app.module.sendFlash.bean.OrderStoreProductBean;
import hongbao.app.module.sendFlash.order.MyOrder;

import java.text.DecimalFormat;

/**
 * Acts as its own click listener; onClick dispatches on view id for the address row, the
 * add-address link and the pay button.
 */
public class PayOrder extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes given to ResultHandler; successHandle switches on the same values, so each
	 * must stay distinct. RESUME marks a summary reload after an address change, which, unlike
	 * ORDER_GOODS_DETAIL, does not touch the shown address.
	 */
	private final static int ORDER_GOODS_DETAIL_RESUME = 5;
	private final static int ADD_NOW_ORDER = 2;
	private final static int ADD_NOW_ORDER_EXCHANGE = 3; // 积分兑换
	private OrderStoreProductBean orderStoreProductBean;
	private RelativeLayout address;
	private TextView nameAndMobile, addressDetail, addAddress;
	private ListView goodsListView;
	private TextView totalPrice;
	private TextView tv_order_freight;
	private TextView payButton;
	private DecimalFormat df, df1;
	private String orderId;
	private SendFlashOrderGoodsAdapter adapter;
	/**
	 * Request code 0, used for the first summary load from initData.
	 */
	public final static int ORDER_GOODS_DETAIL = 0;
	/**
	 * Request code for the address pickers; onActivityResult acts only on this code together with
	 * RESULT_OK.
	 */
	private final static int TO_SELECT_ADDRESS = 1;
	private final static int ADD_NOW_ORDER_ZY = 4;
	/**
	 * Read from the intent with default -1; only the value 1 selects the oneZy request and submit
	 * path, any other value the plain one.
	 */
	private int ifzy;
	/**
	 * Empty means no address is chosen, and the pay button refuses to submit; it is filled by the
	 * summary reply or by setAddress.
	 */
	private String addressId = ""; // 地址id
	/**
	 * Public and passed unchanged as the note argument of every add-order call.
	 */
	public String note = ""; // 用户留言
	public static PayOrder instance;
	/**
	 * When true, onResume clears the shown address once and resets this flag.
	 */
	public boolean ifDelete = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every creation overwrites this static reference. onDestroy clears it if it still points here.
		instance = this;
		setContentView(R.layout.send_flash_pay_order);
		// Read before initViews and initData because both branch on it.
		this.ifzy = this.getIntent().getIntExtra("ifzy", -1);
		setTitleImg(0, "确认订单", 0);
		initViews();
		initData();

	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Requests the summary tagged ORDER_GOODS_DETAIL. The cate extra is forwarded only when it is
	 * non-null and non-empty, otherwise an empty string is sent. The ifzy 1 call has a fifth
	 * argument that is empty here, while setAddress passes the chosen address id in that slot.
	 */
	private void initData() {
		if (this.ifzy == 1) {
			if (this.getIntent().getStringExtra("cate") != null
					&& this.getIntent().getStringExtra("cate").length() > 0) {
				ShopModule.getInstance().oneZyConfirmOrder(new ResultHandler(
						ORDER_GOODS_DETAIL), this.getIntent().getStringExtra(
						"id"), this.getIntent().getStringExtra("edit"),
						this.getIntent().getStringExtra("cate"), "");
			} else
				ShopModule.getInstance().oneZyConfirmOrder(new ResultHandler(
						ORDER_GOODS_DETAIL), this.getIntent().getStringExtra(
						"id"), this.getIntent().getStringExtra("edit"), "", "");

		} else {
			if (this.getIntent().getStringExtra("cate") != null
					&& this.getIntent().getStringExtra("cate").length() > 0) {
				ShopModule.getInstance().oneConfirmOrder(new ResultHandler(
						ORDER_GOODS_DETAIL), this.getIntent().getStringExtra(
						"id"), this.getIntent().getStringExtra("edit"),
						this.getIntent().getStringExtra("cate"));
			} else
				ShopModule.getInstance().oneConfirmOrder(new ResultHandler(
						ORDER_GOODS_DETAIL), this.getIntent().getStringExtra(
						"id"), this.getIntent().getStringExtra("edit"), "");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing here happens after any other screen on top has closed, so the address views are
		// reset before the user can submit.
		if (ifDelete) {
			setAddress(null);
			ifDelete = false;
		}
	}

	private void initViews() {
		// df gives two decimals, e.g. 12.5 becomes "12.50"; df1 drops decimals for points, e.g.
		// 12.6 becomes "13".
		df = new DecimalFormat("0.00");
		df1 = new DecimalFormat("0");
		address = (RelativeLayout) findViewById(R.id.rl_address);
		nameAndMobile = (TextView) findViewById(R.id.tv_name_mobile);
		addressDetail = (TextView) findViewById(R.id.tv_address);
		addAddress = (TextView) findViewById(R.id.tv_add_address);
		goodsListView = (ListView) findViewById(R.id.lv_goods_list);
		totalPrice = (TextView) findViewById(R.id.tv_total_price);
		payButton = (TextView) findViewById(R.id.btn_pay);
		tv_order_freight = (TextView) findViewById(R.id.tv_order_freight);

		payButton.setOnClickListener(this);
		this.address.setOnClickListener(this);
		this.addAddress.setOnClickListener(this);

		// Only the button label differs between flows; the submit logic itself branches in
		// onClick.
		if (this.ifzy == 1) {

			payButton.setText("提交订单");

		} else
			payButton.setText("货到付款");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// ifzy 1 opens AddressZyList and any other value opens AddressList. The from extra is 3
		// when the type extra is 2, else 2. mid is read from orderStoreProductBean, so this needs
		// the summary reply to have arrived.
		case R.id.rl_address:
			if (this.ifzy == 1) {

				if (this.getIntent().getIntExtra("type", -1) == 2) {
					Intent select = new Intent(PayOrder.this,
							AddressZyList.class);
					select.putExtra("from", 3);
					select.putExtra("mid", orderStoreProductBean.getMid());
					select.putExtra("ifzy", 1);
					select.putExtra("id", this.getIntent()
							.getStringExtra("id"));
					this.startActivityForResult(select, TO_SELECT_ADDRESS);
				} else {
					Intent select = new Intent(PayOrder.this,
							AddressZyList.class);
					select.putExtra("from", 2);
					select.putExtra("mid", orderStoreProductBean.getMid());
					select.putExtra("ifzy", 1);
					select.putExtra("id", this.getIntent()
							.getStringExtra("id"));
					this.startActivityForResult(select, TO_SELECT_ADDRESS);
				}

			} else {
				if (this.getIntent().getIntExtra("type", -1) == 2) {
					Intent select = new Intent(PayOrder.this, AddressList.class);
					select.putExtra("from", 3);
					select.putExtra("mid", orderStoreProductBean.getMid());
					select.putExtra("ifzy", 0);
					select.putExtra("id", this.getIntent()
							.getStringExtra("id"));
					this.startActivityForResult(select, TO_SELECT_ADDRESS);
				} else {
					Intent select = new Intent(PayOrder.this, AddressList.class);
					select.putExtra("from", 2);
					select.putExtra("mid", orderStoreProductBean.getMid());
					select.putExtra("ifzy", 0);
					select.putExtra("id", this.getIntent()
							.getStringExtra("id"));
					this.startActivityForResult(select, TO_SELECT_ADDRESS);
				}

			}
			break;
		// Launches the same picker with the same extras as the address row.
		case R.id.tv_add_address:
			if (this.ifzy == 1) {
				if (this.getIntent().getIntExtra("type", -1) == 2) {
					Intent select = new Intent(PayOrder.this,
							AddressZyList.class);
					select.putExtra("from", 3);
					select.putExtra("mid", orderStoreProductBean.getMid());
					select.putExtra("ifzy", 1);
					select.putExtra("id", this.getIntent()
							.getStringExtra("id"));
					this.startActivityForResult(select, TO_SELECT_ADDRESS);
				} else {
					Intent select = new Intent(PayOrder.this,
							AddressZyList.class);
					select.putExtra("from", 2);
					select.putExtra("mid", orderStoreProductBean.getMid());
					select.putExtra("ifzy", 1);
					select.putExtra("id", this.getIntent()
							.getStringExtra("id"));
					this.startActivityForResult(select, TO_SELECT_ADDRESS);
				}
			} else {
				if (this.getIntent().getIntExtra("type", -1) == 2) {
					Intent select = new Intent(PayOrder.this, AddressList.class);
					select.putExtra("from", 3);
					select.putExtra("mid", orderStoreProductBean.getMid());
					select.putExtra("ifzy", 0);
					select.putExtra("id", this.getIntent()
							.getStringExtra("id"));
					this.startActivityForResult(select, TO_SELECT_ADDRESS);
				} else {
					Intent select = new Intent(PayOrder.this, AddressList.class);
					select.putExtra("from", 2);
					select.putExtra("mid", orderStoreProductBean.getMid());
					select.putExtra("ifzy", 0);
					select.putExtra("id", this.getIntent()
							.getStringExtra("id"));
					this.startActivityForResult(select, TO_SELECT_ADDRESS);
				}

			}
			break;
		case R.id.btn_pay:
			// Submitting requires a chosen address; addressId becomes empty again when setAddress
			// receives no usable address.
			if (!"".equals(addressId) && addressId != null) {
				// The ifzy 1 flow submits without a dialog. The button stays unclickable until
				// successHandle or faieldHandle re-enables it, which blocks repeated taps while
				// the request runs.
				if (ifzy == 1) {
					payButton.setClickable(false);
					payButton.setClickable(false);
					if (this.getIntent().getStringExtra("cate") != null
							&& this.getIntent().getStringExtra("cate").length() > 0) {
						// The seventh argument is "1" only when the status extra is 3, otherwise
						// "0"; cate is forwarded under the same rule as in initData.
						if (this.getIntent().getIntExtra("status", -1) == 3) {
							payButton.setClickable(false);
							payButton.setClickable(false);
							ShopModule.getInstance().oneZyAddOrder(
									new ResultHandler(ADD_NOW_ORDER_ZY), this
											.getIntent().getStringExtra("id"),
									this.getIntent().getStringExtra("edit"),
									addressId,
									"" + orderStoreProductBean.getOrderPrice(),
									"1", note,
									this.getIntent().getStringExtra("cate"));
						} else
							ShopModule.getInstance().oneZyAddOrder(
									new ResultHandler(ADD_NOW_ORDER_ZY), this
											.getIntent().getStringExtra("id"),
									this.getIntent().getStringExtra("edit"),
									addressId,
									"" + orderStoreProductBean.getOrderPrice(),
									"0", note,
									this.getIntent().getStringExtra("cate"));
					} else {
						if (this.getIntent().getIntExtra("status", -1) == 3) {
							payButton.setClickable(false);
							payButton.setClickable(false);
							ShopModule.getInstance().oneZyAddOrder(
									new ResultHandler(ADD_NOW_ORDER_ZY),
									this.getIntent().getStringExtra("id"),
									this.getIntent().getStringExtra("edit"),
									addressId,
									"" + orderStoreProductBean.getOrderPrice(),
									"1", note, "");
						} else
							ShopModule.getInstance().oneZyAddOrder(
									new ResultHandler(ADD_NOW_ORDER_ZY),
									this.getIntent().getStringExtra("id"),
									this.getIntent().getStringExtra("edit"),
									addressId,
									"" + orderStoreProductBean.getOrderPrice(),
									"0", note, "");
					}

				} else {
					// A positive freight turns the prompt into a tip built from meetAmount and
					// freight, with the cancel button labelled for adding more items; zero freight
					// gives a plain confirm prompt.
					if (orderStoreProductBean.getFreight() > 0) {
						confirmDialog(
								"温馨提示：凑够" + orderStoreProductBean.getMeetAmount()
										+ "元，可省" + orderStoreProductBean.getFreight()
										+ "元运费哟", "去凑单", "确定下单");
					} else {
						confirmDialog("确认购买该商品？", "我再想想", "确定下单");
					}

				}
			} else {
				// Without an address nothing is sent; only a toast is shown.
				showText("您还没有选择地址");
			}

			break;
		}
	}

	/**
	 * setDialogClick takes the confirm label before the cancel label. Confirming places the order
	 * through oneAddOrder and dismisses the dialog; cancelling only dismisses it.
	 */
	private void confirmDialog(String message, String no, String ok) {
		new DialogCommon(this).setMessage(message)
				.setDialogClick(ok, no, new DialogCommon.DialogClick() {

					@Override
					public void okClick(DialogCommon dialogCommen) {

						// Same cate rule as initData. Status 2 is tagged ADD_NOW_ORDER_EXCHANGE,
						// so successHandle just closes the screen. Status 3 sends "1" and any
						// other status sends "0", both tagged ADD_NOW_ORDER.
						if (PayOrder.this.getIntent().getStringExtra("cate") != null
								&& PayOrder.this.getIntent()
										.getStringExtra("cate").length() > 0) {

							if (PayOrder.this.getIntent().getIntExtra("status",
									-1) == 2) {// 积分兑换
								payButton.setClickable(false);
								payButton.setClickable(false);

								ShopModule.getInstance().oneAddOrder(
										new ResultHandler(ADD_NOW_ORDER_EXCHANGE),
										PayOrder.this.getIntent()
												.getStringExtra("id"),
										PayOrder.this.getIntent()
												.getStringExtra("edit"),
										addressId,
										""
												+ orderStoreProductBean
														.getOrderPrice(), "0",
										note, PayOrder.this.getIntent()
												.getStringExtra("cate"));
							} else if (PayOrder.this.getIntent().getIntExtra(
									"status", -1) == 3) {
								payButton.setClickable(false);
								payButton.setClickable(false);
								ShopModule.getInstance().oneAddOrder(
										new ResultHandler(ADD_NOW_ORDER),
										PayOrder.this.getIntent()
												.getStringExtra("id"),
										PayOrder.this.getIntent()
												.getStringExtra("edit"),
										addressId,
										""
												+ orderStoreProductBean
														.getOrderPrice(), "1",
										note, PayOrder.this.getIntent()
												.getStringExtra("cate"));
							} else {
								payButton.setClickable(false);
								payButton.setClickable(false);
								ShopModule.getInstance().oneAddOrder(
										new ResultHandler(ADD_NOW_ORDER),
										PayOrder.this.getIntent()
												.getStringExtra("id"),
										PayOrder.this.getIntent()
												.getStringExtra("edit"),
										addressId,
										""
												+ orderStoreProductBean
														.getOrderPrice(), "0",
										note, PayOrder.this.getIntent()
												.getStringExtra("cate"));
							}
						} else {
							if (PayOrder.this.getIntent().getIntExtra("status",
									-1) == 2) {
								payButton.setClickable(false);
								payButton.setClickable(false);
								ShopModule.getInstance().oneAddOrder(
										new ResultHandler(ADD_NOW_ORDER_EXCHANGE),
										PayOrder.this.getIntent()
												.getStringExtra("id"),
										PayOrder.this.getIntent()
												.getStringExtra("edit"),
										addressId,
										""
												+ orderStoreProductBean
														.getOrderPrice(), "0",
										note, "");
							} else if (PayOrder.this.getIntent().getIntExtra(
									"status", -1) == 3) {
								payButton.setClickable(false);
								payButton.setClickable(false);
								ShopModule.getInstance().oneAddOrder(
										new ResultHandler(ADD_NOW_ORDER),
										PayOrder.this.getIntent()
												.getStringExtra("id"),
										PayOrder.this.getIntent()
												.getStringExtra("edit"),
										addressId,
										""
												+ orderStoreProductBean
														.getOrderPrice(), "1",
										note, "");
							} else {
								payButton.setClickable(false);
								payButton.setClickable(false);
								ShopModule.getInstance().oneAddOrder(
										new ResultHandler(ADD_NOW_ORDER),
										PayOrder.this.getIntent()
												.getStringExtra("id"),
										PayOrder.this.getIntent()
												.getStringExtra("edit"),
										addressId,
										""
												+ orderStoreProductBean
														.getOrderPrice(), "0",
										note, "");
							}
						}
						// Dismissed as soon as the request is queued; its outcome arrives later in
						// successHandle or faieldHandle.
						dialogCommen.dismiss();
					}

					@Override
					public void calcelClick(DialogCommon dialogCommen) {
						dialogCommen.dismiss();
					}
				}).show();
	}

	/**
	 * For the two summary codes obj is an OrderStoreProductBean; for the add-order codes obj's
	 * toString is taken as the new order id.
	 */
	@Override
	protected void successHandle(Object obj, int netNum) {
		switch (netNum) {
		case ORDER_GOODS_DETAIL:
			orderStoreProductBean = (OrderStoreProductBean) obj;
			// The adapter is rebuilt on each summary with the status, cate and ifzy values from
			// the intent alongside the bean.
			adapter = new SendFlashOrderGoodsAdapter(this,
					this.getIntent().getIntExtra("status", -1), this
							.getIntent().getStringExtra("cate"), this.ifzy);
			adapter.setDataList(orderStoreProductBean);
			goodsListView.setAdapter(adapter);
			// Status 2 shows the total as points without decimals, e.g. 120.0 becomes "积分120".
			// Other statuses show two decimals, e.g. 120 becomes "￥120.00". The span covers only
			// the first character, at scale 1f.
			if (this.getIntent().getIntExtra("status", -1) == 2) {
				SpannableString span = new SpannableString(
						"积分"
								+ df1.format(orderStoreProductBean
										.getOrderPrice()));
				span.setSpan(new RelativeSizeSpan(1f), 0, 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				totalPrice.setText(span);
			} else {
				SpannableString span = new SpannableString(
						"￥"
								+ df.format(orderStoreProductBean
										.getOrderPrice()));
				span.setSpan(new RelativeSizeSpan(1f), 0, 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				totalPrice.setText(span);
			}
			// Freight of zero hides the freight line; otherwise it reads, e.g., "(含运费10.00)" for a
			// freight of 10.
			if (orderStoreProductBean.getFreight().doubleValue() == 0.0
					|| orderStoreProductBean.getFreight().doubleValue() == 0) {
				tv_order_freight.setVisibility(View.GONE);
			} else {
				tv_order_freight.setVisibility(View.VISIBLE);
				tv_order_freight.setText("(含运费"
						+ df.format(orderStoreProductBean.getFreight()) + ")");
			}

			// An address already attached to the summary becomes the selection, so the user can
			// submit without opening the picker. ifzy 1 shows province, city, region and street
			// joined; the other flow shows only getAddress.
			if (orderStoreProductBean.getAddressId().length() > 0) {
				this.addressId = orderStoreProductBean.getAddressId();
				this.addAddress.setVisibility(View.GONE);
				this.address.setVisibility(View.VISIBLE);
				this.nameAndMobile.setText(orderStoreProductBean.getName()
						+ "    " + orderStoreProductBean.getMobile());
				if (ifzy == 1) {
					this.addressDetail.setText(orderStoreProductBean
							.getProvince()
							+ orderStoreProductBean.getCity()
							+ orderStoreProductBean.getRegionName()
							+ orderStoreProductBean.getAddress());
				} else {
					this.addressDetail.setText(orderStoreProductBean
							.getAddress());
				}
			}

			break;

		// Order placed: re-enables the button, opens MyOrder with an empty orderStatus extra and
		// closes this screen.
		case ADD_NOW_ORDER:
			orderId = obj.toString();
			payButton.setClickable(true);
			payButton.setFocusable(true);
			this.startActivity(new Intent(this, MyOrder.class).putExtra(
					"orderStatus", ""));
			finish();
			break;
		// Exchange done: the screen closes and a success toast shows; no order screen is opened.
		case ADD_NOW_ORDER_EXCHANGE:
			payButton.setClickable(true);
			payButton.setFocusable(true);
			finish();
			showText("兑换成功");
			break;
		// Hands the order id, the summary total, the type extra (-1 if absent) and help "1" to
		// PayPlatForm, then closes this screen.
		case ADD_NOW_ORDER_ZY:
			orderId = obj.toString();
			payButton.setClickable(true);
			payButton.setFocusable(true);
			Intent intents = new Intent(this, PayPlatForm.class);
			intents.putExtra("orderId", orderId);
			intents.putExtra("total_price", orderStoreProductBean
					.getOrderPrice());
			intents.putExtra("type", this.getIntent().getIntExtra("type", -1));
			intents.putExtra("help", "1");
			this.startActivity(intents);
			finish();
			break;
		// Refreshes goods, total and freight as ORDER_GOODS_DETAIL does, and re-enables the pay
		// button that setAddress disabled. The address views are left alone because setAddress
		// already filled them.
		case ORDER_GOODS_DETAIL_RESUME:
			orderStoreProductBean = (OrderStoreProductBean) obj;
			payButton.setClickable(true);
			payButton.setFocusable(true);
			adapter = new SendFlashOrderGoodsAdapter(this,
					this.getIntent().getIntExtra("status", -1), this
							.getIntent().getStringExtra("cate"), this.ifzy);
			adapter.setDataList(orderStoreProductBean);
			goodsListView.setAdapter(adapter);
			if (this.getIntent().getIntExtra("status", -1) == 2) {
				SpannableString span = new SpannableString(
						"积分"
								+ df1.format(orderStoreProductBean
										.getOrderPrice()));
				span.setSpan(new RelativeSizeSpan(1f), 0, 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				totalPrice.setText(span);
			} else {
				SpannableString span = new SpannableString(
						"￥"
								+ df.format(orderStoreProductBean
										.getOrderPrice()));
				span.setSpan(new RelativeSizeSpan(1f), 0, 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				totalPrice.setText(span);
			}
			if (orderStoreProductBean.getFreight().doubleValue() == 0.0
					|| orderStoreProductBean.getFreight().doubleValue() == 0) {
				tv_order_freight.setVisibility(View.GONE);
			} else {
				tv_order_freight.setVisibility(View.VISIBLE);
				tv_order_freight.setText("(含运费"
						+ df.format(orderStoreProductBean.getFreight()) + ")");
			}
			break;

		}
	}

	/**
	 * A null bean, or one whose id is "0", counts as no address: addressId is emptied and the
	 * add-address link replaces the address row, which also blocks submission.
	 */
	private void setAddress(AddressListBean adrs) {
		if (adrs != null && !TextUtils.equals(adrs.getId(), "0")) {
			this.addressId = adrs.getId();
			this.addAddress.setVisibility(View.GONE);
			this.address.setVisibility(View.VISIBLE);
			this.nameAndMobile.setText(adrs.getName() + "    "
					+ adrs.getMobile());
			// In the ifzy 1 flow the summary is fetched again with the new addressId, so total and
			// freight can change. The pay button stays disabled until the
			// ORDER_GOODS_DETAIL_RESUME reply or a failure arrives.
			if (ifzy == 1) {
				this.addressDetail.setText(adrs.getProvince() + adrs.getCity()
						+ adrs.getRegionName() + "  " + adrs.getAddress());

				payButton.setClickable(false);
				payButton.setClickable(false);

				if (this.getIntent().getStringExtra("cate") != null
						&& this.getIntent().getStringExtra("cate").length() > 0) {
					ShopModule.getInstance().oneZyConfirmOrder(
							new ResultHandler(ORDER_GOODS_DETAIL_RESUME),
							this.getIntent().getStringExtra("id"),
							this.getIntent().getStringExtra("edit"),
							this.getIntent().getStringExtra("cate"), addressId);
				} else
					ShopModule.getInstance().oneZyConfirmOrder(
							new ResultHandler(ORDER_GOODS_DETAIL_RESUME),
							this.getIntent().getStringExtra("id"),
							this.getIntent().getStringExtra("edit"), "",
							addressId);

			} else {
				// The other flow only updates the text and does not reload totals.
				this.addressDetail.setText(adrs.getPrentAddress() + "  "
						+ adrs.getAddress());
			}

		} else {
			this.addressId = "";
			this.addAddress.setVisibility(View.VISIBLE);
			this.address.setVisibility(View.GONE);
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		VolleyError error = (VolleyError) obj;
		checkError(error);
		this.showText(error.getMessage());
		payButton.setClickable(true);
		payButton.setFocusable(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TO_SELECT_ADDRESS && resultCode == RESULT_OK) {

			// status > 0 时使用返回的地址，否则清空当前地址
			int status = data.getIntExtra("status", 0);
			if (status > 0) {
				AddressListBean bean = (AddressListBean) data
						.getSerializableExtra("address");
				if (bean == null)
					return; // 没有返回地址
				// Reaches setAddress only with a non-null bean, so the clearing branch there is
				// taken only for an id of "0".
				initAddress(data);
			} else {
				setAddress(null);
			}
		}
		// Runs for every other request code and result, but not after the early return on a
		// missing address.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads the address extra again and hands it to setAddress.
	 */
	private void initAddress(Intent data) {

		AddressListBean bean = (AddressListBean) data
				.getSerializableExtra("address");

		setAddress(bean);
	}

	@Override
	protected void back() {
		// Reports RESULT_OK to the caller before the normal back handling.
		this.setResult(RESULT_OK);
		super.back();
	}

	@Override
	protected void leftClick() {
		super.leftClick();
		// After the base handling, calls refresh on FragmentShopCart's static instance when it is
		// set.
		if (FragmentShopCart.instance != null) {
			FragmentShopCart.instance.refresh();
		}
	}
}
