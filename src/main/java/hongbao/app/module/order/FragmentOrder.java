/*
 * Shows the signed-in user's order list with pull-to-refresh, count badges for the pay, ship,
 * receive and review stages, and register and login buttons when no token is present. Each
 * onResume checks the token to pick a panel and reloads page one of the list; it requests the
 * stage counts on every resume. Replies arrive through ResultHandler with an int flag that
 * successHandle and faieldHandle switch on to fill the adapter, swap the empty view and set
 * badges. The public action methods confirm through a dialog and then call HomeModule, or they
 * open another screen. cancelItem carries a row position from cancelOrder to the later REMOVE
 * reply.
 */
package hongbao.app.module.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseFragment;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.widgets.autofitTextView.AutofitTextView;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.login.Login;
import hongbao.app.module.login.Register;
import hongbao.app.module.manager.WaitingSay;
import hongbao.app.module.manager.bean.OrderGetNumBean;
import hongbao.app.module.sendFlash.activity.Logistics;
import hongbao.app.module.sendFlash.activity.PayPlatForm;
import hongbao.app.module.sendFlash.order.FragmentMyOrderAdapter;
import hongbao.app.module.sendFlash.order.MyOrder;
import hongbao.app.module.sendFlash.order.MyOrderBean;
import hongbao.app.module.sendFlash.order.MyOrderDetail;

import java.util.List;

public class FragmentOrder extends BaseFragment {
	/**
	 * Static reference to the fragment whose layout was most recently requested; it is assigned in
	 * getLayoutId.
	 */
	public static FragmentOrder instance;

	private LinearLayout v_null;
	private PullToRefreshListView ptr;
	private ListView lv_orders;
	private FragmentMyOrderAdapter adapter;
	/**
	 * Flags given to ResultHandler and matched in successHandle and faieldHandle; each reply is
	 * routed by its flag.
	 */
	private static final int ORDER_LIST = 0;
	public static final int ORDER_LIST_MORE = 1;
	public static final int CANCEL = 2;
	public static final int CONFORM = 3;
	private static final int REMOVE = 4;
	private static final int NONUM = 8;
	/**
	 * A value of 1 makes the next ORDER_LIST reply replace the adapter contents; higher values
	 * make it append.
	 */
	private int pageNumber = 1;
	private int pageSize = 20;
	/**
	 * Stays -1 until cancelOrder stores the tapped row's position.
	 */
	private int cancelItem = -1;
	/**
	 * Passed as the status argument both to the adapter and to every myOrderList call in this
	 * class.
	 */
	public static final String ALL_ORDER = "";
	/**
	 * Request codes for startActivityForResult: T0_ORDER for the detail screen and TO_PAY for
	 * payment.
	 */
	public static final int T0_ORDER = 6;
	public static final int TO_PAY = 7;
	private int ifLogin = 0;

	private LinearLayout ll_login, ll_all;
	private AutofitTextView paymentNum, deliverNum, getNum, evaluateNum;
	private TextView tv_wait_pay_fragment, tv_wait_send_fragment, tv_wait_get_fragment, tv_wait_say_fragment;
	private Button buttonLogin, buttonRegister;
	private ScrollView ll_not_logged_in;
	private RelativeLayout rl_parent;

	@Override
	public int getLayoutId() {
		// Set here because this is the first fragment method shown to run when the view is built.
		instance = this;
		return R.layout.fragment_order;
	}

	@Override
	protected void initView(View view) {

		rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);

		v_null = (LinearLayout) view.findViewById(R.id.ll_order_null);
		ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
		ptr = (PullToRefreshListView) view.findViewById(R.id.pull_refresh);
		// The adapter has to go on the inner ListView that the pull-to-refresh wrapper exposes.
		lv_orders = ptr.getRefreshableView();
		adapter = new FragmentMyOrderAdapter(getActivity(), ALL_ORDER);
		lv_orders.setAdapter(adapter);

		tv_wait_pay_fragment = (TextView) view.findViewById(R.id.tv_wait_pay_fragment);
		tv_wait_send_fragment = (TextView) view.findViewById(R.id.tv_wait_send_fragment);
		tv_wait_get_fragment = (TextView) view.findViewById(R.id.tv_wait_get_fragment);
		tv_wait_say_fragment = (TextView) view.findViewById(R.id.tv_wait_say_fragment);
		paymentNum = (AutofitTextView) view.findViewById(R.id.aftv_payment_num);
		deliverNum = (AutofitTextView) view.findViewById(R.id.aftv_send_num);
		getNum = (AutofitTextView) view.findViewById(R.id.aftv_get_num);
		evaluateNum = (AutofitTextView) view.findViewById(R.id.aftv_say_num);

