/*
 * Shows one product's detail page. A ListView's header holds an image pager, price and shipping
 * lines, a grid of up to fifteen category chips and up to two reviews, and the product's picture
 * list forms the rows below. onResume starts two requests through ShopModule, and successHandle
 * routes each reply by its tag constant. The detail reply fills the header through
 * setViewpageShow, initDetailData, setCate and setValuate, and stores the bean that the click
 * handlers later read. The integer "from" extra switches the screen between a cart mode and a mode
 * with points pricing, phone contact and an exchange button, while textNum carries the chosen
 * category into add-to-cart and exchange requests.
 */
package hongbao.app.module.sendFlash.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.utils.ConvertStrToArray;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.utils.ProgressHomeDialogUtil;
import hongbao.app.common.widgets.autofitTextView.AutofitTextView;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.common.widgets.view.CircleImageView;
import hongbao.app.common.widgets.view.GridViewExtend;
import hongbao.app.module.login.LoginAndRegister;
import hongbao.app.module.manager.exchange.ExchangeShop;
import hongbao.app.module.sendFlash.adapter.EvaluatePicsAdapter;
import hongbao.app.module.sendFlash.adapter.SLLoveDetailAdapter;
import hongbao.app.module.sendFlash.bean.EvaluateListBean;
import hongbao.app.module.sendFlash.bean.SendFlashDetailBean;
import hongbao.app.module.sendFlash.bean.SendFlashDetailCateBean;
import hongbao.app.module.sendFlash.bean.SendFlashDetailTopPicBean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品详情
 */
public class PresellDetails extends BaseActivity implements View.OnClickListener {
    /**
     * Tags handed to ResultHandler so that successHandle and faieldHandle can tell which request a
     * reply belongs to. The four requests made in this class use SLLOVE_DETAIL, IF_LOGIN,
     * ADD_TO_CART and SHOP_CART_NUM.
     */
    public static final int SLLOVE_DETAIL = 1;
    public static final int IF_LOGIN = 2;
    public static final int EVALUATE_LIST = 3;
    public static final int ADD_TO_CART = 4;
    public static final int SHOP_CART_NUM = 5;
    /**
     * Request code for the CALL_PHONE permission request; onRequestPermissionsResult acts only on
     * this code.
     */
    public static final int REQUEST_CODE = 0;
    private ListView listView;
    private View header;
    /**
     * firstVisibleItem from the previous onScroll callback, compared with the new value to decide
     * whether the back-to-top button may hide.
     */
    private int oldfirstVisibleItem;
    private ImageView toTop;
    private LinearLayout custom;
    private LinearLayout pay;
    private ViewPager viewPager;
    /**
     * Index of the pager page last selected, written by MyPageChangeListener.
     */
    private int currentItem = 0;
    private LinearLayout detailPoints;
    private View detailRedPoint;
    /**
     * Holds the detail reply's main pictures. It is cleared and refilled on each detail load
     * before it is handed to setViewpageShow.
     */
    private List<SendFlashDetailTopPicBean> topPicList = new ArrayList<>();
    private DisplayImageOptions options;
    /**
     * Square layout params, display width on both sides, built in initView before initHeadView
     * needs them. The header pager container, the pager and every pager image share this one
     * object.
     */
    private RelativeLayout.LayoutParams params;
    private TextView title;
    private TextView marketPrice;
    private LinearLayout maybeHide;
    private TextView price;
    private TextView priceType;
    private TextView description;
    private LinearLayout maybeHidePresell;
    private TextView sharePrice;
    private TextView priceImg;
    private int pageSize = 10;
    private int pageNum = 1;
    private SLLoveDetailAdapter adapter;
    /**
     * Pager pages, rebuilt by initImgData on each detail load and read by MyAdapter by position.
     */
    private ArrayList<ImageView> images;
    /**
     * df1 uses the pattern "0" and prints whole numbers, as in 12.6 → "13". df uses "0.00" and
     * keeps two decimals, as in 12.5 → "12.50".
     */
    private DecimalFormat df1;
    private DecimalFormat df;
    /**
     * Last product detail from the SLLOVE_DETAIL reply. It is null until that reply arrives, which
     * is why the contact and cart handlers test it first.
     */
    private SendFlashDetailBean presellDetailsBean;
    private List<SendFlashDetailTopPicBean> topPics;
    private EvaluatePicsAdapter evaluateAdapter;
    /**
     * Reviews from the detail reply. The list object is never replaced, only cleared and refilled,
     * so it stays the ArrayList that the review-title click passes as a Serializable extra.
     */
    private List<EvaluateListBean> evaluateListBeans = new ArrayList<>();
    private LinearLayout evaluateReply, evaluateReplyTwo;
    private TextView evaluateReplyComment, evaluateReplyCommentTwo;
    /**
     * Display width in pixels, used to make each loaded pager image a width × width square.
     */
    private int width;
    /**
     * Picture paths of the first and second shown review. They come from ConvertStrToArray, are
     * wrapped with Arrays.asList and feed the two picture grids.
     */
    List listPic = new ArrayList<>();
    List listPicTwo = new ArrayList<>();
    private TextView noEvaluate;
    private CircleImageView evaluateHeadPicTwo;
    private TextView evaluateNicknameTwo;
    private TextView evaluateTimeTwo;
    private ImageView evaluateLine;
    private GridViewExtend evaluatePicsTwo;
    private TextView evaluateMore;
    private CircleImageView evaluateHeadPic;
    private TextView evaluateNickname;
    private TextView evaluateTime;
    private TextView evaluateDescription, evaluateDescriptionTwo;
    private GridViewExtend evaluatePics;
    private String[] contextPicsTwo;
    private TextView salaNum;
    private TextView address;
    private TextView express;
    private TextView addShopCart;
    private TextView payText;
    private String[] contextPics;
    private LinearLayout ll_price_market;
    private RelativeLayout evaluate;
    /**
     * Fifteen category chips in five rows of three. tvRC is row R and column C, and tv1..tv3 form
     * the first row. A chip's place in reading order is its index in listCate.
     */
    private TextView tv1, tv2, tv3,
            tv21, tv22, tv23,
            tv31, tv32, tv33,
            tv41, tv42, tv43,
            tv51, tv52, tv53;
    /**
     * Index in listCate of the selected category chip. It starts at 0, so the first category is
     * used if no chip is tapped, and it is read when adding to cart or opening the exchange
     * screen.
     */
    private int textNum = 0;
    private LinearLayout one, two, three, four, five;
    private RelativeLayout headerViewpager;

