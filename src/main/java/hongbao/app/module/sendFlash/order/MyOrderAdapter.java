/*
 * Binds a list of order records to rows of an Android list. Each row shows the store, one inflated
 * line per goods item, a total count, the paid amount and freight, and action buttons chosen by
 * the order's status string. getView fills a new or recycled row through a ViewHolder, then
 * setStatusView sets the status label and buttons. Each button gets a small listener that captures
 * the order, and sometimes its position; on click it casts the adapter's Context to MyOrder and
 * calls one of its methods. Orders of type 1 or 4 are priced in points as whole numbers, others in
 * yuan with two decimals. Data enters through setList or addList and leaves through removeItem,
 * and each of these refreshes the list.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
	private List<MyOrderBean> list;

	private Context context;
	/**
	 * df shows yuan amounts with two decimals, e.g. 12.5 becomes "12.50"; df1 shows points as
	 * whole numbers, e.g. 120.0 becomes "120".
	 */
	private final DecimalFormat df;
	private final DecimalFormat df1;
	private String orderStatus;

	public MyOrderAdapter(Context context, String orderStatus) {
        this.orderStatus = orderStatus;
		df = new DecimalFormat("0.00");
		df1 = new DecimalFormat("0");
		this.context = context;
	}

	@Override
	public int getCount() {

		// A list that was never set counts as empty, so the view shows no rows before the first
		// load.
		return list == null ? 0 : list.size();
	}

	/**
	 * Keeps the given list object itself, so the adapter and the caller share it from here on.
	 */
	public void setList(List<MyOrderBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends a page of orders. The backing list is created on first use even when the page is
	 * empty, and the view is refreshed only when at least one order was added.
	 */
	public void addList(List<MyOrderBean> list) {
		if (this.list == null) {
			this.list = new ArrayList<MyOrderBean>();
		}
		if (list == null || list.isEmpty()) {
			return;
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public MyOrderBean getItem(int position) {
		// Expects setList or addList to have run and position to be below getCount; otherwise the
		// list access throws.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are reused. A new row is inflated and its child views are cached in a ViewHolder
		// stored as the view's tag; a recycled row reads the holder back. So every field below
		// must be reset for the new order, not only set when a value is present.
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_item, null);
			vh = new ViewHolder();
			vh.status = (TextView) convertView.findViewById(R.id.tv_status);
			vh.count = (TextView) convertView.findViewById(R.id.tv_pcs);
			vh.price = (TextView) convertView.findViewById(R.id.tv_price);
			vh.left = (TextView) convertView.findViewById(R.id.tv_left);
			vh.center = (TextView) convertView.findViewById(R.id.tv_center);
			vh.right = (TextView) convertView.findViewById(R.id.tv_right);
			vh.product = (LinearLayout) convertView
					.findViewById(R.id.ll_product);
			vh.ll_parent = (LinearLayout) convertView
					.findViewById(R.id.ll_parent);
			vh.store_icon = (CircleImageView) convertView
					.findViewById(R.id.store_icon);
			// The store image is drawn as a rectangle with corners rounded by 5 rather than as a
			// circle.
			vh.store_icon.setIsCircle(false);
			vh.store_icon.setRoundRect(5);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.ll_bottom = (LinearLayout) convertView
					.findViewById(R.id.ll_bottom);
			vh.view_line = convertView.findViewById(R.id.view_line);
			vh.iv_order = (ImageView) convertView.findViewById(R.id.iv_order);
			vh.rl_layout = (RelativeLayout) convertView
					.findViewById(R.id.rl_layout);
			vh.tv_freight = (TextView) convertView
					.findViewById(R.id.tv_freight);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		MyOrderBean bean = getItem(position);

		vh.rl_layout.setVisibility(View.VISIBLE);
		// getDetailList must not be null. An empty list skips the goods section.
		// A recycled row still holds the previous order's goods lines, so they are cleared
		// before new ones are added.
		vh.product.removeAllViews();
		if (bean.getDetailList().size() != 0) {
			for (int i = 0; i < bean.getDetailList().size(); i++) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.order_goods_item, null);
				CircleImageView imageView = (CircleImageView) view
						.findViewById(R.id.img_icon);
				imageView.setIsCircle(false);
				imageView.setRoundRect(5);
				TextView tv_context = (TextView) view
						.findViewById(R.id.tv_content);
				TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
				TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
				TextView tv_cate = (TextView) view.findViewById(R.id.tv_cate);
				ImageView bottom_line = (ImageView) view
						.findViewById(R.id.bottom_line);
				LinearLayout layout = (LinearLayout) view
						.findViewById(R.id.ll_product);
				// Only the last goods line hides its divider: with three items, i = 0 and 1 show
				// it and i = 2 hides it.
				if (i == bean.getDetailList().size() - 1) {
					bottom_line.setVisibility(View.GONE);
				} else {
					bottom_line.setVisibility(View.VISIBLE);
				}
				MyOrderBean.DetailBean detail = bean.getDetailList().get(i);
				// The detail's image path is appended to the image server base; the loading
				// drawable shows until the image arrives.
				ImageLoader.getInstance().displayImage(
						NetworkConstants.IMG_SERVE + detail.getImg(), imageView,
						ImageLoaderUtils
								.createOptions(R.drawable.onloading_img));
				tv_context.setText(detail.getTitle());
				//积分商城的订单价格不一样
                if (bean.getType() == 1 || bean.getType() == 4) {
                	tv_price.setText("积分" + df1.format(detail.getPrice()));
                } else {
                	tv_price.setText("￥" + df.format(detail.getPrice()));
                }
				tv_count.setText("x" + detail.getQuantity());
				// Each goods line is a freshly inflated view, so the category label can be left as
				// inflated when the category is null or empty.
				if (detail.getCategory() != null
						&& detail.getCategory().length() > 0) {
					tv_cate.setText("种类:" + detail.getCategory());
				}
				vh.product.addView(view);
			}
		}
		// The total item count comes from the order itself, not from the number of goods lines.
		vh.count.setText("共" + bean.getAllNum() + "件商品   ");
		// For points orders the total string is parsed as a double and printed whole, e.g.
		// "120.00" shows as 积分120; the string must be numeric, or parseDouble throws. Other orders
		// show the total string as given after the yuan sign.
		if (bean.getType() == 1 || bean.getType() == 4) {
			Spannable span = new SpannableString("实付款:积分"
					+ df1.format(Double.parseDouble(bean.getOrder_sumPrice())));
			// Indexes 4 to 5 cover the single character after "实付款:", which is the yuan sign or
			// the first character of 积分; a scale of 1 leaves its size unchanged.
			span.setSpan(new RelativeSizeSpan(1), 4, 5,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.price.setText(span);
		} else {
			Spannable span = new SpannableString("实付款:￥"
					+ bean.getOrder_sumPrice());
			span.setSpan(new RelativeSizeSpan(1), 4, 5,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.price.setText(span);
		}

		// Freight text is cleared when absent, because a recycled row could still show the
		// previous order's freight.
		if (bean.getFreight() != null && bean.getFreight().length() > 0) {
			vh.tv_freight.setText("(含运费" + bean.getFreight() + "元)");
		} else {
			vh.tv_freight.setText("");
		}
		ImageLoader.getInstance().displayImage(
				NetworkConstants.IMG_SERVE + bean.getStorePic(),
				vh.store_icon,
				ImageLoaderUtils.createOptions(R.drawable.onloading_img));
		vh.tv_title.setText(bean.getStoreName());
		// Sets the status label and the visible action buttons, with listeners bound to this order
		// and row position.
		setStatusView(vh.view_line, vh.status, vh.left, vh.center, vh.right,
				bean, position);
        // Tapping the row body opens the order details, the same action the 查看详情 buttons perform.
        vh.ll_parent.setOnClickListener(new DetailOrderListener(bean));

		// The badge uses different images for type 1 and type 4 orders and is hidden for every
		// other type, which also clears a badge left on a recycled row.
		if (bean.getType() == 1) {
            vh.iv_order.setVisibility(View.VISIBLE);
            vh.iv_order.setImageResource(R.drawable.order_type);
        } else  if (bean.getType() == 4) {
            vh.iv_order.setVisibility(View.VISIBLE);
            vh.iv_order.setImageResource(R.drawable.order_dh);
        } else {
            vh.iv_order.setVisibility(View.GONE);
        }
		return convertView;
	}

	/**
	 * Chooses the status label and buttons from the order's status string, which must not be null.
	 * The left button is hidden in every branch. Each branch sets the visibility, text, colours
	 * and listener of what it shows, since rows are recycled. A status other than "1" to "7"
	 * matches no branch and leaves the row's previous label and buttons in place.
	 */
	private void setStatusView(View view, TextView status, TextView left,
			TextView center, final TextView right, final MyOrderBean bean,
			final int position) {
		if (bean.getStatus().equals("1")) {
			status.setText("待付款");
			left.setVisibility(View.GONE);
			//对于积分订单，只有支付按钮
			if (bean.getType() == 1 || bean.getType() == 4) {
				right.setText("支付");
                right.setVisibility(View.VISIBLE);
                right.setBackgroundResource(R.drawable.order_button_main_color);
                right.setTextColor(context.getResources().getColor(
                        R.color.project_main_color));
                right.setOnClickListener(new PayOrderListener(bean));
				center.setVisibility(View.GONE);
				right.setEnabled(true);
			} else {
				// Cancelling an unpaid order asks the host to move it to status "5" after the
				// confirmation message.
				center.setText("取消订单");
				center.setBackgroundResource(R.drawable.order_button_black);
				center.setTextColor(context.getResources().getColor(
						R.color.text_color_deep_gray));
                center.setOnClickListener(new CancelOrderListener(bean, position, "5",
                        "您确定要取消订单吗？"));
				center.setVisibility(View.VISIBLE);
				center.setEnabled(true);
				right.setText("支付");
				right.setVisibility(View.VISIBLE);
				right.setBackgroundResource(R.drawable.order_button_main_color);
				right.setTextColor(context.getResources().getColor(
						R.color.project_main_color));
                right.setOnClickListener(new PayOrderListener(bean));
			}

			view.setVisibility(View.VISIBLE);
		} else if (bean.getStatus().equals("2")) {
			status.setText("待发货");
			view.setVisibility(View.VISIBLE);
			left.setVisibility(View.GONE);
			center.setVisibility(View.GONE);
			right.setVisibility(View.VISIBLE);
			right.setText("查看详情");
            right.setOnClickListener(new DetailOrderListener(bean));
			right.setBackgroundResource(R.drawable.order_button_black);
			right.setTextColor(context.getResources().getColor(
					R.color.text_color_deep_gray));
			right.setEnabled(true);
			//对于积分订单
			if (bean.getType() == 1 || bean.getType() == 4) {
			    center.setVisibility(View.GONE);
			    right.setVisibility(View.VISIBLE);
		        right.setText("查看详情");
                right.setOnClickListener(new DetailOrderListener(bean));
		        right.setBackgroundResource(R.drawable.order_button_black);
		        right.setTextColor(context.getResources().getColor(
		                R.color.text_color_deep_gray));
		        right.setEnabled(true);
			} else {
    			right.setVisibility(View.VISIBLE);
    			right.setText("查看详情");
                right.setOnClickListener(new DetailOrderListener(bean));
    			right.setBackgroundResource(R.drawable.order_button_black);
    			right.setTextColor(context.getResources().getColor(
    					R.color.text_color_deep_gray));
    			right.setEnabled(true);

    			// Among non-points orders awaiting shipment, cash-on-delivery orders get a cancel
    			// request that targets status "6". Other orders keep the center button hidden,
    			// with a refund request for status "7" bound to it.
    			if ("货到付款".equals(bean.getSupportmethod())) {
    				center.setText("申请取消");
    				center.setOnClickListener(new CancelOrderListener(bean, position, "6",
    						"您确定要申请取消该订单吗？"));
    				center.setVisibility(View.VISIBLE);
    				center.setBackgroundResource(R.drawable.order_button_black);
    				center.setTextColor(context.getResources().getColor(
    						R.color.text_color_deep_gray));
    				center.setEnabled(true);
    			} else {
    				center.setVisibility(View.GONE);
    				center.setText("申请退款");
    				center.setOnClickListener(new CancelOrderListener(bean,
    						position, "7", "您确定要申请退款该订单吗？"));
    				center.setBackgroundResource(R.drawable.order_button_black);
    				center.setTextColor(context.getResources().getColor(
    						R.color.text_color_deep_gray));
    				center.setEnabled(true);
    			}
			}

		} else if (bean.getStatus().equals("3")) {
			status.setText("待收货");
			left.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);

			// Shipped orders offer a logistics lookup in the center and confirm receipt on the
			// right, which asks the host for status "4".
			center.setText("查看物流");
			center.setBackgroundResource(R.drawable.order_button_black);
			center.setTextColor(context.getResources().getColor(
					R.color.text_color_deep_gray));
            center.setOnClickListener(new CheckLogisticsListener(bean));
			center.setVisibility(View.VISIBLE);

			right.setText("确认收货");
			right.setBackgroundResource(R.drawable.order_button_main_color);
			right.setTextColor(context.getResources().getColor(
					R.color.project_main_color));
			right.setEnabled(true);
			right.setOnClickListener(new GetGoodOrderListener(bean));
			right.setVisibility(View.VISIBLE);
		} else if (bean.getStatus().equals("4")) {
			status.setText("已完成");
			left.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);

			center.setText("查看详情");
			center.setBackgroundResource(R.drawable.order_button_black);
			center.setTextColor(context.getResources().getColor(
					R.color.text_color_deep_gray));
			center.setOnClickListener(new DetailOrderListener(bean));
			center.setVisibility(View.VISIBLE);

			// Completed orders, like cancelled ones below, can be deleted through the row's
			// position and order id.
			right.setText("删除订单");
            right.setVisibility(View.VISIBLE);
			right.setBackgroundResource(R.drawable.order_button_black);
			right.setTextColor(context.getResources().getColor(
					R.color.text_color_deep_gray));
			right.setOnClickListener(new DeleteOrderListener(bean, position));
			right.setEnabled(true);
		} else if (bean.getStatus().equals("5")) {// 取消

			status.setText("已取消");
			left.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);

			center.setText("查看详情");
			center.setBackgroundResource(R.drawable.order_button_black);
			center.setTextColor(context.getResources().getColor(
					R.color.text_color_deep_gray));
			center.setOnClickListener(new DetailOrderListener(bean));
			center.setVisibility(View.VISIBLE);

			right.setText("删除订单");
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(new DeleteOrderListener(bean, position));
			right.setBackgroundResource(R.drawable.order_button_black);
			right.setTextColor(context.getResources().getColor(
					R.color.text_color_deep_gray));
			right.setEnabled(true);

		} else if (bean.getStatus().equals("6")) {

			status.setText("取消订单审核中");
			left.setVisibility(View.GONE);
			center.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
			right.setText("查看详情");

            right.setVisibility(View.VISIBLE);
			right.setBackgroundResource(R.drawable.order_button_black);
			right.setTextColor(context.getResources().getColor(
					R.color.text_color_deep_gray));
			right.setEnabled(true);
            right.setOnClickListener(new DetailOrderListener(bean));

		} else if (bean.getStatus().equals("7")) {

			status.setText("申请退款审核中");
			left.setVisibility(View.GONE);
			center.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
			right.setText("查看详情");

			right.setVisibility(View.VISIBLE);
			right.setBackgroundResource(R.drawable.order_button_black);
			right.setTextColor(context.getResources().getColor(
					R.color.text_color_deep_gray));
			right.setEnabled(true);
            right.setOnClickListener(new DetailOrderListener(bean));
		}
	}

	/**
	 * Handles deletion by passing the captured order id and row position to the host activity's
	 * two-argument cancelOrder. The Context given to the adapter must be a MyOrder, or the cast
	 * fails at click time.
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
			((MyOrder) context).cancelOrder(bean.getOrderId(), position);
		}

	}

	/**
	 * Sends the order's total string, id and type to the host's payOrder.
	 */
	private class PayOrderListener implements View.OnClickListener {
		private MyOrderBean bean;

		public PayOrderListener(MyOrderBean bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
            ((MyOrder) context).payOrder(bean.getOrder_sumPrice(), bean.getOrderId(), bean.getType());
		}

	}

	/**
	 * Confirms receipt through the host's comfirmDialog with target status "4", the same code the
	 * list shows as completed.
	 */
	private class GetGoodOrderListener implements View.OnClickListener {
		private MyOrderBean bean;

		public GetGoodOrderListener(MyOrderBean bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {

			((MyOrder) context).comfirmDialog(bean.getOrderId(), "4");
		}

	}

	/**
	 * Opens details through the host, passing the id, the type and the whole order record.
	 */
	private class DetailOrderListener implements View.OnClickListener {
		private MyOrderBean bean;

		public DetailOrderListener(MyOrderBean bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			((MyOrder) context).detailOrder(bean.getOrderId(), bean.getType(), bean);
		}

	}

	/**
	 * Passes the logistics id, express company id and add time to the host's checkWuliu.
	 */
	private class CheckLogisticsListener implements View.OnClickListener {
		private MyOrderBean bean;

		public CheckLogisticsListener(MyOrderBean bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			((MyOrder) context).checkWuliu(bean.getLogisticsId(),
					bean.getExpresscompanyid(), bean.getAdd_time());
		}

	}

	/**
	 * One class serves every cancel-style action. status is the target status code ("5", "6" or
	 * "7" here) and message is the confirmation text handed to the host.
	 */
	private class CancelOrderListener implements View.OnClickListener {
		private MyOrderBean bean;
		private int position;
		private String status;
		private String message;

		public CancelOrderListener(MyOrderBean bean, int position,
				String status, String message) {
			this.bean = bean;
			this.position = position;
			this.status = status;
			this.message = message;
		}

		@Override
		public void onClick(View v) {
			((MyOrder) context).cancelOrder(bean.getOrderId(), status,
					position, message);
		}

	}

	/**
	 * Caches a row's child views; they are filled once, when the row is inflated.
	 */
	private class ViewHolder {
		TextView status;
		TextView count;
		TextView price;
		TextView left;
		TextView center;
		TextView right;
		LinearLayout product;
		LinearLayout ll_parent;
		CircleImageView store_icon;
		TextView tv_title;
		LinearLayout ll_bottom;
		View view_line;
		View view;
		ImageView iv_order;
		RelativeLayout rl_layout;
		TextView tv_freight; // 运费
	}

	/**
	 * 删除的时候，用的
	 */
	public void removeItem(int pos) {
		// Removes by index and refreshes. A null list or an out-of-range index throws inside the
		// try; the exception is printed and the list stays as it was.
		try {
			list.remove(pos);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