		tv_wait_pay_fragment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The first three stage labels open MyOrder filtered by orderStatus "1", "2" and
				// "3"; the review label opens the separate WaitingSay screen.
				startActivity(new Intent(getActivity(), MyOrder.class).putExtra("orderStatus", "1"));
			}
		});

		tv_wait_send_fragment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), MyOrder.class).putExtra("orderStatus", "2"));
			}
		});

		tv_wait_get_fragment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), MyOrder.class).putExtra("orderStatus", "3"));
			}
		});

		tv_wait_say_fragment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), WaitingSay.class));
			}
		});

		ll_login = (LinearLayout) view.findViewById(R.id.ll_login);
		ll_not_logged_in = (ScrollView) view.findViewById(R.id.ll_not_logged_in);
		buttonRegister = (Button) findViewById(R.id.button_register);
		buttonLogin = (Button) findViewById(R.id.button_login);
		buttonRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), Register.class));
			}
		});
		buttonLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), Login.class));
			}
		});
	}

	@Override
	protected void initData() {
		// Reset so that the reply replaces the list instead of appending to it.
		pageNumber = 1;
		HomeModule.getInstance().myOrderList(new ResultHandler(ORDER_LIST), pageSize, pageNumber, ALL_ORDER);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A token that is non-null and non-empty counts as logged in, and only then is the order
		// list fetched.
		if ((null != App.getInstance().getToken()) && (App.getInstance().getToken().length() > 0)) {
			ll_login.setVisibility(View.VISIBLE);
			ll_not_logged_in.setVisibility(View.GONE);
			pageNumber = 1;
			HomeModule.getInstance().myOrderList(new ResultHandler(ORDER_LIST), pageSize, pageNumber, ALL_ORDER);
		} else {
			ll_login.setVisibility(View.GONE);
			ll_not_logged_in.setVisibility(View.VISIBLE);
		}

		// Sent whether or not a token exists, so the badges refresh on every resume.
		ShopModule.getInstance().orderGetNum(new ResultHandler(NONUM));
	}

	@Override
	protected void successHandle(Object data, int flag) {
		switch (flag) {
			case ORDER_LIST:
				// For example, if pageNumber is 1 and the reply holds three orders, the list is
				// replaced, the count is 3 and the list container is shown.
				if (pageNumber == 1) {
					adapter.setList((List) data);
				} else {
					adapter.addList((List) data);
				}
				// An empty reply on page one leaves the count at 0, so the placeholder is shown
				// instead.
				if (adapter.getCount() <= 0) {
					showNullViews(false);
				} else {
					showNullViews(true);
				}
				dismissRefresh();

				break;
			// Always appends and then bases the empty view on the new total.
			case ORDER_LIST_MORE:
				adapter.addList((List) data);
				setViewNull();
				ptr.onRefreshComplete();
				break;
			case CANCEL:
				makeText("操作成功");
				setViewNull();
				// The list is reloaded from page one after a successful status change.
				initData();
				break;
			case CONFORM:
				showText("确认收货成功！");
				initData();
				break;
			case REMOVE: //删除订单
				makeText("删除订单成功");
				// Drops the row stored by cancelOrder right away, then reloads page one from the
				// server.
				adapter.removeItem(cancelItem);
				setViewNull();
				initData();
				break;
			case NONUM: //获取订单数量
				OrderGetNumBean numBean = (OrderGetNumBean) data;

				// Each count arrives as a string and goes through setRedNum, which parses it and
				// hides the badge when the value is zero or unreadable.
				setRedNum(evaluateNum, numBean.getEvaluateNum());
				setRedNum(paymentNum, numBean.getWaitPayOrderNum());
				setRedNum(deliverNum, numBean.getSendGoodsOrderNum());
				setRedNum(getNum, numBean.getWaitInOrderNum());
				break;
		}
	}

	private void dismissRefresh() {
		ptr.onRefreshComplete();
	}

	private void setViewNull() {
		if (adapter.getCount() > 0) {
			showNullViews(true);
		} else {
			showNullViews(false);
		}
	}

	@Override
	protected void faieldHandle(Object data, int flag) {
		switch (flag) {
			case ORDER_LIST:

				// Only error code 30000 switches to the empty view; any other code leaves the
				// current list visible.
				if ((((VolleyError) data).getCode()) == 30000) {
					showNullViews(false);
				}

				// Moves the page back one step so a later request fetches the same page again;
				// page 1 never drops below 1.
				if (pageNumber > 1) {
					pageNumber--;
				}
				ptr.onRefreshComplete();
				break;
			case CANCEL:
				VolleyError volleyError = (VolleyError) data;
				checkError(volleyError);
				showText(volleyError.getMessage());
				break;
		}
		// The base handler runs after the case logic for every flag, including flags with no case.
		super.faieldHandle(data, flag);
	}

	/**
	 * Passing true shows the list container and hides the placeholder; the two views always have
	 * opposite visibility.
	 */
	private void showNullViews(boolean isShow) {
		ll_all.setVisibility(isShow ? View.VISIBLE : View.GONE);
		v_null.setVisibility(!isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * The position is stored before the dialog opens because the dialog callback only receives
	 * orderId and status.
	 */
	public void cancelOrder(String orderId, String status, int postion, String message) {
		cancelItem = postion;
		cancelDialog(orderId, status, message);
	}



	public void payOrder(String totalSum_, String orderId, int postion) {
		Intent intents = new Intent(getActivity(), PayPlatForm.class);
		intents.putExtra("orderId", orderId);
		// The total must be a numeric string; Double.parseDouble throws on null or unparseable
		// text before any screen opens.
		intents.putExtra("total_price", Double.parseDouble(totalSum_));
		// For example, postion 2 sends type "2", while 0, 1 or any other value sends "1".
		if(postion == 2) {
			intents.putExtra("type", "2");
		}else {
			intents.putExtra("type", "1");
		}

		intents.putExtra("help","1");
		startActivityForResult(intents, TO_PAY);
	}


	public void comfirmDialog(final String orderId, final String status) {
		new DialogCommon(getActivity()).setMessage("您确定要确认收货吗?").setDialogClick("确定", "取消",
				new DialogCommon.DialogClick() {

					@Override
					public void okClick(DialogCommon dialogCommen) {
						// A CONFORM reply shows a message and reloads page one.
						HomeModule.getInstance().updatePersonOrder(new ResultHandler(CONFORM), orderId, status);
						dialogCommen.dismiss();
					}

					@Override
					public void calcelClick(DialogCommon dialogCommen) {
						dialogCommen.dismiss();
					}
				}).show();
	}

	public void detailOrder(String orderId, int postion, MyOrderBean detailOrder) {
		// postion is forwarded as payType, and the whole bean is serialised under "bean" for the
		// detail screen.
		Intent intent = new Intent(getActivity(), MyOrderDetail.class)
				.putExtra("orderId", orderId).putExtra("type", "2").putExtra("payType", postion);

		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", detailOrder);
		intent.putExtras(bundle);
		startActivityForResult(intent, T0_ORDER);
	}

	private void cancelDialog(final String orderId, final String status, String message) {

		new DialogCommon(getActivity())
				.setMessage(message)
				.setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
					@Override
					public void okClick(DialogCommon dialogCommen) {
						HomeModule.getInstance().updatePersonOrder(new ResultHandler(CANCEL), orderId, status);
						dialogCommen.dismiss();
					}

					@Override
					public void calcelClick(DialogCommon dialogCommen) {
						dialogCommen.dismiss();
					}
				}).show();
	}


	/**
	 * This overload takes no status and leads to the delete dialog rather than a status update.
	 */
	public void cancelOrder(String orderId, int postion) {
		cancelItem = postion;
		cancelDialog(orderId);
	}

	private void cancelDialog(final String orderId) {
		new DialogCommon(getActivity())
				.setMessage("您确定要删除订单吗?")
				.setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
					@Override
					public void okClick(DialogCommon dialogCommen) {
						// A REMOVE reply removes the cached position from the adapter and then
						// reloads page one.
						HomeModule.getInstance().delOrder(new ResultHandler(REMOVE), orderId);
						dialogCommen.dismiss();
					}

					@Override
					public void calcelClick(DialogCommon dialogCommen) {
						dialogCommen.dismiss();
					}
				}).show();
	}

	public void checkWuliu(String expressNumber, String expressName, String expressTime) {
		// The carrier name is sent under the key "expressId".
		startActivity(new Intent(getActivity(), Logistics.class)
				.putExtra("expressNumber", expressNumber)
				.putExtra("expressId", expressName)
				.putExtra("time", expressTime));
	}

	/**
	 * For example, "5" shows 5, "120" shows the ellipsis and "0" hides the badge; null or
	 * non-numeric text makes parseInt throw, so numInt stays 0 and the badge hides.
	 */
	public void setRedNum(AutofitTextView tv, String num) {
		int numInt = 0;
		try {
			numInt = Integer.parseInt(num);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (tv != null) {
			if (numInt <= 0) {
				tv.setVisibility(View.GONE);
			} else {
				tv.setVisibility(View.VISIBLE);
				if (numInt > 99) {
					tv.setText("···");
				} else {
					tv.setText(numInt + "");
				}
			}
		}
	}
}
