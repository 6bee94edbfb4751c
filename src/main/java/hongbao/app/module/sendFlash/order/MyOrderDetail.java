/*
 * Shows one order's details. Product rows are drawn at once from the serialized MyOrderBean passed
 * as the "bean" extra, and the full details are requested from HomeModule with the "orderId"
 * extra. Server replies come back through successHandle, keyed by a request tag. The DETAIL reply
 * fills the store, buyer and price views in freshView, which then calls setStatusView to pick the
 * bottom buttons and their actions from the status string "1" to "6". Those buttons open
 * confirmation dialogs that send status updates or a delete request, and a successful cancel,
 * confirm or delete closes the screen.
 */
package hongbao.app.module.sendFlash.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.common.widgets.view.CircleImageView;
import hongbao.app.module.login.LoginAndRegister;
import hongbao.app.module.sendFlash.activity.Logistics;
import hongbao.app.module.sendFlash.activity.PayPlatForm;
import hongbao.app.module.sendFlash.bean.OrderDetailBean;
import hongbao.app.module.sendFlash.bean.OrderDetailGoodsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyOrderDetail extends BaseActivity {
	LinearLayout ll_product_area;
	TextView tv_OrderId, tv_OrderTime, tv_name, tv_address, tv_pay_method,
			tv_total_price, tv_pay_total, tv_order_status;

	/**
	 * Stays null until the DETAIL reply arrives; the support click handler checks for null, while
	 * setStatusView and payOrder expect it to be set.
	 */
	private OrderDetailBean orderDetailBean;

	private RelativeLayout rl_kefu;
	/**
	 * Read from the "cod" intent extra and passed on unchanged to PayPlatForm in payOrder.
	 */
	private String cod;
	
	/** 商品清单 */
	private List<OrderDetailGoodsBean> goodsList;

	/**
	 * Text, style, listener and visibility of these three buttons are reassigned for each status
	 * in setStatusView.
	 */
	TextView btm_left, btm_right, btm_center;
	RelativeLayout rl_total_pay;
	private RelativeLayout rl_pay_style;
	private View view_line;
	private View view_line_ten;
	private View view_line_en;
	private CircleImageView store_icon;
	private TextView tv_store_title;
	private ImageView img_company;

	/**
	 * Holds the bottom buttons; setStatusView hides it entirely for status 6 and for status 2 when
	 * payment is not cash on delivery.
	 */
	private LinearLayout layout_bottom;

	/**
	 * Empty until initData reads the "orderId" extra; it then keys every server request and the
	 * payment intent.
	 */
	private String order_Id = "";

	/**
	 * Request code for the CALL_PHONE permission prompt, matched in onRequestPermissionsResult.
	 */
	public static final int REQUEST_CODE = 0;

	/**
	 * DELETE, CONFORM, CANCLE and DETAIL tag ResultHandler requests so successHandle can tell
	 * replies apart; PAY is the startActivityForResult request code.
	 */
	public static final int DELETE = 2;

	public static final int CONFORM = 3;

	public static final int PAY = 4;

	public static final int CANCLE = 5;

	public static final int DETAIL = 6;

	public static final int T0_ORDER = 7;

	/**
	 * Goods from each DETAIL reply are appended here with addAll.
	 */
	private List<OrderDetailGoodsBean> orderDetailList = new ArrayList<OrderDetailGoodsBean>();
	/**
	 * Order summary from the "bean" extra; supplies product rows, freight and the logistics
	 * fields, separately from the server detail.
	 */
	private MyOrderBean bean;
	/**
	 * df formats money with two decimals, e.g. 12.6 to "12.50"-style "12.60"; df1 formats points
	 * as a whole number, e.g. 12.6 to "13".
	 */
	private DecimalFormat df;
	private DecimalFormat df1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		df = new DecimalFormat("0.00");
		df1 = new DecimalFormat("0");
		// The layout must be inflated before initViews, because findViewById searches it.
		setContentView(R.layout.order_detail);
		setTitleImg(0, "订单详情", 0);
		// initViews runs before initData because initData writes into tv_OrderId and the reply
		// handler updates these views.
		initViews();
		initData();
		
		// These extras are read after the detail request is sent; bean was already loaded from the
		// same extra inside initViews.
		cod=getIntent().getStringExtra("cod");
		bean = (MyOrderBean) getIntent().getSerializableExtra("bean");
		
	}

	private void initViews() {
		img_company = (ImageView) findViewById(R.id.img_company);
		tv_OrderId = (TextView) findViewById(R.id.tv_order_number);
		tv_OrderTime = (TextView) findViewById(R.id.tv_order_get_time);
		tv_name = (TextView) findViewById(R.id.tv_name_moblie);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_pay_method = (TextView) findViewById(R.id.tv_pay_style);
		tv_total_price = (TextView) findViewById(R.id.tv_total);
		tv_pay_total = (TextView) findViewById(R.id.tv_pay_total);

		tv_order_status = (TextView) findViewById(R.id.tv_order_status);
		btm_left = (TextView) findViewById(R.id.tv_left);
		btm_center = (TextView) findViewById(R.id.tv_center);
		btm_right = (TextView) findViewById(R.id.tv_right);
		store_icon = (CircleImageView) findViewById(R.id.store_icon);
		// Draws the store icon as a rectangle with corner radius 5 rather than a circle.
		store_icon.setIsCircle(false);
		store_icon.setRoundRect(5);
		tv_store_title = (TextView) findViewById(R.id.tv_store_title);
		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);

		rl_kefu = (RelativeLayout) findViewById(R.id.rl_kefu);
		rl_kefu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A non-empty token means the user is logged in; otherwise the login screen opens
				// instead of a call.
				if (!TextUtils.isEmpty(App.getInstance().getToken())) {
					// The wangwang field holds the number that gets dialed; nothing happens before
					// the details load or when it is empty.
					if (orderDetailBean != null && orderDetailBean.getWangwang() != null&&!"".equals(orderDetailBean.getWangwang())) {
						callPhone(orderDetailBean.getWangwang());
					}
				} else {
					Intent intent = new Intent(MyOrderDetail.this,
							LoginAndRegister.class);
					startActivity(intent);
				}
			}
		});
		
		rl_total_pay = (RelativeLayout) findViewById(R.id.rl_total_pay);
		ll_product_area = (LinearLayout) findViewById(R.id.ll_product_area);
		rl_pay_style = (RelativeLayout) findViewById(R.id.rl_pay_style);

		view_line = findViewById(R.id.view_line);
		view_line_ten = findViewById(R.id.view_line_ten);
		view_line_en = findViewById(R.id.view_line_en);

		// The "bean" extra must be present; product rows come from it, not from the server detail
		// reply.
		bean = (MyOrderBean) getIntent().getSerializableExtra("bean");
		// Adds one inflated row per DetailBean to ll_product_area, in list order; an empty list
		// leaves the area empty.
		for (int i = 0; i < bean.getDetailList().size(); i++) {
			MyOrderBean.DetailBean beanOrder = bean.getDetailList().get(i);
			View view = LayoutInflater.from(this).inflate(
					R.layout.order_detail_product_item, null);

			RelativeLayout layout = (RelativeLayout) view
					.findViewById(R.id.front);

			CircleImageView img = (CircleImageView) view
					.findViewById(R.id.img_icon);
			img.setIsCircle(false);
			img.setRoundRect(5);
			TextView tv_tilte = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
			TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
			TextView tv_cate = (TextView) view.findViewById(R.id.tv_cate);
			ImageLoader.getInstance().displayImage(
					NetworkConstants.IMG_SERVE + beanOrder.getImg(), img,
					ImageLoaderUtils.createOptions(R.drawable.onloading_img));
			tv_tilte.setText(beanOrder.getTitle());
			
			// 设置价格与积分显示
			if (bean.getType() == 1 || bean.getType() == 4) {
				// Order types 1 and 4 show prices as whole points, e.g. 120.0 becomes "积分120";
				// other types show yuan, e.g. 9.9 becomes "￥9.90". The 1.0 size span on the first
				// character keeps it at normal size.
				Spannable span2 = new SpannableString("积分" + df1.format(beanOrder.getPrice()));
				span2.setSpan(new RelativeSizeSpan(1.0f), 0, 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_price.setText(span2);
			} else {
				Spannable span2 = new SpannableString("￥"
						+ df.format(beanOrder.getPrice()));
				span2.setSpan(new RelativeSizeSpan(1.0f), 0, 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_price.setText(span2);
			}
			// Quantity is shown with an x prefix, e.g. 3 becomes "x3".
			tv_count.setText("x" + beanOrder.getQuantity());
			tv_cate.setText("种类:" + beanOrder.getCategory());

			ll_product_area.addView(view);
		}
	}

	
	/**
	 * Shows the number in a confirmation dialog. On OK it dials directly if CALL_PHONE is already
	 * granted; otherwise it asks for the permission and leaves the dialog open.
	 * onRequestPermissionsResult then calls this method again after a grant, so a fresh dialog
	 * appears.
	 */
	private void callPhone(final String tel) {
		if (tel == null||TextUtils.isEmpty(tel)) {
			return;
		}
		new DialogCommon(this).setMessage(tel).setTitle("客服电话")
				.setDialogClick("确定", "取消", new DialogCommon.DialogClick() {

					@Override
					public void okClick(DialogCommon PhoneDialog) {
						
						if (tel != null) {
						      
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + tel));
							// ACTION_CALL needs the CALL_PHONE runtime permission, so it is
							// checked before starting the intent.
							if (ActivityCompat.checkSelfPermission(
									MyOrderDetail.this,
									Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
								// Both branches make the same request, so the rationale result
								// does not change what happens.
								if (ActivityCompat
										.shouldShowRequestPermissionRationale(
												MyOrderDetail.this,
												Manifest.permission.CALL_PHONE)) {
									ActivityCompat
											.requestPermissions(
													MyOrderDetail.this,
													new String[] { Manifest.permission.CALL_PHONE },
													REQUEST_CODE);
								} else {
									ActivityCompat
											.requestPermissions(
													MyOrderDetail.this,
													new String[] { Manifest.permission.CALL_PHONE },
													REQUEST_CODE);

								}
								// Returning here skips the dismiss below, so the dialog stays open
								// behind the permission prompt.
								return;
							} else {
								startActivity(intent);
							}

						}
						PhoneDialog.dismiss();
					}

					@Override
					public void calcelClick(DialogCommon PhoneDialog) {
						PhoneDialog.dismiss();
					}
				}).show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
		case REQUEST_CODE:
			// grantResults can be empty if the prompt is interrupted; only index 0 is checked
			// because one permission was requested.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Reopens the confirmation dialog instead of dialing, so the user confirms once
				// more.
				callPhone(orderDetailBean.getWangwang());
			}
			break;

		default:
			break;
		}
	}

	private void initData() {
		// getExtras() must be non-null, since getString is called on it directly.
		order_Id = getIntent().getExtras().getString("orderId");
		tv_OrderId.setText(order_Id);

		// The reply arrives later in successHandle with netNum DETAIL.
		HomeModule.getInstance().getOrderDetails(new ResultHandler(DETAIL),
				order_Id);
	}

	/**
	 * Status 1 (unpaid) offers cancel and pay. Status 2 (awaiting shipment) offers "apply to
	 * cancel" only for cash on delivery. Status 3 offers logistics and confirm receipt. Statuses 4
	 * and 5 offer delete, and status 6 (cancel under review) hides the bar. Any other status
	 * leaves the views as they were, and getStatus() must be non-null because equals is called on
	 * it.
	 */
	private void setStatusView(TextView tv_order_status, TextView btm_left,
			TextView btm_center, TextView btm_right) {
		if (orderDetailBean.getStatus().equals("1")) {
			tv_order_status.setText("待付款");
			btm_left.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
			view_line_ten.setVisibility(View.GONE);
			layout_bottom.setVisibility(View.VISIBLE);
			btm_center.setText("取消订单");
			btm_center.setBackgroundResource(R.drawable.order_button_black);
			btm_center.setTextColor(getResources().getColor(R.color.black));

			btm_center.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					cancelOrder();
				}
			});
			btm_center.setVisibility(View.VISIBLE);
			btm_center.setEnabled(true);
			btm_right.setText("支付");
			btm_right.setVisibility(View.VISIBLE);
			btm_right
					.setBackgroundResource(R.drawable.order_button_main_color);
			btm_right.setTextColor(getResources().getColor(
					R.color.project_main_color));
			btm_right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					payOrder();
				}
			});
			// An unpaid order has no payment method or paid total to show, so both rows and their
			// divider are hidden.
			rl_pay_style.setVisibility(View.GONE);
			rl_total_pay.setVisibility(View.GONE);
			view_line_en.setVisibility(View.GONE);
		} else if (orderDetailBean.getStatus().equals("2")) {
			tv_order_status.setText("待发货");
			btm_center.setVisibility(View.INVISIBLE);
			btm_left.setVisibility(View.INVISIBLE);
			// 如果是货到付款
			if ("货到付款".equals(orderDetailBean.getSupportmethod())) {
				// For cash on delivery only the right button shows; it routes to cancelOrderTwo,
				// which asks for status 6 (cancel under review) instead of cancelling outright.
				layout_bottom.setVisibility(View.VISIBLE);
				rl_total_pay.setVisibility(View.GONE);
				view_line_en.setVisibility(View.GONE);
				btm_right.setText("申请取消");
				btm_right.setBackgroundResource(R.drawable.order_button_black);
				btm_right.setTextColor(getResources().getColor(R.color.black));
				btm_right.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						cancelOrderTwo();
					}
				});
				btm_right.setVisibility(View.VISIBLE);
			} else {
				// For prepaid orders the whole bottom bar is hidden; the logistics button set up
				// here is also left INVISIBLE.
				layout_bottom.setVisibility(View.GONE);
				rl_total_pay.setVisibility(View.VISIBLE);
				view_line_en.setVisibility(View.VISIBLE);
				btm_right.setText("查看物流");
				btm_right.setBackgroundResource(R.drawable.order_button_black);
				btm_right.setTextColor(getResources().getColor(R.color.black));
				btm_right.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						checkWuliu();
					}
				});
				btm_right.setVisibility(View.INVISIBLE);
			}

		} else if (orderDetailBean.getStatus().equals("3")) {
			tv_order_status.setText("待收货");
			btm_left.setVisibility(View.GONE);
			layout_bottom.setVisibility(View.VISIBLE);
			btm_center.setText("查看物流");
			btm_center
					.setBackgroundResource(R.drawable.order_button_black);
			btm_center
					.setTextColor(getResources().getColor(R.color.black));
			btm_center.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					checkWuliu();
				}
			});

			btm_center.setVisibility(View.VISIBLE);
			btm_right.setText("确认收货");
			btm_right.setVisibility(View.VISIBLE);
			btm_right
					.setBackgroundResource(R.drawable.order_button_main_color);
			btm_right.setTextColor(getResources().getColor(
					R.color.project_main_color));
			btm_right.setEnabled(true);
			btm_right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getGoodOrder();
				}
			});
			// 如果是货到付款
			if ("货到付款".equals(orderDetailBean.getSupportmethod())) {
				// In status 3, cash-on-delivery orders hide the paid-total row, which only applies
				// to orders already paid.
				rl_total_pay.setVisibility(View.GONE);
				view_line_en.setVisibility(View.GONE);
			} else {
				rl_total_pay.setVisibility(View.VISIBLE);
				view_line_en.setVisibility(View.VISIBLE);
			}

		} else if (orderDetailBean.getStatus().equals("4")) {
			tv_order_status.setText("已完成");
			btm_left.setVisibility(View.GONE);
			layout_bottom.setVisibility(View.VISIBLE);
			btm_center.setText("查看物流");
			btm_center
					.setBackgroundResource(R.drawable.order_button_black);
			btm_center
					.setTextColor(getResources().getColor(R.color.black));
			btm_center.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					checkWuliu();
				}
			});

			// The logistics listener is attached, but the center button is hidden, so a completed
			// order shows only delete.
			btm_center.setVisibility(View.GONE);
			btm_right.setText("删除订单");
			btm_right.setVisibility(View.VISIBLE);
			btm_right.setBackgroundResource(R.drawable.order_button_black);
			btm_right.setTextColor(getResources().getColor(R.color.black));
			btm_right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteOrder();
				}
			});

			btm_right.setEnabled(true);
			rl_total_pay.setVisibility(View.VISIBLE);
			view_line_en.setVisibility(View.VISIBLE);
		} else if (orderDetailBean.getStatus().equals("5")) {
			tv_order_status.setText("已取消");
			btm_left.setVisibility(View.GONE);
			btm_center.setVisibility(View.GONE);
			layout_bottom.setVisibility(View.VISIBLE);
			btm_right.setText("删除订单");
			btm_right.setVisibility(View.VISIBLE);
			btm_right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteOrder();
				}
			});
			btm_right.setBackgroundResource(R.drawable.order_button_black);
			btm_right.setTextColor(getResources().getColor(R.color.black));
			btm_right.setEnabled(true);
			rl_total_pay.setVisibility(View.GONE);
			view_line_en.setVisibility(View.GONE);
		}
		else if (orderDetailBean.getStatus().equals("6")) {
			// While cancellation is under review, there are no actions and no paid total.
			layout_bottom.setVisibility(View.GONE);
			tv_order_status.setText("取消订单审核中");
			btm_left.setVisibility(View.INVISIBLE);
			btm_center.setVisibility(View.INVISIBLE);
			btm_right.setVisibility(View.INVISIBLE);
			rl_total_pay.setVisibility(View.GONE);
			view_line_en.setVisibility(View.GONE);
			
		}
		
	}

	@Override
	protected void successHandle(Object obj, int netNum) throws Exception {
		// The base class handles the reply first; the switch then acts on the request tag.
		super.successHandle(obj, netNum);
		switch (netNum) {
		case CANCLE:
			// A cancel or a cancel request ends here, and the screen closes so the caller can
			// refresh.
			makeText("操作成功");
			finish();
			break;
		case CONFORM:
			showText("确认收货成功！");
			finish();
			break;
		case DELETE:
			Toast.makeText(MyOrderDetail.this, "删除订单成功", Toast.LENGTH_SHORT).show();
			finish();

			break;
		case DETAIL:
			// For the DETAIL tag the reply object is cast to OrderDetailBean; it replaces any
			// earlier detail and its goods are appended.
			orderDetailBean = (OrderDetailBean) obj;
			goodsList = orderDetailBean.getOrderDetailList();
			orderDetailList.addAll(goodsList);
			freshView(orderDetailBean);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the header, buyer and price views from the server detail, then calls setStatusView
	 * last so the buttons match the loaded status.
	 */
	private void freshView(OrderDetailBean detail) {
		ImageLoader.getInstance().displayImage(
				NetworkConstants.IMG_SERVE + detail.getStorePic(),
				store_icon, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
		tv_store_title.setText(detail.getStoreName());
		tv_OrderTime.setText(detail.getAdd_time());
		tv_name.setText(detail.getUserName() + "     "
				+ detail.getMobile());
		tv_address.setText(detail.getAddress());

		// 设置价格与积分显示
		if ("4".equals(detail.getType()) || "1".equals(detail.getType())) {
			// Here type is compared as a string, while initViews compares bean's type as an int.
			// The order sum is parsed and truncated toward zero, e.g. "150.80" shows "积分:150". A
			// string that is not a number throws NumberFormatException.
			tv_total_price.setText("积分:"
					+ String.valueOf((int) Double.parseDouble(detail
							.getOrder_sumPrice())));
			tv_pay_total.setText("积分"
					+ String.valueOf((int) Double.parseDouble(detail
							.getOrder_sumPrice())));
		} else {
			// The goods sum, with two decimals, is followed by the freight from the intent bean,
			// e.g. goods "98.5" gives "￥98.50(含运费" + freight + "元)".
			Spannable span = new SpannableString("￥"
					+ df.format(Double.valueOf(detail
							.getGoods_sumPrice()))
					+ "(含运费"
					+ bean.getFreight() + "元)");
			span.setSpan(new RelativeSizeSpan(1.0f), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_total_price.setText(span);

			// The amount to pay uses the order sum, not the goods sum.
			Spannable span1 = new SpannableString("￥"
					+ df.format(Double.valueOf(detail
							.getOrder_sumPrice())));
			span1.setSpan(new RelativeSizeSpan(1.0f), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_pay_total.setText(span1);
		}

		// Sets the payment method row; status 1 hides it because nothing is paid yet. The status
		// text set here is set again in setStatusView.
		if ("1".equals(detail.getStatus())) {
			tv_order_status.setText("待付款");
			tv_pay_method.setVisibility(View.GONE);
		} else if ("2".equals(detail.getStatus())) {
			tv_order_status.setText("待发货");
			tv_pay_method.setText(detail.getSupportmethod());
		} else if ("3".equals(detail.getStatus())) {
			tv_order_status.setText("待收货");
			tv_pay_method.setText(detail.getSupportmethod());
		} else if ("4".equals(detail.getStatus())) {
			tv_order_status.setText("已完成");
			tv_pay_method.setText(detail.getSupportmethod());
		} else if ("5".equals(detail.getStatus())) {
			tv_order_status.setText("已取消");
			tv_pay_method.setText(detail.getSupportmethod());
		}
		else if ("6".equals(detail.getStatus())) {
			tv_order_status.setText("取消订单审核中");
			// 如果是货到付款
			if(!detail.getSupportmethod().equals("货到付款"))
			{
				tv_pay_method.setText(detail.getSupportmethod());
			}else
			{
				tv_pay_method.setText(detail.getSupportmethod());
			}
			
		}

		setStatusView(tv_order_status, btm_left, btm_center, btm_right);
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		// Every failure goes to the base class handler unchanged.
		switch (netNum) {
		default:
			super.faieldHandle(obj, netNum);
			break;
		}
	}

	/** 取消订单 */
	public void cancelOrder() {
		// "5" is the cancelled status.
		cancelDialog(order_Id, "5");
	}
	/** 取消订单2 */
	public void cancelOrderTwo() {
		// "6" is the status for a cancellation awaiting review.
		cancelDialogTwo(order_Id, "6");
	}
	/** 删除订单 */
	public void deleteOrder() {
		deleteDialog(order_Id);
	}

	/** 确认收货 */
	public void getGoodOrder() {
		// "4" is the completed status sent when receipt is confirmed.
		comfirmDialog(order_Id, "4");
	}

	/** 查看物流 */
	public void checkWuliu() {
		
		// Tracking number, express company id and time come from the intent bean, not from the
		// detail reply.
		Intent goLogi = new Intent(this, Logistics.class).putExtra(
				"expressNumber", bean.getLogisticsId()).putExtra("expressId",
				bean.getExpresscompanyid()).putExtra(
				"time", bean.getAdd_time());
		startActivity(goLogi);

	}

	/** 订单支付 */
	public void payOrder() {

		Intent intents = new Intent(MyOrderDetail.this,
				PayPlatForm.class);
		intents.putExtra("orderId",order_Id);
		// The total is parsed from the order sum as a double; type "2" and help "1" are fixed
		// values for PayPlatForm, and PAY is the request code.
		intents.putExtra("total_price",Double.parseDouble(orderDetailBean.getOrder_sumPrice()));
		intents.putExtra("cod", cod);
		intents.putExtra("type", "2");
		intents.putExtra("help", "1");
		startActivityForResult(intents, PAY);
	}

	private void cancelDialog(final String orderId, final String status) {

		new DialogCommon(this).setMessage("您确定要取消订单吗?")
				.setDialogClick("确定", "取消", new DialogCommon.DialogClick() {

					@Override
					public void okClick(DialogCommon dialog) {
						// Sends status "5" with the CANCLE tag, so success shows a message and
						// closes the screen.
						HomeModule.getInstance().updatePersonOrder(
								new ResultHandler(CANCLE), orderId, "5");
						// The dialog closes right away; the server reply arrives later through
						// successHandle.
						dialog.dismiss();
					}

					@Override
					public void calcelClick(DialogCommon dialog) {
						dialog.dismiss();
					}
				}).show();
	}
	private void cancelDialogTwo(final String orderId, final String status) {
		
		new DialogCommon(this).setMessage("您确定要取消订单吗?")
		.setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
			
			@Override
			public void okClick(DialogCommon dialog) {
				// Sends status "6" with the CANCLE tag, so success goes through the same path as a
				// direct cancel.
				HomeModule.getInstance().updatePersonOrder(
						new ResultHandler(CANCLE), orderId, "6");
				dialog.dismiss();
			}
			
			@Override
			public void calcelClick(DialogCommon dialog) {
				dialog.dismiss();
			}
		}).show();
	}

	private void comfirmDialog(final String orderId, final String status) {

		new DialogCommon(this).setMessage("您确定要确认收货吗?")
				.setDialogClick("确定", "取消", new DialogCommon.DialogClick() {

					@Override
					public void okClick(DialogCommon dialog) {
						// Sends the given status with the CONFORM tag; success shows the receipt
						// message and closes the screen.
						HomeModule.getInstance().updatePersonOrder(
								new ResultHandler(CONFORM), orderId, status);
						dialog.dismiss();
					}

					@Override
					public void calcelClick(DialogCommon dialog) {
						dialog.dismiss();
					}
				}).show();
	}

	private void deleteDialog(final String orderId) {

		new DialogCommon(this).setMessage("您确定要删除订单吗?")
				.setDialogClick("确定", "取消", new DialogCommon.DialogClick() {

					@Override
					public void okClick(DialogCommon dialog) {
						// The delete request carries the DELETE tag; success shows a toast and
						// closes the screen.
						HomeModule.getInstance().delOrder(
								new ResultHandler(DELETE), orderId);
						dialog.dismiss();
					}

					@Override
					public void calcelClick(DialogCommon dialog) {
						dialog.dismiss();
					}
				}).show();
	}
}
