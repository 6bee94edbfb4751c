/*
 * Binds a list of order beans to rows of an Android list, one row per order, showing the store,
 * each ordered product, the total and a set of status-dependent buttons. getView inflates or
 * reuses a row through a ViewHolder, rebuilds the product rows, fills prices and freight, then
 * hands the action buttons to setStatusView. setStatusView picks texts, styles and click listeners
 * from the order's status string and its numeric type. Each listener captures the bean (and
 * sometimes the row position) and forwards the click to the static FragmentOrder.instance, so that
 * field must be set before any button is tapped. The list is replaced with setList, appended with
 * addList or shrunk with removeItem, each followed by a refresh.
 */
package hongbao.app.module.sendFlash.order;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.widgets.view.CircleImageView;
import hongbao.app.module.order.FragmentOrder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentMyOrderAdapter extends BaseAdapter {
	private Context context;
	private List<MyOrderBean> list;
	private String orderStatus;
	/**
	 * Two-decimal money format, used for product prices paid in yuan; 12.5 becomes "12.50".
	 */
	private final DecimalFormat df;
	/**
	 * Whole-number format for point prices; DecimalFormat rounds here, so 120.6 becomes "121".
	 */
	private final DecimalFormat df1;

	public FragmentMyOrderAdapter(Context context, String orderStatus) {
		this.orderStatus = orderStatus;
		this.df = new DecimalFormat("0.00");
		this.df1 = new DecimalFormat("0");
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view never calls getItem before setList or
		// addList has supplied data.
		return list == null ? 0 : list.size();
	}

	public void setList(List<MyOrderBean> list){
		// Keeps the caller's list object itself; later changes the caller makes to it show up on
		// the next refresh.
		this.list = list;
		notifyDataSetChanged();
	};

	/** 预留add方法Extension **/
	public void addList(List<MyOrderBean> list){
		// Starts an empty list so appending works even before setList was ever called.
		if(this.list == null){
			this.list = new ArrayList<>();
		}
		// A null or empty batch adds nothing and skips the refresh.
		if(list != null && !list.isEmpty()){
			this.list.addAll(list);
			notifyDataSetChanged();
		}
	};

	@Override
	public MyOrderBean getItem(int position) {
		// Throws if the list is null or the position is out of range; getCount keeps positions
		// within range.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// First use of a row view: look up its children once and store them in the tag so recycled
		// rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_item, null);
			vh = new ViewHolder();
			vh.status = (TextView) convertView.findViewById(R.id.tv_status);
			vh.count = (TextView) convertView.findViewById(R.id.tv_pcs);
			vh.price = (TextView) convertView.findViewById(R.id.tv_price);
			vh.left = (TextView) convertView.findViewById(R.id.tv_left);
			vh.center = (TextView) convertView.findViewById(R.id.tv_center);
			vh.right = (TextView) convertView.findViewById(R.id.tv_right);
			vh.product = (LinearLayout) convertView.findViewById(R.id.ll_product);
			vh.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
			vh.store_icon = (CircleImageView) convertView.findViewById(R.id.store_icon);
			// Store logo is drawn as a rounded rectangle with radius 5, not a circle.
			vh.store_icon.setIsCircle(false);
			vh.store_icon.setRoundRect(5);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
			vh.view_line = convertView.findViewById(R.id.view_line);
			vh.iv_order = (ImageView) convertView.findViewById(R.id.iv_order);
			vh.rl_layout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
			vh.tv_freight = (TextView) convertView.findViewById(R.id.tv_freight);//运费
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		MyOrderBean bean = getItem(position);
		vh.rl_layout.setVisibility(View.VISIBLE);
		// Recycled rows still hold the product rows of the order they showed before, so they are
		// cleared before rebuilding.
		vh.product.removeAllViews();
		if (bean.getDetailList().size() != 0) {
			// Each detail gets a freshly inflated product row, so fields left unset, such as
			// tv_cate for an empty category, keep the layout's default rather than stale text.
			for (int i = 0; i < bean.getDetailList().size(); i++) {
				View view = LayoutInflater.from(context).inflate(R.layout.order_goods_item, null);
				CircleImageView imageView = (CircleImageView) view.findViewById(R.id.img_icon);
				imageView.setIsCircle(false);
				imageView.setRoundRect(5);
				TextView tv_context = (TextView) view.findViewById(R.id.tv_content);
				TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
				TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
				TextView tv_cate = (TextView) view.findViewById(R.id.tv_cate);
				ImageView bottom_line = (ImageView) view.findViewById(R.id.bottom_line);
				LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_product);
				// The separator under a product row is hidden only for the last product, so three
				// products show two lines.
				if (i == bean.getDetailList().size()-1) {
					bottom_line.setVisibility(View.GONE);
				}else {
					bottom_line.setVisibility(View.VISIBLE);
				}

				MyOrderBean.DetailBean detail = bean.getDetailList().get(i);
				ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + detail.getImg(), imageView, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
				tv_context.setText(detail.getTitle());
				// Types 1 and 4 are priced in points: a price of 150.0 shows "积分150"; any other
				// type shows yuan, so 9.9 shows "￥9.90".
				if (bean.getType() == 1 || bean.getType() == 4) {
					tv_price.setText("积分" + df1.format(detail.getPrice()));
				}else {
					tv_price.setText("￥" + df.format(detail.getPrice()));
				}
				tv_count.setText("x" + detail.getQuantity());
				if(detail.getCategory() != null && detail.getCategory().length()>0){
					tv_cate.setText("种类:"+detail.getCategory());
				}
				vh.product.addView(view);
			}
		}
		// Total quantity comes from getAllNum, not from counting the detail rows.
		vh.count.setText("共" + bean.getAllNum() + "件商品   ");
		// For point orders the summed price string is parsed as a double and reformatted, so
		// "300.0" shows "实付款:积分300"; a string that is not a number throws NumberFormatException
		// out of getView.
		if (bean.getType() == 1 || bean.getType() == 4) {
			Spannable span = new SpannableString(
					"实付款:积分" + df1.format(Double.parseDouble(bean.getOrder_sumPrice())));
			// The span covers only the character at index 4, which is "积" here and "￥" in the yuan
			// branch, with a scale factor of 1.
			span.setSpan(new RelativeSizeSpan((float) 1), 4, 5, Spannable
					.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.price.setText(span);
		} else {
			Spannable span = new SpannableString(
					"实付款:￥" + bean.getOrder_sumPrice());
			span.setSpan(new RelativeSizeSpan((float) 1), 4, 5, Spannable
					.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.price.setText(span);
		}
		// The freight note is only written when freight is non-empty, and cleared otherwise.
		if (bean.getFreight() != null && bean.getFreight().length() > 0) {
			vh.tv_freight.setText("(含运费"+bean.getFreight()+"元)");
		} else {
			vh.tv_freight.setText("");
		}
		ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getStorePic(), vh.store_icon, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
		vh.tv_title.setText(bean.getStoreName());
		// Position is passed so cancel and delete listeners can report which row to act on.
		setStatusView(vh.view_line, vh.status, vh.left, vh.center, vh.right, bean, position);
		// Tapping anywhere on the order row opens its details, in addition to any detail button.
		vh.ll_parent.setOnClickListener(new DetailOrderListener(bean));
		// Type 1 and type 4 orders each get their own badge image; every other type hides it so
		// recycled rows lose an old badge.
		if (bean.getType() == 1) {
			vh.iv_order.setVisibility(View.VISIBLE);
			vh.iv_order.setImageResource(R.drawable.order_type);
		}else if (bean.getType() == 4) {
			vh.iv_order.setVisibility(View.VISIBLE);
			vh.iv_order.setImageResource(R.drawable.order_dh);
		}else {
			vh.iv_order.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the child views of one order row; stored as the row's tag.
	 */
	private class ViewHolder {
		TextView status;
		TextView count;
		TextView price;
		TextView center;
		TextView right;
		TextView left;
		TextView tv_title;
		TextView tv_freight;//运费
		LinearLayout product;
		LinearLayout ll_parent;
		LinearLayout ll_bottom;
		CircleImageView store_icon;
		View view;
		View view_line;
		ImageView iv_order;
		RelativeLayout rl_layout;
	}

	/**
	 * The status string selects one branch, "1" to "7"; each branch sets the status label and the
	 * visibility, text, style, enabled state and listener of the buttons it shows. A status
	 * outside that range leaves every view as a recycled row had it, and a null status throws.
	 */
	private void setStatusView(View view, TextView status, TextView left,
		TextView center, TextView right , MyOrderBean bean, int position) {

		// Status "1": unpaid. Point orders (types 1 and 4) only get a pay button; other orders
		// also get a cancel button that asks for status "5".
		if (bean.getStatus().equals("1")) {
			status.setText("待付款");
			left.setVisibility(View.GONE);

			if (bean.getType() == 1 || bean.getType() == 4) {
				right.setText("支付");
				right.setVisibility(View.VISIBLE);
				right.setBackgroundResource(R.drawable.order_button_main_color);
				right.setTextColor(context.getResources().getColor(R.color.project_main_color));
				right.setOnClickListener(new PayOrderListener(bean));
				center.setVisibility(View.GONE);
				right.setEnabled(true);
			}else {
				center.setText("取消订单");
				center.setBackgroundResource(R.drawable.order_button_black);
				center.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
				center.setOnClickListener(new CancelOrderListener(bean, position, "5", "您确定要取消订单吗？"));
				center.setVisibility(View.VISIBLE);
				center.setEnabled(true);

				right.setText("支付");
				right.setVisibility(View.VISIBLE);
				right.setBackgroundResource(R.drawable.order_button_main_color);
				right.setTextColor(context.getResources().getColor(R.color.project_main_color));
				right.setOnClickListener(new PayOrderListener(bean));

			}

			// The divider line is made visible in every known status.
			view.setVisibility(View.VISIBLE);
		} else if (bean.getStatus().equals("2")) {
			// Status "2": awaiting shipment; the right button always opens details, whatever the
			// type.
			status.setText("待发货");
			view.setVisibility(View.VISIBLE);
			left.setVisibility(View.GONE);
			center.setVisibility(View.GONE);
			right.setVisibility(View.VISIBLE);
			right.setText("查看详情");
			right.setOnClickListener(new DetailOrderListener(bean));
			right.setBackgroundResource(R.drawable.order_button_black);
			right.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
			right.setEnabled(true);
			if (bean.getType() == 1 || bean.getType() == 4) {
				center.setVisibility(View.GONE);
				right.setVisibility(View.VISIBLE);
				right.setText("查看详情");
				right.setOnClickListener(new DetailOrderListener(bean));
				right.setBackgroundResource(R.drawable.order_button_black);
				right.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
				right.setEnabled(true);
			}else {
				right.setVisibility(View.VISIBLE);
				right.setText("查看详情");
				right.setOnClickListener(new DetailOrderListener(bean));
				right.setBackgroundResource(R.drawable.order_button_black);
				right.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
				right.setEnabled(true);
				// Only cash-on-delivery orders show the center button, which asks for status "6";
				// other orders keep it hidden.
				if ("货到付款".equals(bean.getSupportmethod())) {
					center.setText("申请取消");
					center.setOnClickListener(new CancelOrderListener(bean, position, "6", "您确定要申请取消该订单吗？"));
					center.setVisibility(View.VISIBLE);
					center.setBackgroundResource(R.drawable.order_button_black);
					center.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
					center.setEnabled(true);
				} else {
					center.setVisibility(View.GONE);
					center.setText("申请退款");
					center.setOnClickListener(new CancelOrderListener(bean, position, "7", "您确定要申请退款该订单吗？"));
					center.setBackgroundResource(R.drawable.order_button_black);
					center.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
					center.setEnabled(true);
				}
			}
		} else if (bean.getStatus().equals("3")) {
			// Status "3": awaiting receipt; the center button opens logistics and the right one
			// confirms receipt.
			status.setText("待收货");
			left.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);

			center.setText("查看物流");
			center.setBackgroundResource(R.drawable.order_button_black);
			center.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
			center.setOnClickListener(new CheckLogisticsListener(bean));

			center.setVisibility(View.VISIBLE);
			right.setText("确认收货");
			right.setBackgroundResource(R.drawable.order_button_main_color);
			right.setTextColor(context.getResources().getColor(R.color.project_main_color));
			right.setEnabled(true);
			right.setOnClickListener(new GetGoodOrderListener(bean));
			right.setVisibility(View.VISIBLE);

		} else if (bean.getStatus().equals("4")) {
			// Status "4": completed; details on the center button and delete on the right.
			status.setText("已完成");
			left.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);

			center.setText("查看详情");
			center.setBackgroundResource(R.drawable.order_button_black);
			center.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
			center.setOnClickListener(new DetailOrderListener(bean));
			center.setVisibility(View.VISIBLE);

			right.setText("删除订单");
			right.setVisibility(View.VISIBLE);
			right.setBackgroundResource(R.drawable.order_button_black);
			right.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
			right.setOnClickListener(new DeleteOrderListener(bean, position));
			right.setEnabled(true);
		} else if (bean.getStatus().equals("5")) {
			// Status "5": cancelled; same buttons as completed.
			status.setText("已取消");
			left.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);

			center.setText("查看详情");
			center.setBackgroundResource(R.drawable.order_button_black);
			center.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
			center.setOnClickListener(new DetailOrderListener(bean));
			center.setVisibility(View.VISIBLE);
			right.setText("删除订单");
			right.setVisibility(View.VISIBLE);
			right.setOnClickListener(new DeleteOrderListener(bean, position));
			right.setBackgroundResource(R.drawable.order_button_black);
			right.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
			right.setEnabled(true);
		}else if (bean.getStatus().equals("6")) {
			// Status "6": cancellation under review; only a details button.
			status.setText("取消订单审核中");
			left.setVisibility(View.GONE);
			center.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
			right.setText("查看详情");
			right.setVisibility(View.VISIBLE);
			right.setBackgroundResource(R.drawable.order_button_black);
			right.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
			right.setEnabled(true);
			right.setOnClickListener(new DetailOrderListener(bean));
		}else if (bean.getStatus().equals("7")) {
			// Status "7": refund under review; only a details button.
			status.setText("申请退款审核中");
			left.setVisibility(View.GONE);
			center.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
			right.setText("查看详情");
			right.setVisibility(View.VISIBLE);
			right.setBackgroundResource(R.drawable.order_button_black);
			right.setTextColor(context.getResources().getColor(R.color.text_color_deep_gray));
			right.setEnabled(true);
			right.setOnClickListener(new DetailOrderListener(bean));
		}
	}

	/**
	 * Confirm-receipt button; asks FragmentOrder for a confirmation with target status "4", the
	 * completed state.
	 */
	private class GetGoodOrderListener implements View.OnClickListener {
		private MyOrderBean bean;

		public GetGoodOrderListener(MyOrderBean bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			FragmentOrder.instance.comfirmDialog(bean.getOrderId(), "4");
		}

	}

	/**
	 * Delete button for completed or cancelled orders; passes the order id and the row position
	 * captured when the row was bound.
	 */
	private class DeleteOrderListener implements View.OnClickListener {
		private MyOrderBean bean;
		private int position;

		public DeleteOrderListener(MyOrderBean bean, int position) {
			this.bean = bean;
			this.position = position;

		}

		@Override
		public void onClick(View v) {
			// Calls the two-argument cancelOrder, a different overload from the one
			// CancelOrderListener uses.
			FragmentOrder.instance.cancelOrder(bean.getOrderId(), position);
		}

	}

	/**
	 * Pay button; forwards the total price string, the order id and the type so points and yuan
	 * can be told apart.
	 */
	private class PayOrderListener implements View.OnClickListener {
		private MyOrderBean bean;

		public PayOrderListener(MyOrderBean bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			FragmentOrder.instance.payOrder(bean.getOrder_sumPrice(), bean.getOrderId(), bean.getType());
		}

	}

	/**
	 * Cancel, request-cancel and refund button; status is the target code ("5", "6" or "7") and
	 * message is the confirmation text.
	 */
	private class CancelOrderListener implements View.OnClickListener {
		private MyOrderBean bean;
		private int position;
		private String status;
		private String message;

		public CancelOrderListener(MyOrderBean bean, int position, String status, String message) {
			this.bean = bean;
			this.position = position;
			this.status = status;
			this.message = message;
		}

		@Override
		public void onClick(View v) {
			FragmentOrder.instance.cancelOrder(bean.getOrderId(), status, position, message);
		}

	}

	/**
	 * Opens order details; used both for the whole row and for the detail buttons.
	 */
	private class DetailOrderListener implements View.OnClickListener {
		private MyOrderBean bean;

		public DetailOrderListener(MyOrderBean bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			FragmentOrder.instance.detailOrder(bean.getOrderId(), bean.getType(), bean);
		}

	}

	/**
	 * Opens logistics tracking for shipped orders using the logistics id, the courier id and the
	 * add time.
	 */
	private class CheckLogisticsListener implements View.OnClickListener {
		private MyOrderBean bean;

		public CheckLogisticsListener(MyOrderBean bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			FragmentOrder.instance.checkWuliu(bean.getLogisticsId(), bean.getExpresscompanyid(), bean.getAdd_time());
		}

	}

	/**
	 * 移除对应订单
	 *  
	 * @param position
	 */
	public void removeItem(int position){
		// After removal notifyDataSetChanged rebinds the rows, so listeners get the shifted
		// positions again; a null list or an out-of-range position is caught and printed, leaving
		// the list unchanged.
		try {
			list.remove(position);
			this.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