    /**
     * Categories from the last detail reply, replaced by reference on each load; their order fixes
     * which chip shows which name.
     */
    private List<SendFlashDetailCateBean> listCate = new ArrayList<SendFlashDetailCateBean>();
    /**
     * Cart count badge; setRedNum hides it for zero, negative or unparsable counts.
     */
    private AutofitTextView shopCartNum;
    private RelativeLayout shopCart;
    private ImageView backButton, shareButton;
    private ImageView iv_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, whose findViewById calls read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_flash_detail);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void initView() {
        // The formatters are built here because initDetailData uses both once the detail reply
        // arrives.
        df = new DecimalFormat("0.00");
        df1 = new DecimalFormat("0");

        width = App.getInstance().getDisplayWidth();
        // params must exist before initHeadView runs, because the header pager and its container
        // take these square bounds.
        params = new RelativeLayout.LayoutParams(App.getInstance().getDisplayWidth(),
                App.getInstance().getDisplayWidth());
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // listView must be found before initHeadView, which adds the header to it.
        listView = (ListView) findViewById(R.id.list_view);
        initHeadView();
        toTop = (ImageView) findViewById(R.id.iv_to_top);
        custom = (LinearLayout) findViewById(R.id.ll_custom);
        pay = (LinearLayout) findViewById(R.id.ll_pay);
        backButton = (ImageView) findViewById(R.id.back_btn);
        shareButton = (ImageView) findViewById(R.id.share_btn);

        toTop.setOnClickListener(this);
        custom.setOnClickListener(this);
        pay.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Shows the back-to-top button whenever the list is away from its top position.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button hides only when three things hold: the first visible item is 0, it
                // has not grown since the last callback, and the header's Y is exactly 0. A header
                // scrolled part way off has a negative Y, so the button stays. With no children,
                // getHeaderY gives -1 and the button also shows.
                if (firstVisibleItem <= oldfirstVisibleItem && firstVisibleItem == 0 && getHeaderY() == 0) {
                    //已回到顶部
                    toTop.setVisibility(View.GONE);
                } else {
                    toTop.setVisibility(View.VISIBLE);
                }
                // Saved for the next callback's comparison.
                oldfirstVisibleItem = firstVisibleItem;
            }
        });

        maybeHidePresell = (LinearLayout) findViewById(R.id.ll_maybe_hide_presell);
        // A "from" extra of 2 hides this row. A missing extra reads as -1 and leaves the row
        // shown.
        if (getIntent().getIntExtra("from", -1) == 2) {
            maybeHidePresell.setVisibility(View.GONE);
        } else {
            maybeHidePresell.setVisibility(View.VISIBLE);
        }
        presellCustom = (LinearLayout) findViewById(R.id.ll_presell_custom);
        presellCustom.setOnClickListener(this);
        shopCart = (RelativeLayout) findViewById(R.id.ll_shop_cart);
        shopCart.setOnClickListener(this);
        shopCartNum = (AutofitTextView) findViewById(R.id.aftv_shop_cart_num);
        addShopCart = (TextView) findViewById(R.id.tv_add_shop_cart);
        // In mode 2 the add-to-cart button becomes a contact button with a phone icon on a white
        // background. Otherwise it keeps its cart text, with no icon, on project_vice_color.
        if (getIntent().getIntExtra("from", -1) == 2) {
            addShopCart.setText("联系客服");
            addShopCart.setTextColor(getResources().getColor(R.color.project_main_color));
            Drawable drawable = getResources().getDrawable(R.drawable.detail_phone);
            // setCompoundDrawables draws with the drawable's current bounds, and a freshly loaded
            // drawable has zero-sized bounds. The bounds are therefore set to its minimum size
            // first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            addShopCart.setCompoundDrawables(drawable, null, null, null);
            custom.setBackgroundResource(R.color.white);
        } else {
            addShopCart.setText("加入购物车");
            addShopCart.setTextColor(getResources().getColor(R.color.white));
            addShopCart.setCompoundDrawables(null, null, null, null);
            custom.setBackgroundResource(R.color.project_vice_color);
        }

        payText = (TextView) findViewById(R.id.tv_pay);
        // The pay button's text follows the mode: redeem in mode 2, cash on delivery otherwise.
        // The click path in onClick is the same for both.
        if (getIntent().getIntExtra("from", -1) == 2) {
            payText.setText("立即兑换");
        } else {
            payText.setText("货到付款");
        }

        iv_finish = (ImageView) findViewById(R.id.iv_finish);
    }

    private void initHeadView() {
        header = getLayoutInflater().inflate(R.layout.send_flash_detail_header, null);
        viewPager = (ViewPager) header.findViewById(R.id.vp_detail_top_pic);
        headerViewpager = (RelativeLayout) header.findViewById(R.id.rl_viewpager);
        // The pager area starts visible; setViewpageShow hides it later if the product has no main
        // pictures.
        headerViewpager.setVisibility(View.VISIBLE);
        detailPoints = (LinearLayout) header.findViewById(R.id.ll_detail_points);
        detailRedPoint = header.findViewById(R.id.detail_redPoint);

        // Both take the shared square params, so the pager area is as tall as the screen is wide;
        // a 1080-pixel wide display gives a 1080 × 1080 pager.
        headerViewpager.setLayoutParams(params);
        viewPager.setLayoutParams(params);

        title = (TextView) header.findViewById(R.id.tv_title);
        ll_price_market = (LinearLayout) header.findViewById(R.id.ll_price_market);
        marketPrice = (TextView) header.findViewById(R.id.tv_market_price);
        price = (TextView) header.findViewById(R.id.tv_price);
        priceType = (TextView) header.findViewById(R.id.tv_price_two);
        sharePrice = (TextView) header.findViewById(R.id.tv_share_price);
        priceImg = (TextView) header.findViewById(R.id.iv_price_img);
        description = (TextView) header.findViewById(R.id.tv_description);
        // Both modes hide the market-price line. Mode 2 hides the price image and labels the price
        // as points. Other modes show the price image and hide the price label.
        if (getIntent().getIntExtra("from", -1) == 2) {
            ll_price_market.setVisibility(View.GONE);
            priceImg.setVisibility(View.GONE);
            priceType.setText("积分");
        } else {
            ll_price_market.setVisibility(View.GONE);
            priceImg.setVisibility(View.VISIBLE);
            priceType.setVisibility(View.GONE);
            priceType.setText("优惠价");
        }

        // The sales, origin and shipping row, filled by initDetailData.
        maybeHide = (LinearLayout) header.findViewById(R.id.ll_maybe_hide);
        maybeHide.setVisibility(View.VISIBLE);
        salaNum = (TextView) header.findViewById(R.id.tv_sale_num);
        address = (TextView) header.findViewById(R.id.tv_address);
        express = (TextView) header.findViewById(R.id.tv_express);

        // The review section is hidden in mode 2 and shown otherwise; setValuate fills it either
        // way.
        maybeHideEvalvate = (LinearLayout) header.findViewById(R.id.ll_maybe_hide_evaluate);
        if (getIntent().getIntExtra("from", -1) == 2) {
            maybeHideEvalvate.setVisibility(View.GONE);
        } else {
            maybeHideEvalvate.setVisibility(View.VISIBLE);
        }
        evaluate = (RelativeLayout) header.findViewById(R.id.ll_title_evaluate);
        evaluateMore = (TextView) header.findViewById(R.id.tv_evaluate_more);
        noEvaluate = (TextView) header.findViewById(R.id.tv_no_evaluate);
        // Tapping the review title opens the full review list with evaluateListBeans.
        evaluate.setOnClickListener(this);
        evaluateListOne = (LinearLayout) header.findViewById(R.id.ll_list_evaluate_one);
        evaluateHeadPic = (CircleImageView) header.findViewById(R.id.image_evaluate_head_pic_one);
        evaluateNickname = (TextView) header.findViewById(R.id.tv_evaluate_nickname_one);
        evaluateTime = (TextView) header.findViewById(R.id.tv_evaluate_time_one);
        evaluateDescription = (TextView) header.findViewById(R.id.tv_evaluate_description_one);
        evaluatePics = (GridViewExtend) header.findViewById(R.id.gv_evaluate_one);
        evaluateReply = (LinearLayout) header.findViewById(R.id.ll_evaluate_reply);
        evaluateReplyComment = (TextView) header.findViewById(R.id.tv_evaluate_reply_comment);

        evaluateListTwo = (LinearLayout) header.findViewById(R.id.ll_list_evaluate_two);
        evaluateHeadPicTwo = (CircleImageView) header.findViewById(R.id.image_evaluate_head_pic_two);
        evaluateNicknameTwo = (TextView) header.findViewById(R.id.tv_evaluate_nickname_two);
        evaluateTimeTwo = (TextView) header.findViewById(R.id.tv_evaluate_time_two);
        evaluateDescriptionTwo = (TextView) header.findViewById(R.id.tv_evaluate_description_two);
        evaluatePicsTwo = (GridViewExtend) header.findViewById(R.id.gv_evaluate_two);
        evaluateReplyTwo = (LinearLayout) header.findViewById(R.id.ll_evaluate_reply_two);
        evaluateReplyCommentTwo = (TextView) header.findViewById(R.id.tv_evaluate_reply_comment_two);
        evaluateLine = (ImageView) header.findViewById(R.id.iv_line);
        // Row containers for the chip grid; setCate shows only as many rows as the category count
        // needs.
        one = (LinearLayout) header.findViewById(R.id.ll_one);
        two = (LinearLayout) header.findViewById(R.id.ll_two);
        three = (LinearLayout) header.findViewById(R.id.ll_three);
        four = (LinearLayout) header.findViewById(R.id.ll_four);
        five = (LinearLayout) header.findViewById(R.id.ll_five);

        tv1 = (TextView) header.findViewById(R.id.tv_1);
        tv2 = (TextView) header.findViewById(R.id.tv_2);
        tv3 = (TextView) header.findViewById(R.id.tv_3);

        tv21 = (TextView) header.findViewById(R.id.tv_21);
        tv22 = (TextView) header.findViewById(R.id.tv_22);
        tv23 = (TextView) header.findViewById(R.id.tv_23);

        tv31 = (TextView) header.findViewById(R.id.tv_31);
        tv32 = (TextView) header.findViewById(R.id.tv_32);
        tv33 = (TextView) header.findViewById(R.id.tv_33);

        tv41 = (TextView) header.findViewById(R.id.tv_41);
        tv42 = (TextView) header.findViewById(R.id.tv_42);
        tv43 = (TextView) header.findViewById(R.id.tv_43);

        tv51 = (TextView) header.findViewById(R.id.tv_51);
        tv52 = (TextView) header.findViewById(R.id.tv_52);
        tv53 = (TextView) header.findViewById(R.id.tv_53);

        // Every chip routes to onClick, where its id selects it and sets textNum.
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv21.setOnClickListener(this);
        tv22.setOnClickListener(this);
        tv23.setOnClickListener(this);
        tv31.setOnClickListener(this);
        tv32.setOnClickListener(this);
        tv33.setOnClickListener(this);
        tv41.setOnClickListener(this);
        tv42.setOnClickListener(this);
        tv43.setOnClickListener(this);
        tv51.setOnClickListener(this);
        tv52.setOnClickListener(this);
        tv53.setOnClickListener(this);

        // The header is added here, before successHandle sets the list's adapter; on platforms
        // before API 19, addHeaderView must come before setAdapter.
        listView.addHeaderView(header);
    }

    @Override
    protected void onResume() {
        // Runs on first show and on every return, so the cart count and product data reload after
        // the login, cart or exchange screens close.
        super.onResume();
        ProgressHomeDialogUtil.showLoading(this);
        // Re-enables pay, which the pay click or a pending login may have left disabled.
        pay.setFocusable(true);
        pay.setClickable(true);
        // The cart count and the product detail are requested together. Whichever reply comes
        // first dismisses the loading dialog, and the detail reply rebuilds the whole header. The
        // product id comes from the "id" extra.
        ShopModule.getInstance().getCartNum(new ResultHandler(SHOP_CART_NUM), "0");
        ShopModule.getInstance().getProductsDetails(new ResultHandler(SLLOVE_DETAIL), getIntent().getStringExtra("id"), "1");
    }

    @Override
    public void onClick(View v) {
        // Routes each tap by view id. The cart, contact and pay paths read presellDetailsBean and
        // the "from" extra. Chip taps only change chip styling and textNum.
        switch (v.getId()) {
            case R.id.iv_to_top:
                // Smooth-scrolls back to the header; onScroll then hides the button once the
                // header reaches Y 0.
                listView.smoothScrollToPosition(0);
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.share_btn:
                // Passes the current bean, which is null if the detail reply has not arrived yet.
                Intent intent = new Intent(this, SLLoveDetailShare.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", presellDetailsBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_presell_custom://拨打客服电话
                // No bean means no number to call, so the tap is ignored.
                if (presellDetailsBean == null) {
                    break;
                }
                // "".equals runs first and is false for null. A null number therefore still
                // reaches the null test and shows the no-phone message instead of calling.
                if (!"".equals(presellDetailsBean.getWangwang()) && presellDetailsBean.getWangwang() != null) {
                    callPhone(presellDetailsBean.getWangwang());
                } else {
                    showText("该商家暂未开通电话");
                }

                break;
            case R.id.ll_shop_cart://进入购物车
                // In mode 2 the cart icon acts as a contact button, with the same checks as the
                // presell contact row.
                if (getIntent().getIntExtra("from", -1) == 2) {
                    if (presellDetailsBean == null) {
                        break;
                    }
                    if (!"".equals(presellDetailsBean.getWangwang()) && presellDetailsBean.getWangwang() != null) {
                        callPhone(presellDetailsBean.getWangwang());
                    } else {
                        showText("该商家暂未开通电话");
                    }
                } else {
                    // A token that is null or empty counts as logged out, and the tap opens login
                    // instead of the cart.
                    if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
                        Intent intentCart = new Intent(this, ShopCart.class);
                        startActivity(intentCart);
                    } else {
                        Intent intentLogin = new Intent(this, LoginAndRegister.class);
                        startActivity(intentLogin);
                    }
                }
                break;
            case R.id.ll_custom://加入购物车
                if (presellDetailsBean == null) {
                    break;
                }
                // In mode 2 this button is also the phone contact.
                if (getIntent().getIntExtra("from", -1) == 2) {
                    if (!"".equals(presellDetailsBean.getWangwang()) && presellDetailsBean.getWangwang() != null) {
                        callPhone(presellDetailsBean.getWangwang());
                    } else {
                        showText("该商家暂未开通电话");
                    }
                } else {
                    // Stock left is num minus sale_num, both parsed as integers. For example, num
                    // "20" and sale_num "20" give 0, so the sold-out message shows and no request
                    // is made.
                    int totalNum = Integer.parseInt(presellDetailsBean.getNum()) - Integer.parseInt(presellDetailsBean.getSale_num());
                    if (totalNum <= 0) {
                        showText("已售罄");
                        return;
                    }
                    // Adds one unit with the selected chip's category name, or an empty name when
                    // the product has no categories; the reply arrives as ADD_TO_CART.
                    if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
                        ShopModule.getInstance().addToCart(new ResultHandler(ADD_TO_CART), presellDetailsBean.getId(), "1",
                                listCate != null && listCate.size() > 0 ? listCate.get(textNum).getCategoryName() : "");
                    } else {
                        Intent intent1 = new Intent(this, LoginAndRegister.class);
                        startActivity(intent1);
                    }
                }
                break;
            // Pay is disabled before any work so repeated taps cannot start a second ifLogin
            // request. It is enabled again on sold out, on an error here, after a successful
            // IF_LOGIN, and in onResume. After the login screen is opened, or after an IF_LOGIN failure, it stays
            // disabled until the activity resumes.
            case R.id.ll_pay:
                try {
                    pay.setFocusable(false);
                    pay.setClickable(false);
                    // This path reads sold out from the surplus_num field as the exact text "0".
                    // The cart path computes it from num and sale_num instead.
                    if (TextUtils.equals(presellDetailsBean.getSurplus_num(), "0")) {
                        showText("已售罄");
                        pay.setFocusable(true);
                        pay.setClickable(true);
                        return;
                    }
                    // With a token, ifLogin checks the session, and its IF_LOGIN reply opens the
                    // exchange screen.
                    if (!TextUtils.isEmpty(App.getInstance().getToken())) {
                        HomeModule.getInstance().ifLogin(new ResultHandler(PresellDetails.IF_LOGIN));
                    } else {
                        Intent intentLogin = new Intent(this, LoginAndRegister.class);
                        startActivity(intentLogin);
                    }

                } catch (Exception e) {
                    // Any exception here, such as a null bean before the detail loads, is logged
                    // and pay is enabled again.
                    e.printStackTrace();
                    pay.setFocusable(true);
                    pay.setClickable(true);
                }
                break;
            // Every chip case follows one pattern. The tapped chip gets shape2 with white text,
            // every other chip gets shape1 with black text, and textNum becomes the chip's index,
            // 3 × (row − 1) + (column − 1). For tv_1 that is 0; for tv_32 it is 3 × 2 + 1 = 7.
            case R.id.tv_1:
                tv1.setBackgroundResource(R.drawable.shape2);
                tv1.setTextColor(getResources().getColor(R.color.white));
                tv2.setBackgroundResource(R.drawable.shape1);
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setBackgroundResource(R.drawable.shape1);
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv21.setBackgroundResource(R.drawable.shape1);
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setBackgroundResource(R.drawable.shape1);
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setBackgroundResource(R.drawable.shape1);
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv31.setBackgroundResource(R.drawable.shape1);
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setBackgroundResource(R.drawable.shape1);
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setBackgroundResource(R.drawable.shape1);
                tv33.setTextColor(getResources().getColor(R.color.black));
                tv41.setBackgroundResource(R.drawable.shape1);
                tv41.setTextColor(getResources().getColor(R.color.black));
                tv42.setBackgroundResource(R.drawable.shape1);
                tv42.setTextColor(getResources().getColor(R.color.black));
                tv43.setBackgroundResource(R.drawable.shape1);
                tv43.setTextColor(getResources().getColor(R.color.black));
                tv51.setBackgroundResource(R.drawable.shape1);
                tv51.setTextColor(getResources().getColor(R.color.black));
                tv52.setBackgroundResource(R.drawable.shape1);
                tv52.setTextColor(getResources().getColor(R.color.black));
                tv53.setBackgroundResource(R.drawable.shape1);
                tv53.setTextColor(getResources().getColor(R.color.black));
                textNum = 0;
                break;
            case R.id.tv_2:
                tv1.setBackgroundResource(R.drawable.shape1);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setBackgroundResource(R.drawable.shape2);
                tv2.setTextColor(getResources().getColor(R.color.white));
                tv3.setBackgroundResource(R.drawable.shape1);
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv21.setBackgroundResource(R.drawable.shape1);
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setBackgroundResource(R.drawable.shape1);
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setBackgroundResource(R.drawable.shape1);
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv31.setBackgroundResource(R.drawable.shape1);
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setBackgroundResource(R.drawable.shape1);
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setBackgroundResource(R.drawable.shape1);
                tv33.setTextColor(getResources().getColor(R.color.black));
                tv41.setBackgroundResource(R.drawable.shape1);
                tv41.setTextColor(getResources().getColor(R.color.black));
                tv42.setBackgroundResource(R.drawable.shape1);
                tv42.setTextColor(getResources().getColor(R.color.black));
                tv43.setBackgroundResource(R.drawable.shape1);
                tv43.setTextColor(getResources().getColor(R.color.black));
                tv51.setBackgroundResource(R.drawable.shape1);
                tv51.setTextColor(getResources().getColor(R.color.black));
                tv52.setBackgroundResource(R.drawable.shape1);
                tv52.setTextColor(getResources().getColor(R.color.black));
                tv53.setBackgroundResource(R.drawable.shape1);
                tv53.setTextColor(getResources().getColor(R.color.black));
                textNum = 1;
                break;
            case R.id.tv_3:
                tv1.setBackgroundResource(R.drawable.shape1);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setBackgroundResource(R.drawable.shape1);
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setBackgroundResource(R.drawable.shape2);
                tv3.setTextColor(getResources().getColor(R.color.white));
                tv21.setBackgroundResource(R.drawable.shape1);
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setBackgroundResource(R.drawable.shape1);
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setBackgroundResource(R.drawable.shape1);
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv31.setBackgroundResource(R.drawable.shape1);
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setBackgroundResource(R.drawable.shape1);
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setBackgroundResource(R.drawable.shape1);
                tv33.setTextColor(getResources().getColor(R.color.black));
                tv41.setBackgroundResource(R.drawable.shape1);
                tv41.setTextColor(getResources().getColor(R.color.black));
                tv42.setBackgroundResource(R.drawable.shape1);
                tv42.setTextColor(getResources().getColor(R.color.black));
                tv43.setBackgroundResource(R.drawable.shape1);
                tv43.setTextColor(getResources().getColor(R.color.black));
                tv51.setBackgroundResource(R.drawable.shape1);
                tv51.setTextColor(getResources().getColor(R.color.black));
                tv52.setBackgroundResource(R.drawable.shape1);
                tv52.setTextColor(getResources().getColor(R.color.black));
                tv53.setBackgroundResource(R.drawable.shape1);
                tv53.setTextColor(getResources().getColor(R.color.black));
                textNum = 2;
                break;
            // The second row starts at index 3.
            case R.id.tv_21:
                tv1.setBackgroundResource(R.drawable.shape1);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setBackgroundResource(R.drawable.shape1);
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setBackgroundResource(R.drawable.shape1);
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv21.setBackgroundResource(R.drawable.shape2);
                tv21.setTextColor(getResources().getColor(R.color.white));
                tv22.setBackgroundResource(R.drawable.shape1);
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setBackgroundResource(R.drawable.shape1);
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv31.setBackgroundResource(R.drawable.shape1);
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setBackgroundResource(R.drawable.shape1);
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setBackgroundResource(R.drawable.shape1);
                tv33.setTextColor(getResources().getColor(R.color.black));
                tv41.setBackgroundResource(R.drawable.shape1);
                tv41.setTextColor(getResources().getColor(R.color.black));
                tv42.setBackgroundResource(R.drawable.shape1);
                tv42.setTextColor(getResources().getColor(R.color.black));
                tv43.setBackgroundResource(R.drawable.shape1);
                tv43.setTextColor(getResources().getColor(R.color.black));
                tv51.setBackgroundResource(R.drawable.shape1);
                tv51.setTextColor(getResources().getColor(R.color.black));
                tv52.setBackgroundResource(R.drawable.shape1);
                tv52.setTextColor(getResources().getColor(R.color.black));
                tv53.setBackgroundResource(R.drawable.shape1);
                tv53.setTextColor(getResources().getColor(R.color.black));
                textNum = 3;
                break;
            case R.id.tv_22:
                tv1.setBackgroundResource(R.drawable.shape1);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setBackgroundResource(R.drawable.shape1);
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setBackgroundResource(R.drawable.shape1);
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv21.setBackgroundResource(R.drawable.shape1);
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setBackgroundResource(R.drawable.shape2);
                tv22.setTextColor(getResources().getColor(R.color.white));
                tv23.setBackgroundResource(R.drawable.shape1);
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv31.setBackgroundResource(R.drawable.shape1);
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setBackgroundResource(R.drawable.shape1);
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setBackgroundResource(R.drawable.shape1);
                tv33.setTextColor(getResources().getColor(R.color.black));
                tv41.setBackgroundResource(R.drawable.shape1);
                tv41.setTextColor(getResources().getColor(R.color.black));
                tv42.setBackgroundResource(R.drawable.shape1);
                tv42.setTextColor(getResources().getColor(R.color.black));
                tv43.setBackgroundResource(R.drawable.shape1);
                tv43.setTextColor(getResources().getColor(R.color.black));
                tv51.setBackgroundResource(R.drawable.shape1);
                tv51.setTextColor(getResources().getColor(R.color.black));
                tv52.setBackgroundResource(R.drawable.shape1);
                tv52.setTextColor(getResources().getColor(R.color.black));
                tv53.setBackgroundResource(R.drawable.shape1);
                tv53.setTextColor(getResources().getColor(R.color.black));
                textNum = 4;
                break;
            case R.id.tv_23:
                tv1.setBackgroundResource(R.drawable.shape1);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setBackgroundResource(R.drawable.shape1);
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setBackgroundResource(R.drawable.shape1);
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv21.setBackgroundResource(R.drawable.shape1);
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setBackgroundResource(R.drawable.shape1);
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setBackgroundResource(R.drawable.shape2);
                tv23.setTextColor(getResources().getColor(R.color.white));
                tv31.setBackgroundResource(R.drawable.shape1);
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setBackgroundResource(R.drawable.shape1);
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setBackgroundResource(R.drawable.shape1);
                tv33.setTextColor(getResources().getColor(R.color.black));
                tv41.setBackgroundResource(R.drawable.shape1);
                tv41.setTextColor(getResources().getColor(R.color.black));
                tv42.setBackgroundResource(R.drawable.shape1);
                tv42.setTextColor(getResources().getColor(R.color.black));
                tv43.setBackgroundResource(R.drawable.shape1);
                tv43.setTextColor(getResources().getColor(R.color.black));
                tv51.setBackgroundResource(R.drawable.shape1);
                tv51.setTextColor(getResources().getColor(R.color.black));
                tv52.setBackgroundResource(R.drawable.shape1);
                tv52.setTextColor(getResources().getColor(R.color.black));
                tv53.setBackgroundResource(R.drawable.shape1);
                tv53.setTextColor(getResources().getColor(R.color.black));
                textNum = 5;
                break;
            // The third row starts at index 6.
            case R.id.tv_31:
                tv1.setBackgroundResource(R.drawable.shape1);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setBackgroundResource(R.drawable.shape1);
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setBackgroundResource(R.drawable.shape1);
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv21.setBackgroundResource(R.drawable.shape1);
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setBackgroundResource(R.drawable.shape1);
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setBackgroundResource(R.drawable.shape1);
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv31.setBackgroundResource(R.drawable.shape2);
                tv31.setTextColor(getResources().getColor(R.color.white));
                tv32.setBackgroundResource(R.drawable.shape1);
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setBackgroundResource(R.drawable.shape1);
                tv33.setTextColor(getResources().getColor(R.color.black));
                tv41.setBackgroundResource(R.drawable.shape1);
                tv41.setTextColor(getResources().getColor(R.color.black));
                tv42.setBackgroundResource(R.drawable.shape1);
                tv42.setTextColor(getResources().getColor(R.color.black));
                tv43.setBackgroundResource(R.drawable.shape1);
                tv43.setTextColor(getResources().getColor(R.color.black));
                tv51.setBackgroundResource(R.drawable.shape1);
                tv51.setTextColor(getResources().getColor(R.color.black));
                tv52.setBackgroundResource(R.drawable.shape1);
                tv52.setTextColor(getResources().getColor(R.color.black));
                tv53.setBackgroundResource(R.drawable.shape1);
                tv53.setTextColor(getResources().getColor(R.color.black));
                textNum = 6;
                break;
            case R.id.tv_32:
                tv1.setBackgroundResource(R.drawable.shape1);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setBackgroundResource(R.drawable.shape1);
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setBackgroundResource(R.drawable.shape1);
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv21.setBackgroundResource(R.drawable.shape1);
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setBackgroundResource(R.drawable.shape1);
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setBackgroundResource(R.drawable.shape1);
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv31.setBackgroundResource(R.drawable.shape1);
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setBackgroundResource(R.drawable.shape2);
                tv32.setTextColor(getResources().getColor(R.color.white));
                tv33.setBackgroundResource(R.drawable.shape1);
                tv33.setTextColor(getResources().getColor(R.color.black));
                tv41.setBackgroundResource(R.drawable.shape1);
                tv41.setTextColor(getResources().getColor(R.color.black));
                tv42.setBackgroundResource(R.drawable.shape1);
                tv42.setTextColor(getResources().getColor(R.color.black));
                tv43.setBackgroundResource(R.drawable.shape1);
                tv43.setTextColor(getResources().getColor(R.color.black));
                tv51.setBackgroundResource(R.drawable.shape1);
                tv51.setTextColor(getResources().getColor(R.color.black));
                tv52.setBackgroundResource(R.drawable.shape1);
                tv52.setTextColor(getResources().getColor(R.color.black));
                tv53.setBackgroundResource(R.drawable.shape1);
                tv53.setTextColor(getResources().getColor(R.color.black));
                textNum = 7;
                break;
            case R.id.tv_33:
                tv1.setBackgroundResource(R.drawable.shape1);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setBackgroundResource(R.drawable.shape1);
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setBackgroundResource(R.drawable.shape1);
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv21.setBackgroundResource(R.drawable.shape1);
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setBackgroundResource(R.drawable.shape1);
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setBackgroundResource(R.drawable.shape1);
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv31.setBackgroundResource(R.drawable.shape1);
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setBackgroundResource(R.drawable.shape1);
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setBackgroundResource(R.drawable.shape2);
                tv33.setTextColor(getResources().getColor(R.color.white));
                tv41.setBackgroundResource(R.drawable.shape1);
                tv41.setTextColor(getResources().getColor(R.color.black));
                tv42.setBackgroundResource(R.drawable.shape1);
                tv42.setTextColor(getResources().getColor(R.color.black));
                tv43.setBackgroundResource(R.drawable.shape1);
                tv43.setTextColor(getResources().getColor(R.color.black));
                tv51.setBackgroundResource(R.drawable.shape1);
                tv51.setTextColor(getResources().getColor(R.color.black));
                tv52.setBackgroundResource(R.drawable.shape1);
                tv52.setTextColor(getResources().getColor(R.color.black));
                tv53.setBackgroundResource(R.drawable.shape1);
                tv53.setTextColor(getResources().getColor(R.color.black));
                textNum = 8;
                break;
            // The fourth row covers indices 9 to 11.
            case R.id.tv_41:
                tv1.setBackgroundResource(R.drawable.shape1);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setBackgroundResource(R.drawable.shape1);
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setBackgroundResource(R.drawable.shape1);
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv21.setBackgroundResource(R.drawable.shape1);
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setBackgroundResource(R.drawable.shape1);
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setBackgroundResource(R.drawable.shape1);
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv31.setBackgroundResource(R.drawable.shape1);
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setBackgroundResource(R.drawable.shape1);
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setBackgroundResource(R.drawable.shape1);
                tv33.setTextColor(getResources().getColor(R.color.black));
                tv41.setBackgroundResource(R.drawable.shape2);
                tv41.setTextColor(getResources().getColor(R.color.white));
                tv42.setBackgroundResource(R.drawable.shape1);
                tv42.setTextColor(getResources().getColor(R.color.black));
                tv43.setBackgroundResource(R.drawable.shape1);
                tv43.setTextColor(getResources().getColor(R.color.black));
                tv51.setBackgroundResource(R.drawable.shape1);
                tv51.setTextColor(getResources().getColor(R.color.black));
                tv52.setBackgroundResource(R.drawable.shape1);
                tv52.setTextColor(getResources().getColor(R.color.black));
                tv53.setBackgroundResource(R.drawable.shape1);
                tv53.setTextColor(getResources().getColor(R.color.black));
                textNum = 9;
                break;
            case R.id.tv_42:
                tv1.setBackgroundResource(R.drawable.shape1);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setBackgroundResource(R.drawable.shape1);
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setBackgroundResource(R.drawable.shape1);
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv21.setBackgroundResource(R.drawable.shape1);
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setBackgroundResource(R.drawable.shape1);
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setBackgroundResource(R.drawable.shape1);
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv31.setBackgroundResource(R.drawable.shape1);
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setBackgroundResource(R.drawable.shape1);
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setBackgroundResource(R.drawable.shape1);
                tv33.setTextColor(getResources().getColor(R.color.black));
                tv41.setBackgroundResource(R.drawable.shape1);
                tv41.setTextColor(getResources().getColor(R.color.black));
                tv42.setBackgroundResource(R.drawable.shape2);
                tv42.setTextColor(getResources().getColor(R.color.white));
                tv43.setBackgroundResource(R.drawable.shape1);
                tv43.setTextColor(getResources().getColor(R.color.black));
                tv51.setBackgroundResource(R.drawable.shape1);
                tv51.setTextColor(getResources().getColor(R.color.black));
                tv52.setBackgroundResource(R.drawable.shape1);
                tv52.setTextColor(getResources().getColor(R.color.black));
                tv53.setBackgroundResource(R.drawable.shape1);
                tv53.setTextColor(getResources().getColor(R.color.black));
                textNum = 10;
                break;
            case R.id.tv_43:
                tv1.setBackgroundResource(R.drawable.shape1);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setBackgroundResource(R.drawable.shape1);
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setBackgroundResource(R.drawable.shape1);
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv21.setBackgroundResource(R.drawable.shape1);
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setBackgroundResource(R.drawable.shape1);
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setBackgroundResource(R.drawable.shape1);
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv31.setBackgroundResource(R.drawable.shape1);
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setBackgroundResource(R.drawable.shape1);
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setBackgroundResource(R.drawable.shape1);
                tv33.setTextColor(getResources().getColor(R.color.black));
                tv41.setBackgroundResource(R.drawable.shape1);
                tv41.setTextColor(getResources().getColor(R.color.black));
                tv42.setBackgroundResource(R.drawable.shape1);
                tv42.setTextColor(getResources().getColor(R.color.black));
                tv43.setBackgroundResource(R.drawable.shape2);
                tv43.setTextColor(getResources().getColor(R.color.white));
                tv51.setBackgroundResource(R.drawable.shape1);
                tv51.setTextColor(getResources().getColor(R.color.black));
                tv52.setBackgroundResource(R.drawable.shape1);
                tv52.setTextColor(getResources().getColor(R.color.black));
                tv53.setBackgroundResource(R.drawable.shape1);
                tv53.setTextColor(getResources().getColor(R.color.black));
                textNum = 11;
                break;
            // The fifth row starts at index 12.
            case R.id.tv_51:
                tv1.setBackgroundResource(R.drawable.shape1);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setBackgroundResource(R.drawable.shape1);
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setBackgroundResource(R.drawable.shape1);
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv21.setBackgroundResource(R.drawable.shape1);
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setBackgroundResource(R.drawable.shape1);
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setBackgroundResource(R.drawable.shape1);
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv31.setBackgroundResource(R.drawable.shape1);
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setBackgroundResource(R.drawable.shape1);
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setBackgroundResource(R.drawable.shape1);
                tv33.setTextColor(getResources().getColor(R.color.black));
                tv41.setBackgroundResource(R.drawable.shape1);
                tv41.setTextColor(getResources().getColor(R.color.black));
                tv42.setBackgroundResource(R.drawable.shape1);
                tv42.setTextColor(getResources().getColor(R.color.black));
                tv43.setBackgroundResource(R.drawable.shape1);
                tv43.setTextColor(getResources().getColor(R.color.black));
                tv51.setBackgroundResource(R.drawable.shape2);
                tv51.setTextColor(getResources().getColor(R.color.white));
                tv52.setBackgroundResource(R.drawable.shape1);
                tv52.setTextColor(getResources().getColor(R.color.black));
                tv53.setBackgroundResource(R.drawable.shape1);
                tv53.setTextColor(getResources().getColor(R.color.black));
                textNum = 12;
                break;
            // Gives the same result as the other chip cases, using setChipUnselected for the
            // unselected chips; the index is 3 × 4 + 1 = 13.
            case R.id.tv_52:
                setChipUnselected(tv1);
                setChipUnselected(tv2);
                setChipUnselected(tv3);

                setChipUnselected(tv21);
                setChipUnselected(tv22);
                setChipUnselected(tv23);

                setChipUnselected(tv31);
                setChipUnselected(tv32);
                setChipUnselected(tv33);

                setChipUnselected(tv41);
                setChipUnselected(tv42);
                setChipUnselected(tv43);

                setChipUnselected(tv51);
                tv52.setBackgroundResource(R.drawable.shape2);
                tv52.setTextColor(getResources().getColor(R.color.white));
                tv53.setBackgroundResource(R.drawable.shape1);
                tv53.setTextColor(getResources().getColor(R.color.black));
                textNum = 13;
                break;
            case R.id.tv_53:
                tv1.setBackgroundResource(R.drawable.shape1);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setBackgroundResource(R.drawable.shape1);
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setBackgroundResource(R.drawable.shape1);
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv21.setBackgroundResource(R.drawable.shape1);
                tv21.setTextColor(getResources().getColor(R.color.black));
                tv22.setBackgroundResource(R.drawable.shape1);
                tv22.setTextColor(getResources().getColor(R.color.black));
                tv23.setBackgroundResource(R.drawable.shape1);
                tv23.setTextColor(getResources().getColor(R.color.black));
                tv31.setBackgroundResource(R.drawable.shape1);
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setBackgroundResource(R.drawable.shape1);
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setBackgroundResource(R.drawable.shape1);
                tv33.setTextColor(getResources().getColor(R.color.black));
                tv41.setBackgroundResource(R.drawable.shape1);
                tv41.setTextColor(getResources().getColor(R.color.black));
                tv42.setBackgroundResource(R.drawable.shape1);
                tv42.setTextColor(getResources().getColor(R.color.black));
                tv43.setBackgroundResource(R.drawable.shape1);
                tv43.setTextColor(getResources().getColor(R.color.black));
                tv51.setBackgroundResource(R.drawable.shape1);
                tv51.setTextColor(getResources().getColor(R.color.black));
                tv52.setBackgroundResource(R.drawable.shape1);
                tv52.setTextColor(getResources().getColor(R.color.black));
                tv53.setBackgroundResource(R.drawable.shape2);
                tv53.setTextColor(getResources().getColor(R.color.white));
                textNum = 14;
                break;
            case R.id.ll_title_evaluate:
                // The cast holds because evaluateListBeans is always the ArrayList it was created
                // as.
                startActivity(new Intent(this, ValuateList.class).putExtra("listBean", (Serializable) evaluateListBeans));
                break;
        }
    }

    /**
     * The unselected chip look used by every chip case: shape1 background and black text.
     */
    private void setChipUnselected(TextView tv) {
        tv.setBackgroundResource(R.drawable.shape1);
        tv.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * 获取ListView头部相对于手机顶部屏幕的Y值
     */
    private float getHeaderY() {
        // Child 0 is the first visible row, which is the header while firstVisibleItem is 0. Its Y
        // is 0 when it sits flush with the list top and negative once it is partly scrolled off.
        View headerView = listView.getChildAt(0);
        if (headerView != null) {
            return headerView.getY();
        }
        // Returns -1 for a list with no children, so onScroll treats it as not at the top.
        return -1;
    }

    /**
     * 设置图片是否显示
     */
    private void setViewpageShow(List<SendFlashDetailTopPicBean> top) {
        // A null or empty picture list hides the whole pager area. Otherwise the pages and dots
        // are rebuilt, and a new adapter and listener replace any from an earlier load.
        if (top != null && top.size() != 0) {
            headerViewpager.setVisibility(View.VISIBLE);
            if (top.size() > 0) {
                detailRedPoint.setVisibility(View.VISIBLE);
            }
            // initImgData must run before setAdapter, because MyAdapter.getCount reads the images
            // list it builds.
            initImgData(top);
            viewPager.setAdapter(new MyAdapter());
            viewPager.setOnPageChangeListener(new MyPageChangeListener());
        } else {
            headerViewpager.setVisibility(View.GONE);
        }
    }

    /**
     * 获取轮播图片
     */
    private void initImgData(List<SendFlashDetailTopPicBean> urlStringArray) {
        // Old dots are removed so that a reload after onResume does not add a second set.
        detailPoints.removeAllViews();
        images = new ArrayList<ImageView>();
        for (int i = 0; i < urlStringArray.size(); i++) {
            final String picPath = urlStringArray.get(i).getPic();
            final ImageView imageView = new ImageView(this);

            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Paths ending in .gif or .GIF go to Glide as animated GIFs; other paths go to
            // Universal Image Loader. Both append the path to NetworkConstants.IMG_SERVE.
            if (picPath.endsWith(".gif") || picPath.endsWith(".GIF")) {
                Glide.with(this).load(NetworkConstants.IMG_SERVE + picPath).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            } else {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + picPath, imageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // When a bitmap arrives, the view is resized to width × width, shown with
                        // center crop and given the bitmap. The other listener callbacks do
                        // nothing.
                        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                        lp.width = width;
                        lp.height = lp.width;
                        imageView.setLayoutParams(lp);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
            // Page order follows list order, so page i shows picture i and matches dot i.
            images.add(imageView);

            // 加入小圆点
            View pointView = new View(this);
            pointView.setBackgroundResource(R.drawable.detail_uncheck_point);
            // Each dot is a square imgLength pixels wide, and every dot after the first gets a
            // left margin of the same size. Dot i therefore starts at 2 × i × imgLength; with
            // imgLength 10 the dots start at 0, 20 and 40.
            int imgLength = DipToPx.dip2px(this, 5);
            // This local params shadows the square field params for the rest of the loop body; the
            // image above has already taken the field.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgLength, imgLength);

            if (i != 0)
                params.leftMargin = imgLength;
            pointView.setLayoutParams(params);
            detailPoints.addView(pointView);
        }
    }

    /**
     * Pager adapter over the prebuilt images list. Each position always gets the same ImageView
     * object.
     */
    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is reused, not created, so it must leave its container before it is added
            // again; destroyItem removes it when the pager drops the page.
            ImageView imageView = images.get(position);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The pages are the views themselves, so an identity comparison is enough.
            return view == object;
        }
    }

    /**
     * Records currentItem and slides the red dot along the row of dots as the user swipes.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            currentItem = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 改变红点的横向位置
            int redMoveX = 0;
            // Adding the swipe fraction to the position gives a continuous page coordinate;
            // position 1 with offset 0.5 is 1.5.
            float positionX = position + positionOffset;
            try {
                // One page moves the red dot by dip2px(this, 10) pixels; if that returns 20,
                // coordinate 1.5 gives a left margin of 30. The dot lines up with the dot row when
                // this step equals twice the dot size used in initImgData.
                redMoveX = (int) (positionX * DipToPx.dip2px(PresellDetails.this, 10));

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The red dot's params are cast to RelativeLayout.LayoutParams, so its parent in the
            // header layout must be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailRedPoint.getLayoutParams();
            params.leftMargin = redMoveX;
            detailRedPoint.setLayoutParams(params);
        }
    }

    /**
     * 拨打电话
     */
    private void callPhone(final String tel) {
        // Null or empty numbers return before any dialog opens; TextUtils.isEmpty also treats null
        // as empty.
        if (tel == null || TextUtils.isEmpty(tel)) {
            return;
        }
        // Shows the number in a confirm dialog. OK tries to dial, and Cancel only dismisses.
        new DialogCommon(this).setMessage(tel).setTitle("拨打电话").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialogCommen) {
                if (tel != null) {
                    // ACTION_CALL dials at once, so it needs the CALL_PHONE runtime permission
                    // from API 23 on.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                    //判断动态权限
                    if (ActivityCompat.checkSelfPermission(PresellDetails.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // Without the permission, the dialog closes and the permission is
                        // requested; both branches make the same request.
                        // onRequestPermissionsResult reopens this dialog on grant, so the user
                        // confirms the call a second time.
                        dialogCommen.dismiss();
                        if (ActivityCompat.shouldShowRequestPermissionRationale(PresellDetails.this, Manifest.permission.CALL_PHONE)) {
                            ActivityCompat.requestPermissions(PresellDetails.this, new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                            return;
                        } else {
                            //申请权限
                            ActivityCompat.requestPermissions(PresellDetails.this, new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                            return;
                        }
                    }
                    // Reached only when the permission is already granted.
                    startActivity(intent);
                }
                dialogCommen.dismiss();
            }

            @Override
            public void calcelClick(DialogCommon dialogCommen) {
                dialogCommen.dismiss();
            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The dialog that asked for permission was opened from a handler that first
                    // checked the bean, so the bean is normally set by the time this grant
                    // arrives.
                    callPhone(presellDetailsBean.getWangwang());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        // The base class sees every reply first; each tag is then handled here.
        super.successHandle(obj, netNum);
        switch (netNum) {
            case SLLOVE_DETAIL:
                // Stops the loading started in onResume; the cart-count reply may already have
                // done this.
                ProgressHomeDialogUtil.dismiss(this);
                // Clearing first makes a reload after onResume replace the old pictures instead of
                // appending to them.
                topPicList.clear();
                // presellDetailsBean must be set before initDetailData, which reads the field as
                // well as its argument.
                presellDetailsBean = (SendFlashDetailBean) obj;
                topPics = presellDetailsBean.getPicMainList();
                topPicList.addAll(topPics);
                // Builds the header in this order: pictures, then price and shipping text. The
                // bean's picture list then becomes the list adapter under the header, followed by
                // the chips and reviews.
                setViewpageShow(topPicList);
                initDetailData(presellDetailsBean);

                adapter = new SLLoveDetailAdapter(presellDetailsBean.getPicList(), this);
                listView.setAdapter(adapter);
                //分类
                listCate = presellDetailsBean.getCategoryList();
                setCate(presellDetailsBean.getCategoryList());

                // The list is cleared and refilled rather than replaced, so it stays the
                // Serializable ArrayList passed by the review-title click.
                evaluateListBeans.clear();
                evaluateListBeans.addAll(presellDetailsBean.getEvaluateList());
                setValuate(evaluateListBeans);

                // The sold-out mark shows when num minus sale_num is zero or less; num "50" and
                // sale_num "50" give 0.
                if (Integer.parseInt(presellDetailsBean.getNum()) - Integer.parseInt(presellDetailsBean.getSale_num()) <= 0) {
                    iv_finish.setVisibility(View.VISIBLE);
                } else {
                    iv_finish.setVisibility(View.GONE);
                }

                break;
            case IF_LOGIN:
                // Builds the exchange screen's extras from the loaded bean. "oldPrice" is
                // pref_price as text, and "price" is the pref_price value itself.
                Intent intent1 = new Intent(this, ExchangeShop.class);
                intent1.putExtra("title", presellDetailsBean.getTitle());
                intent1.putExtra("oldPrice", String.valueOf(presellDetailsBean.getPref_price()));
                intent1.putExtra("price", presellDetailsBean.getPref_price());
                intent1.putExtra("percent", presellDetailsBean.getSale_num());
                // The first main picture is passed only when one exists. The category is passed
                // only when the product has categories, taken at the selected chip's index.
                if (presellDetailsBean.getPicMainList().size() > 0) {
                    intent1.putExtra("pic", presellDetailsBean.getPicMainList().get(0).getPic());
                }
                intent1.putExtra("sum", presellDetailsBean.getNum());
                intent1.putExtra("productId", presellDetailsBean.getId());
                intent1.putExtra("storePic", presellDetailsBean.getPic());
                intent1.putExtra("type", "1");
                intent1.putExtra("money", presellDetailsBean.getPeachNum());
                // Passes the mode on, with -1 when this screen had no "from" extra.
                intent1.putExtra("from", getIntent().getIntExtra("from", -1));
                if (listCate != null && listCate.size() > 0) {
                    intent1.putExtra("cate", listCate.get(textNum).getCategoryName());
                }
                // Remaining stock as an int; num "50" and sale_num "12" give 38.
                intent1.putExtra("surplus_num", Integer.parseInt(presellDetailsBean.getNum()) - Integer.parseInt(presellDetailsBean.getSale_num()));
                startActivity(intent1);
                pay.setFocusable(true);
                pay.setClickable(true);
                break;
            case ADD_TO_CART:
                showText("加入购物车成功");
                // Refreshes the badge after a successful add; the new count arrives as
                // SHOP_CART_NUM.
                ShopModule.getInstance().getCartNum(new ResultHandler(SHOP_CART_NUM), "0");
                break;
            case SHOP_CART_NUM:
                ProgressHomeDialogUtil.dismiss(this);
                // The reply object for this tag is the cart count as a String.
                setRedNum(shopCartNum, (String) obj);
                break;
        }
    }

    /**
     * Review row containers and the review section, found in initHeadView.
     */
    private LinearLayout evaluateListOne, evaluateListTwo, maybeHideEvalvate;

    /**
     * Fills the review area for zero, one, or two or more reviews. Only the first two reviews are
     * shown; the title click leads to the full list.
     */
    private void setValuate(List<EvaluateListBean> beans) {
        if (beans.size() == 1) {
            evaluateListOne.setVisibility(View.VISIBLE);
            // Avatars starting with "http" load as given; any other value is appended to
            // IMG_SERVE.
            if (beans.get(0).getPic().startsWith("http")) {
                Glide.with(this).load(beans.get(0).getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(evaluateHeadPic);
            } else {
                Glide.with(this).load(NetworkConstants.IMG_SERVE + beans.get(0).getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(evaluateHeadPic);
            }
            evaluateTime.setText(beans.get(0).getTime());
            // The nickname shows only when isAnonymous is exactly "0". "1", null or any other
            // value shows the anonymous label.
            if ("0".equals(beans.get(0).getIsAnonymous())) {
                evaluateNickname.setText(beans.get(0).getNickname());
            } else if ("1".equals(beans.get(0).getIsAnonymous())) {
                evaluateNickname.setText("匿名");
            } else {
                evaluateNickname.setText("匿名");
            }
            // Empty content shows a default positive-review text. getContent must not return null,
            // because length is called on it.
            if (beans.get(0).getContent().length() == 0) {
                evaluateDescription.setText("好评");
            } else {
                evaluateDescription.setText(beans.get(0).getContent());
            }

            // The reply is trimmed. An empty result hides the reply row; otherwise the reply shows
            // after the merchant-reply label.
            if (beans.get(0).getReply().toString().trim() == null || beans.get(0).getReply().toString().trim().length() == 0) {
                evaluateReply.setVisibility(View.GONE);
            } else {
                evaluateReply.setVisibility(View.VISIBLE);
                evaluateReplyComment.setText("商家回复:" + beans.get(0).getReply().toString().trim());
            }

            // 图片
            contextPics = ConvertStrToArray.convertStrToArray(beans.get(0).getEvaPic());
            // ConvertStrToArray turns getEvaPic into picture paths; the grid hides when getEvaPic
            // is empty.
            listPic = Arrays.asList(contextPics);
            if (beans.get(0).getEvaPic().length() == 0) {
                evaluatePics.setVisibility(View.GONE);
            } else {
                // Each pass installs the same four-column adapter and tap listener over all of
                // listPic, so the grid ends with one adapter showing every picture.
                for (int j = 0; j < listPic.size(); j++) {
                    evaluatePics.setVisibility(View.VISIBLE);
                    evaluatePics.setNumColumns(4);
                    evaluateAdapter = new EvaluatePicsAdapter(listPic, this);
                    evaluatePics.setAdapter(evaluateAdapter);
                    evaluatePics.setSelection(0);
                    // Tapping a picture opens EvaluateListPicView with this review's bean, type 1
                    // and a 1-based position; the third picture is passed as 3.
                    evaluatePics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            //进入大图浏览
                            Intent intent = new Intent(PresellDetails.this, EvaluateListPicView.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", beans.get(0));
                            intent.putExtras(bundle);
                            intent.putExtra("position", position + 1);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    });
                }
            }
            // With a review present, the more link shows and the empty text hides. The divider
            // between two reviews is hidden when there is a single review.
            evaluate.setOnClickListener(this);
            evaluateMore.setVisibility(View.VISIBLE);
            noEvaluate.setVisibility(View.GONE);

            evaluateLine.setVisibility(View.GONE);
        } else if (beans.size() >= 2) {
            // Two or more reviews show both rows and the divider. Reviews past the second appear
            // only in the full list.
            evaluateListOne.setVisibility(View.VISIBLE);
            evaluateListTwo.setVisibility(View.VISIBLE);
            evaluateLine.setVisibility(View.VISIBLE);

            if (beans.get(0).getPic().startsWith("http")) {
                Glide.with(this).load(beans.get(0).getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(evaluateHeadPic);
            } else {
                Glide.with(this).load(NetworkConstants.IMG_SERVE + beans.get(0).getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(evaluateHeadPic);
            }
            evaluateTime.setText(beans.get(0).getTime());
            if ("0".equals(beans.get(0).getIsAnonymous())) {
                evaluateNickname.setText(beans.get(0).getNickname());
            } else if ("1".equals(beans.get(0).getIsAnonymous())) {
                evaluateNickname.setText("匿名");
            } else {
                evaluateNickname.setText("匿名");
            }


            // The second review's avatar, name and content follow the same rules as the first.
            if (beans.get(1).getPic().startsWith("http")) {
                Glide.with(this).load(beans.get(1).getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(evaluateHeadPicTwo);
            } else {
                Glide.with(this).load(NetworkConstants.IMG_SERVE + beans.get(1).getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(evaluateHeadPicTwo);
            }
            evaluateTimeTwo.setText(beans.get(1).getTime());
            if ("0".equals(beans.get(1).getIsAnonymous())) {
                evaluateNicknameTwo.setText(beans.get(1).getNickname());
            } else if ("1".equals(beans.get(1).getIsAnonymous())) {
                evaluateNicknameTwo.setText("匿名");
            } else {
                evaluateNicknameTwo.setText("匿名");
            }

            if (beans.get(0).getContent().length() == 0) {
                evaluateDescription.setText("好评");
            } else {
                evaluateDescription.setText(beans.get(0).getContent());
            }
            if (beans.get(1).getContent().length() == 0) {
                evaluateDescriptionTwo.setText("好评");
            } else {
                evaluateDescriptionTwo.setText(beans.get(1).getContent());
            }

            evaluateReplyComment.setText("商家回复:" + beans.get(0).getReply().toString().trim());
            evaluateReplyCommentTwo.setText("商家回复:" + beans.get(0).getReply().toString().trim());

            // Each reply row is shown or hidden according to its own review's trimmed reply.
            if (beans.get(0).getReply().toString().trim() == null || beans.get(0).getReply().toString().trim().length() == 0) {
                evaluateReply.setVisibility(View.GONE);
            } else {
                evaluateReply.setVisibility(View.VISIBLE);
                evaluateReplyComment.setText("商家回复:" + beans.get(0).getReply().toString().trim());
            }
            if (beans.get(1).getReply().toString().trim() == null || beans.get(1).getReply().toString().trim().length() == 0) {
                evaluateReplyTwo.setVisibility(View.GONE);
            } else {
                evaluateReplyTwo.setVisibility(View.VISIBLE);
                evaluateReplyCommentTwo.setText("商家回复:" + beans.get(1).getReply().toString().trim());
            }

            // 图片
            contextPics = ConvertStrToArray.convertStrToArray(beans.get(0).getEvaPic());
            listPic = Arrays.asList(contextPics);
            if (beans.get(0).getEvaPic().length() == 0) {
                evaluatePics.setVisibility(View.GONE);
            } else {
                for (int j = 0; j < listPic.size(); j++) {
                    evaluatePics.setVisibility(View.VISIBLE);
                    evaluatePics.setNumColumns(4);
                    evaluateAdapter = new EvaluatePicsAdapter(listPic, this);
                    evaluatePics.setAdapter(evaluateAdapter);
                    evaluatePics.setSelection(0);
                    evaluatePics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            //进入大图浏览
                            Intent intent = new Intent(PresellDetails.this, EvaluateListPicView.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", beans.get(0));
                            intent.putExtras(bundle);
                            intent.putExtra("position", position + 1);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    });
                }
            }

            // 图片
            contextPicsTwo = ConvertStrToArray.convertStrToArray(beans.get(1).getEvaPic());
            // The second review's pictures get their own grid, and a tap opens the viewer with the
            // second review's bean.
            listPicTwo = Arrays.asList(contextPicsTwo);
            if (beans.get(1).getEvaPic().length() == 0) {
                evaluatePicsTwo.setVisibility(View.GONE);
            } else {
                for (int j = 0; j < listPicTwo.size(); j++) {
                    evaluatePicsTwo.setVisibility(View.VISIBLE);
                    evaluatePicsTwo.setNumColumns(4);
                    evaluateAdapter = new EvaluatePicsAdapter(listPicTwo, this);
                    evaluatePicsTwo.setAdapter(evaluateAdapter);
                    evaluatePicsTwo.setSelection(0);
                    evaluatePicsTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            //进入大图浏览
                            Intent intent = new Intent(PresellDetails.this, EvaluateListPicView.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", beans.get(1));
                            intent.putExtras(bundle);
                            intent.putExtra("position", position + 1);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    });
                }
            }

            // Whenever reviews exist, the more link is visible and the empty text hidden.
            evaluate.setOnClickListener(this);
            evaluateMore.setVisibility(View.VISIBLE);
            noEvaluate.setVisibility(View.GONE);
        } else {
            // With no reviews, both rows and the more link hide and the empty text shows.
            evaluateListOne.setVisibility(View.GONE);
            evaluateListTwo.setVisibility(View.GONE);
            evaluateMore.setVisibility(View.GONE);
            noEvaluate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // Every failure closes the loading dialog. Only IF_LOGIN and ADD_TO_CART failures reach
        // the base handler. A failed detail or cart-count request just ends the loading and leaves
        // the screen as it was.
        ProgressHomeDialogUtil.dismiss(this);
        switch (netNum) {
            case IF_LOGIN:
            case ADD_TO_CART:
                super.faieldHandle(obj, netNum);
                break;
        }
    }

    /**
     * 设置商品详情
     */
    private void initDetailData(SendFlashDetailBean bean) {
        // A null bean leaves the header text unchanged.
        if (bean != null) {
            // Title and spec are joined with no separator; title "Tea" and spec "500g" show
            // "Tea500g".
            title.setText(bean.getTitle() + bean.getSpec());

            // The regular price shows with two decimals and a strike-through, so 99 shows as
            // "99.00" crossed out. The span scales the first character by 1, which keeps its size.
            Spannable span1 = new SpannableString(df.format(bean.getPrice()));
            span1.setSpan(new RelativeSizeSpan(1f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            price.setText(span1);
            // setFlags replaces all paint flags, leaving only anti-aliasing and strike-through.
            price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
            price.setTextColor(getResources().getColor(R.color.main_text_color));
            price.setTextSize(17);

            // Reads the field rather than bean; when called from successHandle, both are the same
            // object.
            description.setText(presellDetailsBean.getContent());
            salaNum.setText("销量:" + presellDetailsBean.getSale_num() + "笔");
            address.setText("产地:" + presellDetailsBean.getShip_address());
            // A null or "0" threshold means free shipping; otherwise the threshold is shown, so
            // "88" gives "满88元包邮".
            if (bean.getMeetAmount() == null || "0".equals(bean.getMeetAmount())) {
                express.setText("免费包邮");
            } else {
                express.setText("满" + bean.getMeetAmount() + "元包邮");
            }
            // A points value of "0" shows the home-delivery text. Any other value follows the
            // points label, so "10" gives "送积分10".
            if ("0".equals(presellDetailsBean.getJxBeans())) {
                priceImg.setText("送货到家");
            } else {
                priceImg.setText("送积分" + presellDetailsBean.getJxBeans());
            }
            // Mode 2 shows pref_price as a whole number with no currency sign, so 12.6 shows as
            // "13". Other modes add ￥ and two decimals, as in "￥12.60".
            if (getIntent().getIntExtra("from", -1) == 2) {
                Spannable span = new SpannableString(df1.format(bean.getPref_price()));
                span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sharePrice.setText(span);
                sharePrice.setTextColor(getResources().getColor(R.color.red));
                // setFlags(0) clears every paint flag, including any strike-through, so this price
                // is drawn plain.
                sharePrice.getPaint().setFlags(0);
                sharePrice.setTextSize(20);
            } else {
                Spannable span = new SpannableString("￥" + df.format(bean.getPref_price()));
                span.setSpan(new RelativeSizeSpan(1f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sharePrice.setText(span);
                sharePrice.setTextColor(getResources().getColor(R.color.red));
                sharePrice.getPaint().setFlags(0);
                sharePrice.setTextSize(20);
            }
        }
    }

    /**
     * Lays the category names into the 5 × 3 chip grid in list order. Rows needed for the count
     * are shown and later rows are GONE. Unfilled chips in the last used row are INVISIBLE, so
     * they still take up their space in the row. Counts outside 1 to 15 match no branch and leave
     * the grid as it was.
     */
    private void setCate(List<SendFlashDetailCateBean> listCate) {
        // One to three categories use only the first row; one category shows tv1 and keeps tv2 and
        // tv3 invisible.
        if (listCate.size() == 1) {
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.INVISIBLE);
            tv3.setVisibility(View.INVISIBLE);

            tv21.setVisibility(View.GONE);
            tv22.setVisibility(View.GONE);
            tv23.setVisibility(View.GONE);

            tv31.setVisibility(View.GONE);
            tv32.setVisibility(View.GONE);
            tv33.setVisibility(View.GONE);

            tv41.setVisibility(View.GONE);
            tv42.setVisibility(View.GONE);
            tv43.setVisibility(View.GONE);

            tv51.setVisibility(View.GONE);
            tv52.setVisibility(View.GONE);
            tv53.setVisibility(View.GONE);

            tv1.setText(listCate.get(0).getCategoryName());
        } else if (listCate.size() == 2) {
            // Two categories fill tv1 and tv2, leaving tv3 invisible.
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.INVISIBLE);

            tv21.setVisibility(View.GONE);
            tv22.setVisibility(View.GONE);
            tv23.setVisibility(View.GONE);

            tv31.setVisibility(View.GONE);
            tv32.setVisibility(View.GONE);
            tv33.setVisibility(View.GONE);

            tv41.setVisibility(View.GONE);
            tv42.setVisibility(View.GONE);
            tv43.setVisibility(View.GONE);

            tv51.setVisibility(View.GONE);
            tv52.setVisibility(View.GONE);
            tv53.setVisibility(View.GONE);

            tv1.setText(listCate.get(0).getCategoryName());
            tv2.setText(listCate.get(1).getCategoryName());
        } else if (listCate.size() == 3) {
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);

            tv21.setVisibility(View.GONE);
            tv22.setVisibility(View.GONE);
            tv23.setVisibility(View.GONE);

            tv31.setVisibility(View.GONE);
            tv32.setVisibility(View.GONE);
            tv33.setVisibility(View.GONE);

            tv41.setVisibility(View.GONE);
            tv42.setVisibility(View.GONE);
            tv43.setVisibility(View.GONE);

            tv51.setVisibility(View.GONE);
            tv52.setVisibility(View.GONE);
            tv53.setVisibility(View.GONE);

            tv1.setText(listCate.get(0).getCategoryName());
            tv2.setText(listCate.get(1).getCategoryName());
            tv3.setText(listCate.get(2).getCategoryName());
        } else if (listCate.size() == 4) {
            // Four to six categories use two rows; four shows tv21 alone in the second row.
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.GONE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);

            tv21.setVisibility(View.VISIBLE);
            tv22.setVisibility(View.INVISIBLE);
            tv23.setVisibility(View.INVISIBLE);

            tv31.setVisibility(View.GONE);
            tv32.setVisibility(View.GONE);
            tv33.setVisibility(View.GONE);

            tv41.setVisibility(View.GONE);
            tv42.setVisibility(View.GONE);
            tv43.setVisibility(View.GONE);

            tv51.setVisibility(View.GONE);
            tv52.setVisibility(View.GONE);
            tv53.setVisibility(View.GONE);

            tv1.setText(listCate.get(0).getCategoryName());
            tv2.setText(listCate.get(1).getCategoryName());
            tv3.setText(listCate.get(2).getCategoryName());
            tv21.setText(listCate.get(3).getCategoryName());
        } else if (listCate.size() == 5) {
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.GONE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);

            tv21.setVisibility(View.VISIBLE);
            tv22.setVisibility(View.VISIBLE);
            tv23.setVisibility(View.INVISIBLE);

            tv31.setVisibility(View.GONE);
            tv32.setVisibility(View.GONE);
            tv33.setVisibility(View.GONE);

            tv41.setVisibility(View.GONE);
            tv42.setVisibility(View.GONE);
            tv43.setVisibility(View.GONE);

            tv51.setVisibility(View.GONE);
            tv52.setVisibility(View.GONE);
            tv53.setVisibility(View.GONE);

            tv1.setText(listCate.get(0).getCategoryName());
            tv2.setText(listCate.get(1).getCategoryName());
            tv3.setText(listCate.get(2).getCategoryName());
            tv21.setText(listCate.get(3).getCategoryName());
            tv22.setText(listCate.get(4).getCategoryName());
        } else if (listCate.size() == 6) {
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.GONE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);

            tv21.setVisibility(View.VISIBLE);
            tv22.setVisibility(View.VISIBLE);
            tv23.setVisibility(View.VISIBLE);

            tv31.setVisibility(View.GONE);
            tv32.setVisibility(View.GONE);
            tv33.setVisibility(View.GONE);

            tv41.setVisibility(View.GONE);
            tv42.setVisibility(View.GONE);
            tv43.setVisibility(View.GONE);

            tv51.setVisibility(View.GONE);
            tv52.setVisibility(View.GONE);
            tv53.setVisibility(View.GONE);

            tv1.setText(listCate.get(0).getCategoryName());
            tv2.setText(listCate.get(1).getCategoryName());
            tv3.setText(listCate.get(2).getCategoryName());
            tv21.setText(listCate.get(3).getCategoryName());
            tv22.setText(listCate.get(4).getCategoryName());
            tv23.setText(listCate.get(5).getCategoryName());
        } else if (listCate.size() == 7) {
            // Seven to nine categories use three rows, with tv31 holding index 6.
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);

            tv21.setVisibility(View.VISIBLE);
            tv22.setVisibility(View.VISIBLE);
            tv23.setVisibility(View.VISIBLE);

            tv31.setVisibility(View.VISIBLE);
            tv32.setVisibility(View.INVISIBLE);
            tv33.setVisibility(View.INVISIBLE);

            tv41.setVisibility(View.GONE);
            tv42.setVisibility(View.GONE);
            tv43.setVisibility(View.GONE);

            tv51.setVisibility(View.GONE);
            tv52.setVisibility(View.GONE);
            tv53.setVisibility(View.GONE);

            tv1.setText(listCate.get(0).getCategoryName());
            tv2.setText(listCate.get(1).getCategoryName());
            tv3.setText(listCate.get(2).getCategoryName());
            tv21.setText(listCate.get(3).getCategoryName());
            tv22.setText(listCate.get(4).getCategoryName());
            tv23.setText(listCate.get(5).getCategoryName());
            tv31.setText(listCate.get(6).getCategoryName());
        } else if (listCate.size() == 8) {
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);

            tv21.setVisibility(View.VISIBLE);
            tv22.setVisibility(View.VISIBLE);
            tv23.setVisibility(View.VISIBLE);

            tv31.setVisibility(View.VISIBLE);
            tv32.setVisibility(View.VISIBLE);
            tv33.setVisibility(View.INVISIBLE);

            tv41.setVisibility(View.GONE);
            tv42.setVisibility(View.GONE);
            tv43.setVisibility(View.GONE);

            tv51.setVisibility(View.GONE);
            tv52.setVisibility(View.GONE);
            tv53.setVisibility(View.GONE);

            tv1.setText(listCate.get(0).getCategoryName());
            tv2.setText(listCate.get(1).getCategoryName());
            tv3.setText(listCate.get(2).getCategoryName());
            tv21.setText(listCate.get(3).getCategoryName());
            tv22.setText(listCate.get(4).getCategoryName());
            tv23.setText(listCate.get(5).getCategoryName());
            tv31.setText(listCate.get(6).getCategoryName());
            tv32.setText(listCate.get(7).getCategoryName());
        } else if (listCate.size() == 9) {
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);

            tv21.setVisibility(View.VISIBLE);
            tv22.setVisibility(View.VISIBLE);
            tv23.setVisibility(View.VISIBLE);

            tv31.setVisibility(View.VISIBLE);
            tv32.setVisibility(View.VISIBLE);
            tv33.setVisibility(View.VISIBLE);

            tv41.setVisibility(View.GONE);
            tv42.setVisibility(View.GONE);
            tv43.setVisibility(View.GONE);

            tv51.setVisibility(View.GONE);
            tv52.setVisibility(View.GONE);
            tv53.setVisibility(View.GONE);

            tv1.setText(listCate.get(0).getCategoryName());
            tv2.setText(listCate.get(1).getCategoryName());
            tv3.setText(listCate.get(2).getCategoryName());
            tv21.setText(listCate.get(3).getCategoryName());
            tv22.setText(listCate.get(4).getCategoryName());
            tv23.setText(listCate.get(5).getCategoryName());
            tv31.setText(listCate.get(6).getCategoryName());
            tv32.setText(listCate.get(7).getCategoryName());
            tv33.setText(listCate.get(8).getCategoryName());
        } else if (listCate.size() == 10) {
            // Ten to twelve categories use four rows, with tv41 holding index 9.
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.VISIBLE);
            five.setVisibility(View.GONE);

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);

            tv21.setVisibility(View.VISIBLE);
            tv22.setVisibility(View.VISIBLE);
            tv23.setVisibility(View.VISIBLE);

            tv31.setVisibility(View.VISIBLE);
            tv32.setVisibility(View.VISIBLE);
            tv33.setVisibility(View.VISIBLE);

            tv41.setVisibility(View.VISIBLE);
            tv42.setVisibility(View.INVISIBLE);
            tv43.setVisibility(View.INVISIBLE);

            tv51.setVisibility(View.GONE);
            tv52.setVisibility(View.GONE);
            tv53.setVisibility(View.GONE);

            tv1.setText(listCate.get(0).getCategoryName());
            tv2.setText(listCate.get(1).getCategoryName());
            tv3.setText(listCate.get(2).getCategoryName());
            tv21.setText(listCate.get(3).getCategoryName());
            tv22.setText(listCate.get(4).getCategoryName());
            tv23.setText(listCate.get(5).getCategoryName());
            tv31.setText(listCate.get(6).getCategoryName());
            tv32.setText(listCate.get(7).getCategoryName());
            tv33.setText(listCate.get(8).getCategoryName());
            tv41.setText(listCate.get(9).getCategoryName());
        } else if (listCate.size() == 11) {
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.VISIBLE);
            five.setVisibility(View.GONE);

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);

            tv21.setVisibility(View.VISIBLE);
            tv22.setVisibility(View.VISIBLE);
            tv23.setVisibility(View.VISIBLE);

            tv31.setVisibility(View.VISIBLE);
            tv32.setVisibility(View.VISIBLE);
            tv33.setVisibility(View.VISIBLE);

            tv41.setVisibility(View.VISIBLE);
            tv42.setVisibility(View.VISIBLE);
            tv43.setVisibility(View.INVISIBLE);

            tv51.setVisibility(View.GONE);
            tv52.setVisibility(View.GONE);
            tv53.setVisibility(View.GONE);

            tv1.setText(listCate.get(0).getCategoryName());
            tv2.setText(listCate.get(1).getCategoryName());
            tv3.setText(listCate.get(2).getCategoryName());
            tv21.setText(listCate.get(3).getCategoryName());
            tv22.setText(listCate.get(4).getCategoryName());
            tv23.setText(listCate.get(5).getCategoryName());
            tv31.setText(listCate.get(6).getCategoryName());
            tv32.setText(listCate.get(7).getCategoryName());
            tv33.setText(listCate.get(8).getCategoryName());
            tv41.setText(listCate.get(9).getCategoryName());
            tv42.setText(listCate.get(10).getCategoryName());
        } else if (listCate.size() == 12) {
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.VISIBLE);
            five.setVisibility(View.GONE);

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);

            tv21.setVisibility(View.VISIBLE);
            tv22.setVisibility(View.VISIBLE);
            tv23.setVisibility(View.VISIBLE);

            tv31.setVisibility(View.VISIBLE);
            tv32.setVisibility(View.VISIBLE);
            tv33.setVisibility(View.VISIBLE);

            tv41.setVisibility(View.VISIBLE);
            tv42.setVisibility(View.VISIBLE);
            tv43.setVisibility(View.VISIBLE);

            tv51.setVisibility(View.GONE);
            tv52.setVisibility(View.GONE);
            tv53.setVisibility(View.GONE);

            tv1.setText(listCate.get(0).getCategoryName());
            tv2.setText(listCate.get(1).getCategoryName());
            tv3.setText(listCate.get(2).getCategoryName());
            tv21.setText(listCate.get(3).getCategoryName());
            tv22.setText(listCate.get(4).getCategoryName());
            tv23.setText(listCate.get(5).getCategoryName());
            tv31.setText(listCate.get(6).getCategoryName());
            tv32.setText(listCate.get(7).getCategoryName());
            tv33.setText(listCate.get(8).getCategoryName());
            tv41.setText(listCate.get(9).getCategoryName());
            tv42.setText(listCate.get(10).getCategoryName());
            tv43.setText(listCate.get(11).getCategoryName());
        } else if (listCate.size() == 13) {
            // Thirteen to fifteen categories use all five rows; thirteen shows only tv51 in the
            // last row.
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.VISIBLE);
            five.setVisibility(View.VISIBLE);

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);

            tv21.setVisibility(View.VISIBLE);
            tv22.setVisibility(View.VISIBLE);
            tv23.setVisibility(View.VISIBLE);

            tv31.setVisibility(View.VISIBLE);
            tv32.setVisibility(View.VISIBLE);
            tv33.setVisibility(View.VISIBLE);

            tv41.setVisibility(View.VISIBLE);
            tv42.setVisibility(View.VISIBLE);
            tv43.setVisibility(View.VISIBLE);

            tv51.setVisibility(View.VISIBLE);
            tv52.setVisibility(View.INVISIBLE);
            tv53.setVisibility(View.INVISIBLE);

            tv1.setText(listCate.get(0).getCategoryName());
            tv2.setText(listCate.get(1).getCategoryName());
            tv3.setText(listCate.get(2).getCategoryName());
            tv21.setText(listCate.get(3).getCategoryName());
            tv22.setText(listCate.get(4).getCategoryName());
            tv23.setText(listCate.get(5).getCategoryName());
            tv31.setText(listCate.get(6).getCategoryName());
            tv32.setText(listCate.get(7).getCategoryName());
            tv33.setText(listCate.get(8).getCategoryName());
            tv41.setText(listCate.get(9).getCategoryName());
            tv42.setText(listCate.get(10).getCategoryName());
            tv43.setText(listCate.get(11).getCategoryName());
            tv51.setText(listCate.get(12).getCategoryName());
        } else if (listCate.size() == 14) {
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.VISIBLE);
            five.setVisibility(View.VISIBLE);

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);

            tv21.setVisibility(View.VISIBLE);
            tv22.setVisibility(View.VISIBLE);
            tv23.setVisibility(View.VISIBLE);

            tv31.setVisibility(View.VISIBLE);
            tv32.setVisibility(View.VISIBLE);
            tv33.setVisibility(View.VISIBLE);

            tv41.setVisibility(View.VISIBLE);
            tv42.setVisibility(View.VISIBLE);
            tv43.setVisibility(View.VISIBLE);

            tv51.setVisibility(View.VISIBLE);
            tv52.setVisibility(View.VISIBLE);
            tv53.setVisibility(View.INVISIBLE);

            tv1.setText(listCate.get(0).getCategoryName());
            tv2.setText(listCate.get(1).getCategoryName());
            tv3.setText(listCate.get(2).getCategoryName());
            tv21.setText(listCate.get(3).getCategoryName());
            tv22.setText(listCate.get(4).getCategoryName());
            tv23.setText(listCate.get(5).getCategoryName());
            tv31.setText(listCate.get(6).getCategoryName());
            tv32.setText(listCate.get(7).getCategoryName());
            tv33.setText(listCate.get(8).getCategoryName());
            tv41.setText(listCate.get(9).getCategoryName());
            tv42.setText(listCate.get(10).getCategoryName());
            tv43.setText(listCate.get(11).getCategoryName());
            tv51.setText(listCate.get(12).getCategoryName());
            tv52.setText(listCate.get(13).getCategoryName());
        } else if (listCate.size() == 15) {
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
            four.setVisibility(View.VISIBLE);
            five.setVisibility(View.VISIBLE);

            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);

            tv21.setVisibility(View.VISIBLE);
            tv22.setVisibility(View.VISIBLE);
            tv23.setVisibility(View.VISIBLE);

            tv31.setVisibility(View.VISIBLE);
            tv32.setVisibility(View.VISIBLE);
            tv33.setVisibility(View.VISIBLE);

            tv41.setVisibility(View.VISIBLE);
            tv42.setVisibility(View.VISIBLE);
            tv43.setVisibility(View.VISIBLE);

            tv51.setVisibility(View.VISIBLE);
            tv52.setVisibility(View.VISIBLE);
            tv53.setVisibility(View.VISIBLE);

            tv1.setText(listCate.get(0).getCategoryName());
            tv2.setText(listCate.get(1).getCategoryName());
            tv3.setText(listCate.get(2).getCategoryName());
            tv21.setText(listCate.get(3).getCategoryName());
            tv22.setText(listCate.get(4).getCategoryName());
            tv23.setText(listCate.get(5).getCategoryName());
            tv31.setText(listCate.get(6).getCategoryName());
            tv32.setText(listCate.get(7).getCategoryName());
            tv33.setText(listCate.get(8).getCategoryName());
            tv41.setText(listCate.get(9).getCategoryName());
            tv42.setText(listCate.get(10).getCategoryName());
            tv43.setText(listCate.get(11).getCategoryName());
            tv51.setText(listCate.get(12).getCategoryName());
            tv52.setText(listCate.get(13).getCategoryName());
            tv53.setText(listCate.get(14).getCategoryName());
        }

    }

    /**
     * The contact row that is shown outside mode 2, found in initView.
     */
    private LinearLayout presellCustom;

    /**
     * 设置购物车的数量
     */
    public void setRedNum(AutofitTextView tv, String num) {
        // The count starts at 0, so unparsable text, null included, hides the badge.
        // Integer.parseInt throws NumberFormatException for both, and the catch leaves 0.
        int cartNum = 0;
        try {
            cartNum = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (tv != null) {
            if (cartNum <= 0) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);

                // Counts above 99 show a dotted marker instead of digits. "5" shows "5", "120"
                // shows the marker, and "0" or "-3" hide the badge.
                if (cartNum > 99) {
                    tv.setText("···");
                } else {
                    tv.setText("" + cartNum);
                }
            }
        }
    }

}
