/*
 * Builds the rows of one store's order confirmation. Every row is a product from the
 * OrderStoreProductBean passed to setDataList, and the first row also carries the store header.
 * ifZy selects between two freight layouts: per-item freight rows in one, and a note plus the
 * store freight on the last row in the other. Status 2 prices in points without decimals; any
 * other status prices in currency with two decimals and a per-row subtotal. Note text is copied
 * into PayOrder.instance.note, so that activity instance must exist while this adapter is shown.
 */
package hongbao.app.module.sendFlash.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import hongbao.app.R;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.widgets.view.CircleImageView;
import hongbao.app.module.sendFlash.activity.PayOrder;
import hongbao.app.module.sendFlash.bean.CartShopDetailsBean;
import hongbao.app.module.sendFlash.bean.OrderStoreProductBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SendFlashOrderGoodsAdapter extends BaseAdapter {


    /**
     * Must be set through setDataList before the list view asks for a count, because getCount,
     * getItem and getView use it without a null check.
     */
    private OrderStoreProductBean bean;
    private int status;
    /**
     * Both are rebuilt from cate on each getView call and carry nothing from one row to the next.
     */
    String[] arrayStr = new String[]{};
    List<String> list = new ArrayList<>();
    /**
     * A value of 1 selects the dedicated-freight layout. Any other value selects the ordinary
     * layout with the note and the store freight.
     */
    private int ifZy;

    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.onloading_img) // resource or drawable
            .showImageOnFail(R.drawable.onloading_img) // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();
    /**
     * df gives two decimals for money, so 41.5 becomes 41.50. df1 drops decimals for point
     * amounts, so 120.0 becomes 120.
     */
    private final DecimalFormat df = new DecimalFormat("0.00");
    private final DecimalFormat df1 = new DecimalFormat("0");

    /**
     * Scratch values written while computing a currency subtotal in getView. They are overwritten
     * on every row.
     */
    private int num;
    private double price;


    public SendFlashOrderGoodsAdapter(
            Context context, int status, String cate, int ifZy) {
        this.context = context;
        this.status = status;
        this.cate = cate;
        this.ifZy = ifZy;
    }

    private Context context;
    private String cate;


    public void setDataList(OrderStoreProductBean bean) {

        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return bean.getProductList().size();
    }

    @Override
    public CartShopDetailsBean getItem(int i) {
        return bean.getProductList().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        GoodsHolder holder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.send_flash_order_goods_item, null);
            holder = new GoodsHolder();
            holder.shopImg = (ImageView) view.findViewById(R.id.iv_shop_img);
            holder.shopTitle = (TextView) view.findViewById(R.id.tv_shop_title);
            holder.goodsPic = (CircleImageView) view.findViewById(R.id.img_icon);
            holder.goodsPic.setIsCircle(false);
            holder.goodsPic.setRoundRect(5);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.price = (TextView) view.findViewById(R.id.tv_price);
            holder.count = (TextView) view.findViewById(R.id.tv_count);
            holder.postage = (TextView) view.findViewById(R.id.tv_postage);
            holder.shopNum = (TextView) view.findViewById(R.id.tv_shop_num);
            holder.shopPrice = (TextView) view.findViewById(R.id.tv_shop_price);
            holder.cate = (TextView) view.findViewById(R.id.tv_cate);
            holder.ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
            holder.ll_note = (LinearLayout) view.findViewById(R.id.ll_note);
            holder.et_note = (EditText) view.findViewById(R.id.et_note);
            holder.ll_freight = (LinearLayout) view.findViewById(R.id.ll_freight);
            holder.tv_freight = (TextView) view.findViewById(R.id.tv_freight);
            holder.ll_words = (LinearLayout) view.findViewById(R.id.ll_words);
            holder.ll_zy_fright = (LinearLayout) view.findViewById(R.id.ll_zy_fright);
            holder.tv_one_freight = (TextView) view.findViewById(R.id.tv_one_freight);
            holder.tv_all_freight = (TextView) view.findViewById(R.id.tv_all_freight);
            view.setTag(holder);
        } else {

            holder = (GoodsHolder) view.getTag();
        }


        // In the ordinary layout only the last row shows the note input and the store freight, so
        // each store gets a single note and freight line.
        if (ifZy == 1) {
            holder.ll_words.setVisibility(View.GONE);
            holder.ll_freight.setVisibility(View.GONE);
            holder.ll_zy_fright.setVisibility(View.VISIBLE);
        } else {
            holder.ll_words.setVisibility(View.VISIBLE);
            holder.ll_zy_fright.setVisibility(View.GONE);
            if (position == bean.getProductList().size() - 1) {
                holder.ll_note.setVisibility(View.VISIBLE);
                holder.ll_freight.setVisibility(View.VISIBLE);
            } else {
                holder.ll_note.setVisibility(View.GONE);
                holder.ll_freight.setVisibility(View.GONE);
            }
        }
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getProductList().get(position).getPic()
                , holder.goodsPic, options);
        // This check runs after the mode check in both layouts. A zero per-item freight hides the
        // dedicated row even when ifZy is 1, and a non-zero one shows it in either mode.
        if (bean.getProductList().get(position).getOneFreight() == 0) {
            holder.ll_zy_fright.setVisibility(View.GONE);

        } else {
            holder.ll_zy_fright.setVisibility(View.VISIBLE);
                        holder.tv_all_freight.setText("共计运费￥"+df.format(bean.getProductList().get(position).getProductFreight()));
                        holder.tv_one_freight.setText("单件补运费￥"+df.format(bean.getProductList().get(position).getOneFreight()));

        }
        holder.title.setText((bean.getProductList().get(position).getTitle()));
        holder.count.setText("x" + (bean.getProductList().get(position).getNum()));


        // Only the first row shows the store header, so the store gets a single heading above its
        // products.
        if (position == 0) {
            holder.ll_top.setVisibility(View.VISIBLE);
            Glide.with(context).load(NetworkConstants.IMG_SERVE + bean.getStorePic()).
                    placeholder(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.shopImg);
            holder.shopTitle.setText(bean.getStoreName());
        } else {
            holder.ll_top.setVisibility(View.GONE);

        }
        // Whatever the user types into this row's note field is copied to the PayOrder instance.
        setListener(holder.et_note);
        Glide.with(context).load(NetworkConstants.IMG_SERVE + bean.getStorePic()).
                placeholder(R.drawable.default_img).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.shopImg);

        // A store freight of exactly zero shows the free-shipping label instead of an amount.
        if (bean.getFreight() != 0) {
            holder.tv_freight.setText("¥" + df.format(bean.getFreight()));

        } else {
            holder.tv_freight.setText("包邮");
        }
        holder.shopTitle.setText(bean.getStoreName());
        // Status 2 shows the unit price and the total in points, rounded to whole numbers. The
        // total here is the order price, not a per-row subtotal.
        if (status == 2) {
            Spannable span = new SpannableString("积分" + df1.format(bean.getProductList().get(position).getPref_price()));
            span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.price.setText(span);

            Spannable span1 = new SpannableString("积分" + df1.format(bean.getOrderPrice()));
            span1.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.shopPrice.setText(span1);
        } else {
            Spannable span = new SpannableString("￥" + df.format(bean.getProductList().get(position).getPref_price()));
            span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.price.setText(span);
            // getNum returns a string, so a non-numeric quantity throws NumberFormatException
            // here. The subtotal is unit price times quantity plus this product's freight: 12.5 ×
            // 3 + 4.0 gives ￥41.50.
            num = Integer.parseInt(bean.getProductList().get(position).getNum());
            price = bean.getProductList().get(position).getPref_price();

            Spannable span1 = new SpannableString("￥" + df.format(price * num +bean.getProductList().get(position).getProductFreight()));
            span1.setSpan(new RelativeSizeSpan(1f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.shopPrice.setText(span1);
        }
        holder.shopNum.setText("共" + bean.getProductList().get(position).getNum() + "件" + "   小计：");
        // cate holds one comma-separated category per product, indexed by row position. With fewer
        // entries than products, the later rows throw IndexOutOfBoundsException. A null or empty
        // cate leaves the category text as it was.
        if (cate != null && cate.length() > 0) {
            arrayStr = cate.split(",");
            list = Arrays.asList(arrayStr);
            holder.cate.setText("种类:" + list.get(position));
        }
        return view;
    }

    /**
     * Copies the trimmed text of edit into PayOrder.instance.note after every change. A field left
     * empty or blank stores an empty string.
     */
    public void setListener(EditText edit) {
        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // PayOrder.instance is read at each keystroke, not when the listener is attached,
                // so the instance current at that moment receives the note.
                PayOrder.instance.note = s.toString().trim();
            }
        });
    }

    /**
     * Caches the row's views once at inflation, so recycled rows skip the findViewById lookups.
     */
    class GoodsHolder {
        ImageView shopImg;//店铺图标
        TextView shopTitle;//店铺名称
        CircleImageView goodsPic;//商品图片
        TextView title;//商品标题
        TextView price;//商品单价
        TextView count;//商品数量
        TextView postage;//运费或者无免
        TextView shopNum;//商品数量
        TextView shopPrice;//商品价格
        TextView cate;//种类
        LinearLayout ll_top;//顶部显示与否
        LinearLayout ll_note;//留言
        EditText et_note;//留言
        LinearLayout ll_freight;//底部运费显示
        TextView tv_freight;//运费数量
        LinearLayout ll_words;//普通运费
        LinearLayout ll_zy_fright;//专用运费
        TextView tv_one_freight;//专用单价
        TextView tv_all_freight;//专用总计
    }
}
