/*
 * Renders orders awaiting evaluation, one WaitEvaluateListBean per row. Each bind clears the row's
 * product container, inflates a fresh product line with picture, title, price and quantity, then
 * fills the order summary. setStatusView then gives every row the same status text and wires the
 * right button to start the Evaluate activity with that order's details. The list may stay null
 * until setList or addList supplies one, and getCount treats null as empty.
 */
package hongbao.app.module.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.widgets.view.CircleImageView;
import hongbao.app.module.manager.Evaluate;
import hongbao.app.module.manager.bean.WaitEvaluateListBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单适配器类
 *
 */
public class WaitingSayAdapter extends BaseAdapter {
    // 订单列表
    private List<WaitEvaluateListBean> list;
    private Context context;
    /**
     * Formats amounts with exactly two decimals: 5 becomes "5.00" and 3.456 becomes "3.46".
     */
    private final DecimalFormat df = new DecimalFormat("0.00");

    public WaitingSayAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<WaitEvaluateListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Creates an empty list on first use even when the incoming list is null or empty. In that
     * case it returns without a redraw.
     */
    public void  addList(List<WaitEvaluateListBean> list){
        if (this.list == null) this.list = new ArrayList<>();
        if (list == null || list.isEmpty()) return;
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public WaitEvaluateListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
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
            vh.store_icon.setIsCircle(false);
            vh.store_icon.setRoundRect(5);
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final WaitEvaluateListBean bean = getItem(position);
        // Cleared first, because a recycled row would otherwise keep the previous order's product
        // line and stack a second one under it.
        vh.product.removeAllViews();
        // A new product line is inflated on every bind rather than being cached in the holder.
        View view = LayoutInflater.from(context).inflate(R.layout.wait_say_product_item, null);
        LinearLayout ll_item = (LinearLayout) view.findViewById(R.id.ll_product);
        CircleImageView imageView = (CircleImageView) view.findViewById(R.id.img_icon);
        imageView.setIsCircle(false);
        imageView.setRoundRect(5);
        TextView tv_context = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        ImageView view1 = (ImageView) view.findViewById(R.id.bottom_line);

        final WaitEvaluateListBean productBean = list.get(
                position);
        // Builds the picture URL by prepending NetworkConstants.IMG_SERVE to the bean's img value.
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE  + productBean.getImg(), imageView,
                ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        tv_context.setText(productBean.getTitle());
        tv_price.setText("￥" + df.format(productBean.getRealPay()));
        tv_count.setText("x" + productBean.getQuantity());
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        vh.product.addView(view);

        // setStatusView, called below, sets the right button's click listener again and replaces
        // this one, so the order of these two steps decides which handler runs.
        vh.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        vh.count.setText("共"+bean.getQuantity()+"件商品   ");
        // Example: a real pay of 12.5 gives "实付款:￥12.50". The span covers only index 4, the
        // currency sign, at a scale of 1.
        Spannable span = new SpannableString("实付款:￥"+df.format(bean.getRealPay()));

        span.setSpan(new RelativeSizeSpan(1f), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        vh.price.setText(span);

        // The store icon is hidden, yet its picture is still requested from the same img path as
        // the product line.
        vh.store_icon.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getImg(), vh.store_icon,
                ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        vh.tv_title.setText("订单状态");
        // 设置订单状态属性以及订单item中的按钮
        setStatusView(vh.status, vh.left, vh.center, vh.right, bean, position);
        return convertView;
    }


    /**
     * @param bean     订单对象
     * @param position 当前要设置item在列表中的位置
     */
    private void setStatusView(TextView status, TextView left, TextView center, TextView right,
                               final WaitEvaluateListBean bean, final int position) {

        // Every row gets the same status text and one enabled right button; the left and center
        // buttons are hidden.
        status.setText("待评价");
        left.setVisibility(View.GONE);
        center.setVisibility(View.GONE);
        right.setText("评价");
        right.setBackgroundResource(R.drawable.order_button_main_color);
        right.setTextColor(context.getResources().getColor(R.color.project_main_color));
        right.setEnabled(true);
        // The click reads the bean captured for this row, so Evaluate receives the tapped row's
        // values even after views are recycled. Extras are "title", "price", "productId",
        // "orderId" and "pic"; "pic" is the raw img value, without the server prefix.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intents = new Intent(context, Evaluate.class);
                intents.putExtra("title", bean.getTitle());
                intents.putExtra("price", bean.getRealPay());
                intents.putExtra("productId", bean.getProductId());
                intents.putExtra("orderId", bean.getOrderId());
                intents.putExtra("pic", bean.getImg());
                context.startActivity(intents);
            }
        });
    }


    private class ViewHolder {
        TextView status, count, price, left, center, right,tv_title;
        LinearLayout product,ll_parent;
        CircleImageView store_icon;
    }
}
