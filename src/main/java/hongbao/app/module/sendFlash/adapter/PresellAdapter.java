/*
 * Feeds a product list with ProductsBean items, each row showing a square picture, title, price, a
 * label and a sales count. setList replaces the held list and addList appends to it, and both
 * trigger a redraw. The from value chosen at construction picks the wording: 2 shows points
 * pricing and exchange counts, while any other value shows a yuan price to two decimals with
 * cash-on-delivery wording. getView reuses row views through a holder kept in the tag.
 */
package hongbao.app.module.sendFlash.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.module.sendFlash.bean.ProductsBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 发闪购-home的适配器
 */
public class PresellAdapter extends BaseAdapter {
    private Context context;
    /**区分页面*/
    private int from;
    /**商品列表数据*/
    private List<ProductsBean> listbean;

    private DisplayImageOptions options;
    private DecimalFormat df;
    private int width = 0;

    /**
     *
     * @param context
     * @param from   区分页面【2：积分商城】
     */
    public PresellAdapter(Context context, int from) {
        this.context = context;
        this.from = from;
        // Always two decimals with at least one integer digit, so 12.5 formats as 12.50 and .5 as
        // 0.50.
        df = new DecimalFormat("0.00");
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // Display width less DipToPx.dip2px of 5; getView halves this for the side of the square
        // picture.
        width = App.getInstance().getDisplayWidth() -  DipToPx.dip2px(App.getInstance().getApplicationContext(),5f);
    }

    public void setList(List<ProductsBean> listbean){
        this.listbean = listbean;
        notifyDataSetChanged();
    }

    public void addList(List<ProductsBean> listbean) {
        // Appends into the list given to setList, so setList must have run with a non-null,
        // modifiable list first.
        this.listbean.addAll(listbean);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty until setList provides data.
        return listbean == null ? 0 : listbean.size();
    }

    @Override
    public Object getItem(int position) {
        return listbean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        HometownHolder holder =null;
        if (convertView==null){
            holder=new HometownHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.presell_item, null);
            holder.tv_sales = (TextView) convertView.findViewById(R.id.tv_sales);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.iv_price_img = (TextView) convertView.findViewById(R.id.iv_price_img);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            // The picture size is fixed only when the row view is first inflated, because a
            // recycled row keeps these params. The new RelativeLayout params copy the margins of
            // the existing ones and get width and height both set to half of width; if width is
            // 1065, integer division makes each picture 532 by 532.
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(holder.iv_img.getLayoutParams());
            RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams(margin);
            layoutParams.width = width/2;
            layoutParams.height = layoutParams.width;
            holder.iv_img.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        }else {
            holder= (HometownHolder) convertView.getTag();
        }

        final ProductsBean bean = listbean.get(position);

            //商品图片，相对路径时拼接图片服务器地址
            if (!bean.getImg().startsWith("http")){
                // Paths starting with http, https included, are used as given, and other paths are
                // put after NetworkConstants.IMG_SERVE; a loading drawable fills the view
                // meanwhile.
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE+bean.getImg(), holder.iv_img, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
            }else {
                ImageLoader.getInstance().displayImage(bean.getImg(), holder.iv_img, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
            }



            if (from==2){ //积分商城
                // Taken when the price is not empty and pref_price has text, and the shown number
                // comes from pref_price. Here pref_price must be a whole-number string because
                // Integer.parseInt reads it, so 000150 is shown as 150 after the points prefix.
                if (!"".equals(bean.getPrice()) && bean.getPref_price().length()>0){
                    Spannable span = new SpannableString("积分"+String.valueOf(Integer.parseInt(bean.getPref_price())));
                    span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_price.setText(span);
                } else {
                    // Clearing the text keeps a recycled row from showing the previous item's
                    // price.
                    holder.tv_price.setText("");
                }
                holder.iv_price_img.setText("兑换商城");
                holder.tv_sales.setText("已兑换"+bean.getSale_num());
            }else { //货到付款
                if (!"".equals(bean.getPrice()) && bean.getPref_price().length()>0){
                    // Double.valueOf then the two-decimal format, so a pref_price of 9.9 shows as
                    // the yuan sign followed by 9.90.
                    Spannable span = new SpannableString("￥"+df.format(Double.valueOf(bean.getPref_price())));
                    span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_price.setText(span);
                } else {
                    holder.tv_price.setText("");
                }
                holder.iv_price_img.setText("货到付款");
                // The sale count is placed between the sold prefix and the order-count suffix.
                holder.tv_sales.setText("已售"+bean.getSale_num()+"笔");
            }

            // The title is set for every row whichever branch ran above.
            holder.tv_title.setText(bean.getTitle());


        return convertView;
    }


    /**
     * Caches the row's picture and four text views so recycled rows skip the lookups.
     */
    private class HometownHolder{
        ImageView iv_img;
        TextView tv_title;
        TextView tv_price;
        TextView iv_price_img;
        TextView tv_sales;

    }
}
