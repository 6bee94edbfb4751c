/*
 * Builds product cards for a ViewPager from a list of ProductsBean, with the int type choosing the
 * labels, the price style and the detail screen opened on click. instantiateItem inflates and
 * fills one card per position and records its CardView in mViews. destroyItem clears that slot, so
 * getCardViewAt returns only cards that are currently instantiated. The base elevation is read
 * from the first card inflated and reused to set every card's maximum elevation. The view fields
 * are overwritten on each instantiateItem call, so the click handlers rely on the captured
 * position and the list instead.
 */
package hongbao.app.module.sendFlash.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.widgets.view.AvatarView;
import hongbao.app.module.sendFlash.activity.PresellDetails;
import hongbao.app.module.sendFlash.activity.SLLoveDetails;
import hongbao.app.module.sendFlash.activity.SendFlashZyDetail;
import hongbao.app.module.sendFlash.bean.ProductsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CardPagerLoveAdapter extends PagerAdapter implements CardAdapter {
    /**
     * Products shown one per page; the constructor replaces this empty list with the caller's
     * list, which is then read by reference on every bind and click.
     */
    public List<ProductsBean> list = new ArrayList<>();
    /**
     * Card registry indexed by page position; a slot holds the CardView only while that page is
     * instantiated and is null otherwise.
     */
    private List<CardView> mViews;
    /**
     * Elevation read from the first inflated card; 0 means it has not been read yet.
     */
    private float mBaseElevation;
    private TextView tv_title,tv_sale_num,tv_price,tv_addres,iv_price_img,price_left,express,tv_bottom_one,tv_bottom_two,tv_bottom_three;
    private Context context;
    /**
     * Mode selecting labels, price format and click target; the branches below handle 0, 1, 2 and
     * 3, and 2 opens no detail screen on click.
     */
    private int type;
    private RelativeLayout rl_card;
    /**
     * Two-decimal money format, e.g. a pref_price of "12.5" is shown as 12.50.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private final DecimalFormat df1 = new DecimalFormat("0");
    private CardView cardView;
    private AvatarView avatarView;
    private final int width;
    private ImageView iv_finish,tv_title_left;
    private LinearLayout ll_bottom;

    public CardPagerLoveAdapter(Context context, List<ProductsBean> list, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
        // Display width minus the pixels DipToPx returns for 90, used as the side of each square
        // product image and computed once per adapter.
        width = App.getInstance().getDisplayWidth() - DipToPx.dip2px( App.getInstance().getApplicationContext() , 90);
        mViews = new ArrayList<>();
        // Pre-fills list.size() + 1 null slots so that mViews.set(position, ...) in
        // instantiateItem has an existing index for each page; the size is fixed here, so the list
        // must not grow beyond its size at construction while this adapter is used.
        for (int i = 0; i < list.size() + 1; i++) {
            mViews.add(null);
        }
    }
    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // An index outside mViews throws, which is caught and printed, so callers get null both
        // for an out-of-range position and for a page that is not instantiated.
        CardView cardView = null;
        try {
            cardView = mViews.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardView;
    }

    @Override
    public int getCount() {
        // The count reported to the pager is list.size(). Page positions are passed to
        // list.get() below.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated root view as the page key, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflates without attaching and then adds the view itself, because PagerAdapter expects
        // the page to be in the container before it is returned.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.send_flash_sllove_item, container, false);
        container.addView(view);
        // These lookups overwrite shared fields, so after this call they refer only to this page's
        // views.
        cardView = (CardView) view.findViewById(R.id.cardView);
        avatarView = (AvatarView) view.findViewById(R.id.card_image_view);
        avatarView.setIsCircle(false);
        avatarView.setRoundRect(5.0f);
        tv_title = (TextView) view.findViewById(R.id.tv_vip_title);
        tv_sale_num = (TextView) view.findViewById(R.id.tv_sale_num);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_addres = (TextView) view.findViewById(R.id.tv_addres);
        rl_card = (RelativeLayout) view.findViewById(R.id.rl_card);
        iv_price_img = (TextView) view.findViewById(R.id.iv_price_img);
        iv_finish = (ImageView) view.findViewById(R.id.iv_finish);
        price_left = (TextView) view.findViewById(R.id.price_left);
        tv_title_left = (ImageView) view.findViewById(R.id.tv_title_left);
        express = (TextView) view.findViewById(R.id.tv_express);
        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        tv_bottom_one = (TextView) view.findViewById(R.id.tv_bottom_one);
        tv_bottom_two = (TextView) view.findViewById(R.id.tv_bottom_two);
        tv_bottom_three = (TextView) view.findViewById(R.id.tv_bottom_three);
        // Only the first card's elevation is captured; each card's maximum is then base times
        // MAX_ELEVATION_FACTOR, e.g. 2 becomes 16.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        // Copies the image's existing margins into RelativeLayout params and forces a square whose
        // side is width.
        ViewGroup.MarginLayoutParams imageMargins = new ViewGroup.MarginLayoutParams(avatarView.getLayoutParams());
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageMargins);
        imageParams.width = width;
        imageParams.height = imageParams.width;
        avatarView.setLayoutParams(imageParams);
        // Type 0 shows the bottom strip and type 1 hides it; each sets its own sold-out image and
        // two fixed bottom labels, while other types keep the layout's defaults.
        if (type==0){
            ll_bottom.setVisibility(View.VISIBLE);
            iv_finish.setImageResource(R.drawable.sl_finish);
            tv_bottom_two.setText("送货到家");
            tv_bottom_three.setText("当面退换");
        }else if (type==1){
            ll_bottom.setVisibility(View.GONE);
            tv_bottom_two.setText("产地直邮");
            tv_bottom_three.setText("源头发货");
            iv_finish.setImageResource(R.drawable.shop_detail_finish);

        }
     // Opens a detail screen for type 0, 1 or 3, passing the product id. Other types, or an empty
     // list, ignore the click.
     rl_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.size()!=0){
                    if (type==0){
                        Intent intent = new Intent(context, SLLoveDetails.class);
                        intent.putExtra("id", list.get(position).getId());
                        context.startActivity(intent);
                    }else if (type==1){
                        Intent intent = new Intent(context, SendFlashZyDetail.class);
                        intent.putExtra("id", list.get(position).getId());
                        context.startActivity(intent);
                    }else if (type==3){
                        // points mode of the product detail
                        context.startActivity(new Intent(context, PresellDetails.class)
                                .putExtra("id", list.get(position).getId()).putExtra("from", 2));
                    }

                }
            }
        });
        // Same dispatch as the card listener above, so tapping the image or the card background
        // opens the same screen.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.size()!=0){
                    if (type==0){
                        Intent intent = new Intent(context, SLLoveDetails.class);
                        intent.putExtra("id", list.get(position).getId());
                        context.startActivity(intent);
                    }else if (type==1){
                        Intent intent = new Intent(context, SendFlashZyDetail.class);
                        intent.putExtra("id", list.get(position).getId());
                        context.startActivity(intent);
                    }else if (type==3){
                        // points mode of the product detail
                        context.startActivity(new Intent(context, PresellDetails.class)
                                .putExtra("id", list.get(position).getId()).putExtra("from", 2));
                    }

                }
            }
        });
        // Types 1, 2 and 3 show the sales count and the origin in separate labels; type 0 and any
        // other value hide tv_sale_num and show the count inside tv_addres instead.
        if (type==2||type==3||type==1) {
            tv_title_left.setVisibility(View.GONE);
            tv_addres.setVisibility(View.VISIBLE);
            tv_sale_num.setText("销量:" + list.get(position).getSale_num() + "笔");
            express.setVisibility(View.VISIBLE);
            tv_sale_num.setTextColor(context.getResources().getColor(R.color.main_text_color));
            tv_addres.setText("产地:" + list.get(position).getShip_address());
        }else {
            tv_title_left.setVisibility(View.VISIBLE);
            tv_sale_num.setVisibility(View.GONE);
            tv_addres.setVisibility(View.VISIBLE);

            // The prefix is two characters and the suffix three, so the red span covers exactly
            // the sale number: with sale_num "15" the text has length 7 and the span runs from 2
            // to 4.
            SpannableStringBuilder builder = new SpannableStringBuilder("已有"+list.get(position).getSale_num()+"人抢宝");
            ForegroundColorSpan redSpan = new ForegroundColorSpan( context.getResources().getColor(R.color.red) );
            builder.setSpan(redSpan, 2, builder.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_addres.setText(builder);
            tv_addres.setTextColor(context.getResources().getColor(R.color.black));
            express.setVisibility(View.VISIBLE);
            express.setTextColor(context.getResources().getColor(R.color.black));
        }
        // Type 0 shows a free-shipping threshold unless meetAmount is null or "0", e.g. "99" puts
        // 99 in the threshold text; type 1 always shows the plain free-shipping text, and other
        // types keep the layout text.
        if (type==0){
            if (list.get(position).getMeetAmount() != null && !"0".equals(list.get(position).getMeetAmount())) {
                express.setText("满" + list.get(position).getMeetAmount() + "元包邮");
            } else {
                express.setText("免费包邮");
            }
        }
        else if (type==1){
            express.setText("免费包邮");
        }
        tv_title.setText(list.get(position).getTitle() + list.get(position).getSpec());

        // Relative image paths get the IMG_SERVE prefix; both branches show the same placeholder
        // while loading.
        if (!list.get(position).getImg().startsWith("http")) {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + list.get(position).getImg(), avatarView,
                    ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        } else {
            ImageLoader.getInstance().displayImage(list.get(position).getImg(), avatarView,
                    ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        }

         // Types 0 and 1 show pref_price with two decimals and no currency sign next to
         // price_left, and hide the crossed-out original price.
         if (type==0||type==1){
             price_left.setVisibility(View.VISIBLE);
                iv_price_img.setVisibility(View.GONE);
                // The block runs only when price is non-empty, and it then parses both price and
                // pref_price with Double.valueOf, so both must be numeric strings.
                if (!"".equals(list.get(position).getPrice()) && list.get(position).getPrice().length() > 0) {
                    Spannable span = new SpannableString(df.format(Double.valueOf(list.get(position).getPref_price())));
                    span.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_price.setText(span);
                    iv_price_img.setText("￥" + df.format(Double.valueOf(list.get(position).getPrice())));
                    // setFlags replaces all paint flags with strike-through plus anti-aliasing, so
                    // the original price is drawn crossed out.
                    iv_price_img.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
             }
             }else  if (type==3){
                 price_left.setVisibility(View.GONE);
                    // Type 3 shows points: a two-character label and a space, then pref_price
                    // rounded to a whole number, e.g. "300.0" becomes 300, with the span colouring
                    // only the label (0 to 2).
                    SpannableStringBuilder builder = new SpannableStringBuilder("积分 "+df1.format(Double.valueOf(list.get(position).getPref_price())));
                    ForegroundColorSpan blackSpan = new ForegroundColorSpan( context.getResources().getColor(R.color.black) );
                    builder.setSpan(blackSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_price.setText(builder);
                    iv_price_img.setVisibility(View.GONE);
                    }else {
                         price_left.setVisibility(View.GONE);
            iv_price_img.setVisibility(View.VISIBLE);
                            if (!"".equals(list.get(position).getPrice()) && list.get(position).getPrice().length() > 0) {
                        // Type 2 and any other value prefix the currency sign and keep the
                        // crossed-out original price visible beside it.
                        Spannable span = new SpannableString("￥" + df.format(Double.valueOf(list.get(position).getPref_price())));
                                span.setSpan(new RelativeSizeSpan(1.0f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv_price.setText(span);
                            iv_price_img.setText("￥" + df.format(Double.valueOf(list.get(position).getPrice())));
                                iv_price_img.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
                        }

        // The sold-out image shows when stock minus sales is zero or less, e.g. num "50" with
        // sale_num "50"; both fields must parse as integers or parseInt throws.
        if (Integer.parseInt(list.get(position).getNum()) - Integer.parseInt(list.get(position).getSale_num()) <= 0) {
            iv_finish.setVisibility(View.VISIBLE);
        } else {
            iv_finish.setVisibility(View.GONE);
        }
        // Recorded after binding, so getCardViewAt returns a fully set-up card for this position.
        mViews.set(position, cardView);

        return view;

    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page and empties its slot, so getCardViewAt returns null for positions that
        // are no longer instantiated.
        container.removeView((View) object);
        mViews.set(position, null);
    }
}
