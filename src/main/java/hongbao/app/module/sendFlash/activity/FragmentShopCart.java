/*
 * Shows the signed-in user's cart in a pull-to-refresh list and lets the user select items, then
 * check out or delete them. onResume checks the App token and either requests the cart through
 * ShopModule or shows the login panel. The reply arrives in successHandle, which rebuilds the
 * adapter and the footer. The selection lives in the adapter's selectMap, and freshBottomData
 * turns it into the price label and the comma-joined strings the pay button sends. isEdit, toggled
 * by the title's right button, decides whether that button checks out or deletes.
 */
package hongbao.app.module.sendFlash.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseFragment;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.login.Login;
import hongbao.app.module.login.Register;
import hongbao.app.module.sendFlash.adapter.FragmentShopCartListAdapter;
import hongbao.app.module.sendFlash.bean.ShopCartListBean;
import hongbao.app.module.sendFlash.bean.ShopCartParentListBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FragmentShopCart extends BaseFragment implements View.OnClickListener {

	private Button buttonRegister, buttonLogin;
	// 适配
	FragmentShopCartListAdapter cartAdapter;
	// 网络：
	public final static int SHOP_CART_LIST = 1;
	/**
	 * Request codes handed to ResultHandler; successHandle switches on them to tell a list reply
	 * from a delete reply.
	 */
	public final static int SHOP_CART_DELETE = 2;
	// 三个主界面
	/** 为空界面 */
	LinearLayout ll_order_null;
	private ScrollView ll_not_logged_in; // 未登录
	/** 主内容区 */
	RelativeLayout rl_order_content;
	// 主内容区界面：
	// 全选区:
	private ImageView iv_isChoosedAll;
	private TextView tv_total_price, tv_btn_pay;
	// List
	private PullToRefreshListView ptr;
	private ListView address_manage_listView;

	/**
	 * True while the title shows the finish label; the pay button then deletes instead of checking
	 * out, and freshBottomData shows the delete label instead of a count.
	 */
	private boolean isEdit = false;
	

	@Override
	public int getLayoutId() {
		// Publishes this fragment through the static instance field each time the base class asks
		// for the layout.
		instance = this;// 获取当前界面
		return R.layout.send_flash_fragment_shop_cart;
	}

	@Override
	protected void initView(View rootView) {
		setTitleNames("", "购物车", "编辑");
		// 全选区:
		iv_isChoosedAll = (ImageView) rootView.findViewById(R.id.is_chooseAll);
		tv_total_price = (TextView) rootView.findViewById(R.id.tv_total_price);
		tv_btn_pay = (TextView) rootView.findViewById(R.id.bt_pay);
		rootView.findViewById(R.id.ll_choosedAll).setOnClickListener(this);
		tv_btn_pay.setOnClickListener(this);
		// 三个主界面
		ll_order_null = (LinearLayout) rootView.findViewById(R.id.ll_order_null);
		rl_order_content = (RelativeLayout) rootView.findViewById(R.id.rl_order_content);
		// 主内容区界面：
		ptr = (PullToRefreshListView) rootView.findViewById(R.id.address_manage_listView);// 界面类
		address_manage_listView = ptr.getRefreshableView();// listview类

		

		findViewById(R.id.bt_pintuan).setOnClickListener(this);
		ll_not_logged_in = (ScrollView) rootView.findViewById(R.id.ll_not_logged_in);
		buttonRegister = (Button) findViewById(R.id.button_register);
		buttonLogin = (Button) findViewById(R.id.button_login);
		buttonRegister.setOnClickListener(this);
		buttonLogin.setOnClickListener(this);
	}
	/**
	 * Static handle to the latest fragment; it is set in getLayoutId and never cleared here.
	 */
	public static FragmentShopCart instance;// 获取当前界面
	@Override
	protected void initData() {
		// 全选区:
		freshChooseAll(false);// 一开始未全选
		// Placeholder total with no currency sign; freshBottomData later writes the same label
		// with a ¥ prefix.
		tv_total_price.setText("0.00");
		tv_btn_pay.setText("结算(0)");
	}

	@Override
	public void onResume() {// 刷新数据
		super.onResume();
		// A null or empty token counts as logged out, so the cart request is skipped and only the
		// login panel is visible.
		if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
			// Refetches on every resume, so returning from checkout or login shows the server's
			// current cart.
			ShopModule.getInstance().catList(new ResultHandler(SHOP_CART_LIST));
			ll_not_logged_in.setVisibility(View.GONE);
			titleParent.setVisibility(View.VISIBLE);
			// Keeps the right title label in step with isEdit, which survives pause and resume.
			setTitleNames("", "购物车", isEdit ? "完成" : "编辑");
		} else {
			ll_not_logged_in.setVisibility(View.VISIBLE);
			ll_order_null.setVisibility(View.GONE);
			rl_order_content.setVisibility(View.GONE);
			titleParent.setVisibility(View.GONE);
			setTitleNames("", "购物车", "");
		}
	}

	/**
	 * Resets only the footer labels; the adapter, its selection and isAll are left untouched.
	 */
	public void refresh() {// 刷新数据
		// 全选区:
		freshChooseAll(false);// 未全选
		tv_total_price.setText("0.00");
		tv_btn_pay.setText("结算(0)");
	}

	@Override
	protected void rightClick() {
		super.rightClick();
		if (isEdit) {
			setTitleNames("", "购物车", "编辑");
			// Drops the count; it reappears on the next freshBottomData call.
			tv_btn_pay.setText("结算");
			isEdit = false;
		} else {
			setTitleNames("", "购物车", "完成");
			tv_btn_pay.setText("删除");
			isEdit = true;
		}
	}

	/***
	 * 结算或删除时提交的字符串
	 **/
	private String idConform = "", numConform = "", cateConform = "", cartId = "";
	/** 当前全选的状态 */
	public boolean isAll = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_register:
			startActivity(new Intent(getActivity(), Register.class));
			break;
		case R.id.button_login:
			startActivity(new Intent(getActivity(), Login.class));
			break;

		case R.id.ll_choosedAll:// 全选
			if (cartAdapter == null) break;
			// isAll is toggled locally rather than read from the adapter, and successHandle resets
			// it to false whenever a new list arrives.
			isAll = !isAll;
			freshChooseAll(isAll);
			cartAdapter.chooseAll(isAll);
			freshBottomData();

			break;
		case R.id.bt_pay:// 编辑状态下删除，否则进行结算，跳到一个新的界面
			if (cartAdapter == null) break;
			// selectedItems is static and is rebuilt from selectMap on each press, so it mirrors
			// the selection at the moment of checkout or delete.
			selectedItems.clear();
			Iterator selected = cartAdapter.selectMap.values().iterator();
			while (selected.hasNext()) {
				ShopCartListBean	item = (ShopCartListBean) selected.next();
				selectedItems.add(item);
			}
			if (selectedItems.size() == 0) {
				showText("请选择商品");
				return;
			}

			if (!isEdit) {
				// The strings built by freshBottomData end in a comma, which substring drops: ids
				// "12,15," go out as "12,15". They hold the result of the last freshBottomData
				// call, not a fresh pass over selectMap.
				startActivity(new Intent(getActivity(), PayOrder.class).putExtra("id", idConform.substring(0, idConform.length() - 1))
						.putExtra("edit", numConform.substring(0, numConform.length() - 1)).putExtra("cate", cateConform.substring(0, cateConform.length() - 1)).putExtra("type", 1).putExtra("status", 3).putExtra("ifzy", 0));//ifzy = 0表示普通购物车流程
			} else {
				// Deletes by cart-row id rather than product id; the reply comes back as
				// SHOP_CART_DELETE, which triggers a reload.
				ShopModule.getInstance().deleteCart(new ResultHandler(SHOP_CART_DELETE), cartId.substring(0, cartId.length() - 1));
			}
			break;
		default:
			break;

		}

	}

	public void freshChooseAll(boolean isAll) {
		// 刷新全选图标
		if (isAll) {
			iv_isChoosedAll.setBackgroundResource(R.drawable.project_right_check);
		} else {
			iv_isChoosedAll.setBackgroundResource(R.drawable.project_right_uncheck);
		}

	}
	public static List<ShopCartListBean> selectedItems = new ArrayList<ShopCartListBean>();//将已经选择的商品放到一个集合中去
	
	/**
	 * Recomputes total price, total quantity and the comma-joined product ids, quantities,
	 * categories and cart ids from the adapter's selection. Quantity and price are parsed from
	 * strings, so a non-numeric value throws here.
	 */
	public void freshBottomData() {
		// 刷新界面数值
		// idConform的赋值
		idConform = "";
		// The four strings are rebuilt from scratch so that deselected items drop out; each entry
		// appends its value and a comma, so all four strings follow the same selectMap order.
		numConform = "";
		cateConform = "";
		cartId = "";
		double total_price = 0d;
		int num_sum = 0;
		// adapter里的选择map遍历，取值
		Iterator iter = cartAdapter.selectMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			ShopCartListBean bean = (ShopCartListBean) entry.getValue();

			int num = Integer.parseInt(bean.getNum());
			double price = Double.parseDouble(bean.getPrice());
			// Example: two entries, num "2" at price "9.90" and num "1" at price "5", give 19.8 +
			// 5 = 24.8 and num_sum 3.
			total_price += num * price;

			num_sum += num;
			idConform += bean.getProductId() + ",";
			numConform += bean.getNum() + ",";
			cateConform += bean.getCate() + ",";
			cartId += bean.getId() + ",";
		}
		// new BigDecimal(double) keeps the exact binary value of the sum; HALF_UP rounding to two
		// places turns 24.8 into 24.80, so the label reads ¥24.80 and the button reads 结算(3).
		BigDecimal bd = new BigDecimal(total_price).setScale(2, BigDecimal.ROUND_HALF_UP);
		tv_total_price.setText("¥" + bd);
		if (!isEdit) {
			tv_btn_pay.setText("结算(" + num_sum + ")");
		} else {
			tv_btn_pay.setText("删除");
		}

	}

	List<ShopCartListBean> cart_list = new ArrayList<ShopCartListBean>();
	List<ShopCartParentListBean> cartListParent = new ArrayList<ShopCartParentListBean>();
	@SuppressWarnings("unchecked")
	@Override
	protected void successHandle(Object obj, int netNum) {
		try {
			// Exceptions from the base handling are printed and swallowed so that the cart still
			// updates.
			super.successHandle(obj, netNum);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		switch (netNum) {
		case SHOP_CART_LIST:
			cart_list.clear();

			cartListParent = (List<ShopCartParentListBean>) obj;
			if (cartListParent.size() > 0) {
				// Only the first group's product list is shown; an empty response leaves cart_list
				// empty and shows the empty view.
				cart_list = cartListParent.get(0).getProductList();
			}

			if (cart_list.size() == 0) {
				ll_order_null.setVisibility(View.VISIBLE);
				rl_order_content.setVisibility(View.GONE);
			} else {
				rl_order_content.setVisibility(View.VISIBLE);
				ll_order_null.setVisibility(View.GONE);
			}
			// A new adapter is built on every reply, so any earlier selection is dropped; it
			// receives the handler below, whose message cases 1 and 2 it can post.
			cartAdapter = new FragmentShopCartListAdapter(getActivity(), address_manage_listView);
			address_manage_listView.setAdapter(cartAdapter);
			cartAdapter.setDataList(cart_list, handler);
			// Passed true whatever the fragment's own isEdit is.
			cartAdapter.setIsEdit(true);
			isAll = false;
			freshChooseAll(false);
			// Recomputes the footer from the new adapter's selectMap, replacing the totals and id
			// strings left from the previous list.
			freshBottomData();
			break;
		case SHOP_CART_DELETE:
			// After a delete the whole cart is reloaded, which rebuilds the adapter and resets
			// isAll and the footer.
			ShopModule.getInstance().catList(new ResultHandler(SHOP_CART_LIST));
			break;
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 1 shows a success toast, then lets the adapter redraw its rows; any
			// exception there is reported as a data-format error.
			case 1:
				try {
					showText("删除成功");
					cartAdapter.freshList();
				} catch (Exception e) {
					e.printStackTrace();
					makeText("数据格式错误");
				}

				break;
			case 2:
				// Message 2 carries a VolleyError in obj, which is handed to the base class's
				// error handling.
				checkError((VolleyError) msg.obj);
			}
		};
	};

}
