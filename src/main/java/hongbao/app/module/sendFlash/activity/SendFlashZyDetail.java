/*
 * Shows a product detail page and turns taps on it into calls, login checks and purchase screens.
 * onCreate registers sharing platforms, builds the list and its header, and requests the product
 * named by the intent's "id" extra. successHandle then fills the image pager, price and shipping
 * text, category tags, up to two reviews and the list body from the returned
 * SendFlashDetailZyBean. onResume asks for the same product again to refresh the price and the
 * sold-out badge. sendFlashDetailBean, listCate and textNum are shared state: a tag tap sets
 * textNum, and the buy flow reads the bean and listCate.get(textNum) after a login check returns.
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
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.base.Constants;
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
import hongbao.app.module.sendFlash.adapter.SendFlashDetailZyAdapter;
import hongbao.app.module.sendFlash.bean.EvaluateListBean;
import hongbao.app.module.sendFlash.bean.SendFlashDetailZyBean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A single onClick serves the views registered with this activity and dispatches by view id.
 * Network results arrive in successHandle and faieldHandle, keyed by the int tag given to each
 * ResultHandler.
 */
public class SendFlashZyDetail extends BaseActivity implements View.OnClickListener {
    /**
     * Five rows of category tags with three tags per row; setCate shows only as many rows as the
     * category count needs.
     */
    private LinearLayout one,two,three,four,five;
    /**
     * Fifteen category tags named by row and column: tv1 to tv3 form the first row, and tvRC is
     * row R, column C. A tag's row-major position, 0 to 14, is both the listCate index setCate
     * fills it from and the value onClick stores in textNum.
     */
    private TextView tv1,tv2,tv3,tv21,tv22,tv23,tv31,tv32,tv33,tv41,tv42,tv43,tv51,tv52,tv53;
    /**
     * Back-to-top button; the list's scroll listener shows it unless the list is at its very top.
     */
    private ImageView toTop;
    private LinearLayout custom, pay, presellCustom;
    private ImageView backButton, shareButton;
    private TextView title, price, sharePrice, priceType, priceImg, description, noEvaluate;
    private AutofitTextView shopCartNum;
    private TextView salaNum, address, express;
    private View header;
	/**
	 * Picture names of the first shown review; setValuate replaces it with a fixed-size list over
	 * contextPics each time it runs.
	 */
	List listPic = new ArrayList();
    private EvaluatePicsAdapter evaluateAdapter;
    /**
     * Plays the same part as listPic for the second review slot.
     */
    List listPicTwo = new ArrayList();
    /**
     * Arrays split from a review's getEvaPic string by ConvertStrToArray; the two lists above wrap
     * them.
     */
    private String[] contextPics,contextPicsTwo;
    private LinearLayout evaluateReply,evaluateReplyTwo,maybeHidePresell;
    private TextView evaluateReplyComment,evaluateReplyCommentTwo, evaluateTime,evaluateTimeTwo, evaluateDescription,evaluateDescriptionTwo, evaluateNickname,evaluateNicknameTwo, evaluateMore;
    private CircleImageView evaluateHeadPic,evaluateHeadPicTwo;
    private LinearLayout evaluateListOne,evaluateListTwo, maybeHideEvalvate;
    private RelativeLayout evaluate;
    private GridViewExtend evaluatePics, evaluatePicsTwo;
    /**
     * sendFlashDetailBean is the first load's result, and the buttons, the share and the buy flow
     * read it. sendFlashDetailBeanResume holds each onResume refresh and only feeds the price and
     * the sold-out badge. sendFlashDetailBean stays null until the first load succeeds.
     */
    private SendFlashDetailZyBean sendFlashDetailBean, sendFlashDetailBeanResume;
    
    /**
     * Request tags. Each one is passed to a ResultHandler and comes back as netNum, which picks
     * the branch in successHandle and faieldHandle. WATER_DETAIL is the full first load,
     * WATER_DETAIL_RESUME the refresh in onResume, and IF_LOGIN the login check made before
     * buying.
     */
    public static final int WATER_DETAIL = 1;
    public static final int IF_LOGIN = 2;
    public static final int WATER_DETAIL_RESUME = 3;
    public static final int ADD_TO_CART = 4;
    public static final int SHOP_CART_NUM = 5;
    /**
     * Request code for the CALL_PHONE permission; onRequestPermissionsResult matches on it.
     */
    public static final int REQUEST_CODE = 0;
    private TextView payText;
    private DisplayImageOptions options;
    /**
     * Square layout params, display width by display width, set on the pager container, the pager
     * and each slide image.
     */
    private RelativeLayout.LayoutParams params;
    private RelativeLayout headerViewpager;
    private ViewPager viewPager;
    private LinearLayout detailPoints;
    /**
     * Moving dot laid over the row of indicator dots; onPageScrolled sets its left margin so that
     * it follows the pager.
     */
    private View detailRedPoint;
    /**
     * Display width in pixels, kept so that a loaded slide can be resized to width by width.
     */
    private int width;
    /**
     * Sold-out badge; an onResume refresh shows it when stock minus sales is zero or less.
     */
    private ImageView iv_finish;
    /**
     * Percent formatter, applied in initDetailData to the ratio of preferential price to list
     * price.
     */
    private NumberFormat nFromat;
    /**
     * Two-decimal price pattern: 12.5 formats as "12.50" and 3 as "3.00".
     */
    private DecimalFormat df;
    private TextView addShopCart;
    /**
     * The page the pager last settled on, updated by onPageSelected.
     */
    private int currentItem = 0;
    private RelativeLayout shopCart;
    /**
     * Pixel gap between the left edges of the first two indicator dots, measured after layout. The
     * moving dot's left margin is this gap times the fractional page position.
     */
    private int diatance;
    private ImageView evaluateLine;
    private LinearLayout ll_price_market;
    /**
     * topPics is the bean's own list. topPicList is a separate list filled from it for the pager,
     * and it is cleared on each load.
     */
    private List<SendFlashDetailZyBean.PicMainListBean> topPics,topPicList=new ArrayList<>();
    /**
     * The list whose body is the product's picture list and whose header holds every other detail
     * view.
     */
    private ListView listView;
    private SendFlashDetailZyAdapter adapter;
    /**
     * Kept as one instance and refilled on each load with clear and addAll, so the list handed to
     * ValuateList reflects the latest result.
     */
    private List<EvaluateListBean> evaluateListBeans=new ArrayList<>();
    /**
     * Sharing controller from the Umeng SDK; share uses it to set the content and post to a
     * platform.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
//    分享参数
    private String mTitle;
    /**
     * mContent, mlink and mPic, together with mTitle above, keep their last values between shares;
     * share refreshes them from the bean whenever the bean is loaded.
     */
    private String mContent;
    private String mlink;
    private String mPic;
    /**
     * Index of the chosen category tag, 0 to 14 in row-major order. It is 0 until a tag is tapped,
     * so the first category is used by default.
     */
    private int textNum = 0;
    /**
     * Categories of the loaded product; the buy and share flows read the name at index textNum
     * from this list.
     */
    private List<SendFlashDetailZyBean.CategoryListBean> listCate = new ArrayList<>();

    /**
     * Share handlers are registered first. The views are built before initData, so they exist by
     * the time the result handlers fill them. The loading request goes out last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_flash_detail);
        initShares();
        initView();
        initData();
    }

    /**
     * Builds the formatters and the square layout params, then finds the views and wires their
     * listeners. params must exist before initHeadView runs, because that method applies it to the
     * pager. The bottom bar is relabelled here: the cart label becomes a customer-service label
     * with a phone icon, and the pay button ends up reading "立即购买".
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void initView() {
        // The percent instance turns a fraction into a percentage string, for example 0.8 into
        // "80%".
        nFromat = NumberFormat.getPercentInstance();
        df = new DecimalFormat("0.00");
        width = App.getInstance().getDisplayWidth();
        // The display width is used for both sides, so each slide is square: on a 1080-pixel-wide
        // display it is 1080 by 1080.
        params = new RelativeLayout.LayoutParams(App
                .getInstance().getDisplayWidth(), App.getInstance()
                .getDisplayWidth());
        // Universal Image Loader options: cache in memory and on disk, honour the EXIF
        // orientation, and show the bitmap without animation.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).displayer(new SimpleBitmapDisplayer())
                .build();
        listView = (ListView) findViewById(R.id.list_view);
        // Must run after params is built and before any adapter is set on listView, because it
        // adds the header to the list.
        initHeadView();
        toTop = (ImageView) findViewById(R.id.iv_to_top);

        custom = (LinearLayout) findViewById(R.id.ll_custom);
        pay = (LinearLayout) findViewById(R.id.ll_pay);
        payText = (TextView) findViewById(R.id.tv_pay);
        payText.setText("货到付款");
        backButton = (ImageView) findViewById(R.id.back_btn);
        shareButton = (ImageView) findViewById(R.id.share_btn);
        toTop.setOnClickListener(this);
        custom.setOnClickListener(this);
        pay.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Updates the back-to-top button on each scroll callback. It compares the current first
        // visible row with the one from the previous callback, held in oldfirstVisibleItem.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                /**
                 * 只有同时满足以下条件时才隐藏回到顶部按钮：
                 * 1、向上滑动且firstVisibleItem已经到达第一条目(首)
                 * 2、且HeaderView完全展示到页面上
                 */
                if (firstVisibleItem <= oldfirstVisibleItem && firstVisibleItem == 0 && getHeaderY() == 0) {
                    toTop.setVisibility(View.GONE);
                } else {
                    toTop.setVisibility(View.VISIBLE);
                }

                // Saved for the direction test in the next callback.
                oldfirstVisibleItem = firstVisibleItem;
            }
        });

        // The presale bar is hidden here, and this class does not show it again.
        maybeHidePresell = (LinearLayout) findViewById(R.id.ll_maybe_hide_presell);
        maybeHidePresell.setVisibility(View.GONE);
        addShopCart = (TextView) findViewById(R.id.tv_add_shop_cart);
        // The add-to-cart label becomes a customer-service label in the main colour, with a phone
        // icon on its left.
        addShopCart.setText("联系客服");
        addShopCart.setTextColor(getResources().getColor(R.color.project_main_color));
        Drawable drawable= getResources().getDrawable(R.drawable.detail_phone);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to the drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        addShopCart.setCompoundDrawables(drawable,null,null,null);
        custom.setBackgroundResource(R.color.white);
        payText = (TextView) findViewById(R.id.tv_pay);
        payText.setText("立即购买");
        iv_finish = (ImageView) findViewById(R.id.iv_finish);
    }
    /**
     * First visible row seen by the previous onScroll call; starts at 0.
     */
    private int oldfirstVisibleItem;
    /**
     * Inflates the header layout, finds its views and adds the header to listView. initDetailData,
     * setCate, setValuate and the pager code read the fields set here, so this must run before any
     * result arrives.
     */
    private void initHeadView() {
        // With a null parent, the layout_ attributes on the XML root are not applied.
        header = getLayoutInflater().inflate(R.layout.send_flash_detail_header, null);
        viewPager = (ViewPager) header.findViewById(R.id.vp_detail_top_pic);
        headerViewpager = (RelativeLayout) header.findViewById(R.id.rl_viewpager);
        headerViewpager.setVisibility(View.VISIBLE);
        detailPoints = (LinearLayout) header.findViewById(R.id.ll_detail_points);
        detailRedPoint = header.findViewById(R.id.detail_redPoint);
        // The square params apply here, so the pager container and the pager are width by width
        // before any image arrives.
        headerViewpager.setLayoutParams(params);
        viewPager.setLayoutParams(params);

        //标题和价格
        title = (TextView) header.findViewById(R.id.tv_title);
        price = (TextView) header.findViewById(R.id.tv_price);
        priceType = (TextView) header.findViewById(R.id.tv_price_two);
        sharePrice = (TextView) header.findViewById(R.id.tv_share_price);
        priceImg = (TextView) header.findViewById(R.id.iv_price_img);
        // The badge gets its "自营好货" text but stays hidden.
        priceImg.setVisibility(View.GONE);
        priceImg.setText("自营好货");
        //图文详情
        description = (TextView) header.findViewById(R.id.tv_description);
        ll_price_market = (LinearLayout) header.findViewById(R.id.ll_price_market);
        // The market-price row and the price-type label stay hidden, although initDetailData and
        // the refresh still write priceType's text.
        ll_price_market.setVisibility(View.GONE);
        priceType.setVisibility(View.GONE);
        header.findViewById(R.id.ll_maybe_hide).setVisibility(View.VISIBLE);
        //销量
        salaNum = (TextView) header.findViewById(R.id.tv_sale_num);
        address = (TextView) header.findViewById(R.id.tv_address);
        express = (TextView) header.findViewById(R.id.tv_express);
        maybeHideEvalvate = (LinearLayout) header.findViewById(R.id.ll_maybe_hide_evaluate);
        maybeHideEvalvate.setVisibility(View.VISIBLE);
//评价
        evaluate = (RelativeLayout) header.findViewById(R.id.ll_title_evaluate);
        evaluateMore = (TextView) header.findViewById(R.id.tv_evaluate_more);
        noEvaluate = (TextView) header.findViewById(R.id.tv_no_evaluate);
        // The review title opens ValuateList with the full review list; setValuate registers the
        // same listener again after each load.
        evaluate.setOnClickListener(this);
//第一条评价数据
        evaluateListOne = (LinearLayout) header.findViewById(R.id.ll_list_evaluate_one);
        evaluateHeadPic = (CircleImageView) header.findViewById(R.id.image_evaluate_head_pic_one);
        evaluateNickname = (TextView) header.findViewById(R.id.tv_evaluate_nickname_one);
        evaluateTime = (TextView) header.findViewById(R.id.tv_evaluate_time_one);
        evaluateDescription = (TextView) header.findViewById(R.id.tv_evaluate_description_one);
        evaluatePics = (GridViewExtend) header.findViewById(R.id.gv_evaluate_one);
        evaluateReply = (LinearLayout) header.findViewById(R.id.ll_evaluate_reply);
        evaluateReplyComment = (TextView) header.findViewById(R.id.tv_evaluate_reply_comment);
//第二条评价数据
        evaluateListTwo = (LinearLayout) header.findViewById(R.id.ll_list_evaluate_two);
        evaluateHeadPicTwo = (CircleImageView) header.findViewById(R.id.image_evaluate_head_pic_two);
        evaluateNicknameTwo = (TextView) header.findViewById(R.id.tv_evaluate_nickname_two);
        evaluateTimeTwo = (TextView) header.findViewById(R.id.tv_evaluate_time_two);
        evaluateDescriptionTwo = (TextView) header.findViewById(R.id.tv_evaluate_description_two);
        evaluatePicsTwo = (GridViewExtend) header.findViewById(R.id.gv_evaluate_two);
        evaluateReplyTwo = (LinearLayout) header.findViewById(R.id.ll_evaluate_reply_two);
        evaluateReplyCommentTwo = (TextView) header.findViewById(R.id.tv_evaluate_reply_comment_two);
        evaluateLine = (ImageView)header.findViewById(R.id.iv_line);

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

        // All fifteen tags share onClick, where each tag's case highlights that tag and sets
        // textNum.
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

        // Bottom badge row: it is found and hidden, and two of its labels are still given text.
        ll_bottom = (LinearLayout) header.findViewById(R.id.ll_bottom);
        tv_bottom_one = (TextView) header.findViewById(R.id.tv_bottom_one);
        tv_bottom_two = (TextView) header.findViewById(R.id.tv_bottom_two);
        tv_bottom_three = (TextView) header.findViewById(R.id.tv_bottom_three);
        ll_bottom.setVisibility(View.GONE);
        //保税直供，自营好货，源头发货，产地直邮
        tv_bottom_two.setText("产地直邮");
        tv_bottom_three.setText("源头发货");

        // Before API 19, ListView requires headers to be added before setAdapter. The adapter is
        // set only when the first result arrives in successHandle, so this order holds.
        listView.addHeaderView(header);
    }
    private LinearLayout ll_bottom;
    private TextView tv_bottom_one,tv_bottom_two,tv_bottom_three;
    /**
     * Shows the loading dialog and requests the product whose id came in the intent's "id" extra.
     * The WATER_DETAIL success branch and faieldHandle both dismiss the dialog.
     */
    private void initData() {
        ProgressHomeDialogUtil.showLoading(this);
        ShopModule.getInstance().getProductsDetailsWZy(new ResultHandler(
                WATER_DETAIL), getIntent().getStringExtra("id"));
    }

    /**
     * onResume also runs right after onCreate, so a first start sends two requests for the same
     * id: the full load and the refresh. It also re-enables pay, which the buy click disables, so
     * the button is usable again after returning from login or a purchase screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pay.setClickable(true);
        pay.setFocusable(true);
        // Refresh request; its result goes to the WATER_DETAIL_RESUME branch, and no loading
        // dialog is shown for it.
        ShopModule.getInstance().getProductsDetailsWZy(new ResultHandler(
                WATER_DETAIL_RESUME), getIntent().getStringExtra("id"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_to_top:
                // Position 0 of the list is the header, so this scrolls back to the pager.
                listView.smoothScrollToPosition(0);
                break;
            case R.id.back_btn:
                finish();
                break;
            // The share screen receives the whole bean as the Serializable extra "bean", plus
            // "ifzy" set to 1; if tapped before the first load returns, that extra is null.
            case R.id.share_btn: {
                    Intent intent = new Intent(this,SendFlashDetailShare.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean",sendFlashDetailBean);
                    intent.putExtras(bundle);
                    intent.putExtra("ifzy",1);
                    startActivity(intent);
                break;
            }
            case R.id.ll_presell_custom:
                // An empty or null service number shows the "热线未开通" notice instead of the call
                // dialog.
                if (!"".equals(sendFlashDetailBean.getServerTel()) && sendFlashDetailBean.getServerTel()!= null) {
                    callPhone(sendFlashDetailBean.getServerTel());
                } else {
                    showText("热线未开通");
                }
                break;
            // Same call-or-notice choice as the presale service case.
            case R.id.ll_shop_cart:
                if (!"".equals(sendFlashDetailBean.getServerTel()) && sendFlashDetailBean.getServerTel()!= null) {
                    callPhone(sendFlashDetailBean.getServerTel());
                } else {
                    showText("热线未开通");
                }
                break;
            case R.id.ll_custom:
                // This case also tests the bean for null. The service button is clickable from
                // initView on, before the first load has set sendFlashDetailBean.
                if (sendFlashDetailBean != null && !"".equals(sendFlashDetailBean.getServerTel()) && sendFlashDetailBean.getServerTel()!= null) {
                    callPhone(sendFlashDetailBean.getServerTel());
                } else {
                    showText("热线未开通");
                }
                break;
            // Pay is disabled first so a second tap cannot start another login check while the
            // first is pending. It is re-enabled in the sold-out branch, after the IF_LOGIN
            // success or failure, or in onResume. If anything in this block throws, pay stays
            // disabled until the next onResume.
            case R.id.ll_pay:
                try {
                    pay.setClickable(false);
                    pay.setFocusable(false);
                    // Stock is compared as the string "0". When it matches, the "已售罄" notice shows
                    // and pay is re-enabled at once, since no request is pending.
                    if(TextUtils.equals(sendFlashDetailBean.getSurplus_num(),"0")){
                        showText("已售罄");
                        pay.setClickable(true);
                        pay.setFocusable(true);

                    } else if (App.getInstance().getToken() != null
                            && App.getInstance().getToken().length() > 0) {
                        HomeModule.getInstance().ifLogin(new ResultHandler(
                                IF_LOGIN));
                    } else {
                        startActivity(new Intent(this, LoginAndRegister.class));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // Each tag case paints its own tag with shape2 and white text, resets the other
            // fourteen to shape1 and black, and stores the tag's row-major index in textNum. Only
            // the highlight and textNum change; the buy flow reads the category name later.
            case R.id.tv_1:{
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
                // First row, first column: index 0, which setCate fills from listCate.get(0).
                textNum = 0;
            }
            break;
            case R.id.tv_2:{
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
                // Second tag of the first row: index 1.
                textNum = 1;
            }
            break;
            case R.id.tv_3:{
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
            }
            break;
            case R.id.tv_21:{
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
                // The second row starts at index 3: tv21 is 3, tv22 is 4 and tv23 is 5, the same
                // indexes setCate reads from listCate.
                textNum = 3;
            }
            break;
            case R.id.tv_22:{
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
            }
            break;
            case R.id.tv_23:{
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
            }
            break;
            case R.id.tv_31:{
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
                // The third row covers indexes 6 to 8, so tv31 maps to listCate.get(6).
                textNum = 6;
            }
            break;
            case R.id.tv_32:{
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
            }
            break;
            case R.id.tv_33:{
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
            }
            break;
            case R.id.tv_41:{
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
                // The fourth row covers indexes 9 to 11.
                textNum = 9;
            }
            break;
            case R.id.tv_42:{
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
            }
            break;
            case R.id.tv_43:{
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
            }
            break;
            case R.id.tv_51:{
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
                // The fifth row covers indexes 12 to 14.
                textNum = 12;
            }
            break;
            case R.id.tv_52:{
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
                tv52.setBackgroundResource(R.drawable.shape2);
                tv52.setTextColor(getResources().getColor(R.color.white));
                tv53.setBackgroundResource(R.drawable.shape1);
                tv53.setTextColor(getResources().getColor(R.color.black));
                textNum = 13;
            }
            break;
            case R.id.tv_53:{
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
                // Last tag, index 14, the highest listCate index setCate fills.
                textNum = 14;
            }
            break;
            case R.id.ll_title_evaluate:
                // The list is cast to Serializable so it can travel as an intent extra; the
                // ArrayList behind it implements that interface.
                startActivity(new Intent(this,ValuateList.class).putExtra("listBean",(Serializable)evaluateListBeans));
                break;
        }
    }
    /**
     * Returns the Y of the list's first on-screen child, which is the header while position 0 is
     * visible. When the list has no children it returns -1, and the scroll test treats that as not
     * at the top.
     */
    private float getHeaderY() {
        View headerView = listView.getChildAt(0);
        return headerView != null ? headerView.getY() : -1;
    }

    /**
     * Moves the indicator dot while the pager scrolls, and records the page the pager settles on.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int position, float percent, int paramInt2) {
            // The page count equals topPics.size(), so the position is already below it and the
            // modulo leaves it unchanged.
            position = position % topPics.size();
            //左边距 + 屏幕百分比*偏移量
            float leftMargin = diatance * (position + percent);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailRedPoint.getLayoutParams();
            // Rounded to whole pixels: 30.4 becomes 30 and 30.5 becomes 31.
            params.leftMargin = Math.round(leftMargin);// 四舍五入
            detailRedPoint.setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int position) {

            // Stored only; the dot position is driven by onPageScrolled.
            currentItem = position;

        }

    }

    /**
     * Serves the prebuilt images list. instantiateItem adds the stored view for a position, and
     * destroyItem removes it, so the pager can attach that view again later.
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count is the number of slides initImgData built, so images must be set
            // before this adapter is attached.
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView imageView = images.get(position);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The stored view itself is attached and returned as the page key.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by their own views, so an identity comparison is the match.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);

        }

    }
    /**
     * Slide views built by initImgData, one per picture, in the picture list's order.
     */
    private ArrayList<ImageView> images;
    private void setViewpageShow(List<SendFlashDetailZyBean.PicMainListBean> list) {
        // With no pictures, the whole pager area is hidden and no adapter is set.
        if(list == null || list.size() == 0){
            headerViewpager.setVisibility(View.GONE);
        }else{
            headerViewpager.setVisibility(View.VISIBLE);
            if (list.size() > 0) {
                detailRedPoint.setVisibility(View.VISIBLE);
            }

            // Slides must be built first, because MyAdapter reads images for its count as soon as
            // it is attached.
            initImgData(list);
            viewPager.setAdapter(new MyAdapter());
            // setOnPageChangeListener replaces a listener left from an earlier load rather than
            // adding a second one.
            viewPager.setOnPageChangeListener(new MyPageChangeListener());
        }

    }
    /**
     * Builds one square ImageView and one indicator dot per picture, then measures the dot spacing
     * after layout. Paths ending in ".gif" or ".GIF" go to Glide as animated GIFs, and the rest go
     * to Universal Image Loader. Both loaders get NetworkConstants.IMG_SERVE prefixed to the
     * stored path.
     */
    private void initImgData(List<SendFlashDetailZyBean.PicMainListBean> list) {
        // Dots from an earlier load are removed first, so a reload does not double the row.
        detailPoints.removeAllViews();
        // A new list on each call, so slides from an earlier load are not kept.
        images = new ArrayList<ImageView>();
        for (int i = 0; i < list.size(); i++) {
            String picPath = list.get(i).getPic();
            final ImageView imageView = new ImageView(SendFlashZyDetail.this);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // A mixed-case suffix such as ".Gif" does not match and goes to the static image
            // loader.
            if (!picPath.endsWith(".gif") && !picPath.endsWith(".GIF")) {

                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + picPath, imageView, options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                        // When the bitmap arrives, the slide is forced to display width by display
                        // width, for example 1080 by 1080 on a 1080-pixel display, and the bitmap
                        // is set directly.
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
            } else {
                // Here this is the activity, since the call sits outside the listener.
                // DiskCacheStrategy.SOURCE keeps the original downloaded data on disk rather than
                // a resized copy.
                Glide.with(this).load(NetworkConstants.IMG_SERVE + picPath).asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            }

            // The slide is added whether or not its image has finished loading; the loader fills
            // it in later.
            images.add(imageView);
            View view = new View(SendFlashZyDetail.this);
            view.setBackgroundResource(R.drawable.detail_uncheck_point);
            // The same pixel value sets the dot's width, its height and, after the first dot, its
            // left margin. The first dot has no margin, so the row starts flush.
            int dp2px = DipToPx.dip2px(SendFlashZyDetail.this, 5);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(dp2px, dp2px);
            if (i != 0) {
                mParams.leftMargin = dp2px;
            }
            view.setLayoutParams(mParams);
            detailPoints.addView(view);
        }

        // The spacing can only be read once the dots are laid out, so it is measured in a
        // global-layout callback. The listener stays registered and remeasures on later layout
        // passes.
        detailRedPoint.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            // With one picture there is no second dot: getChildAt(1) returns null,
                            // the exception is caught and diatance keeps its earlier value (0 on
                            // the first load), so the dot does not move.
                            diatance = detailPoints.getChildAt(1).getLeft()
                                    - detailPoints.getChildAt(0).getLeft();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Asks for confirmation in a dialog titled "拨打电话" that shows the number. Confirming dials the
     * number with ACTION_CALL once CALL_PHONE is granted. A null or empty number returns at once
     * with no dialog.
     */
    private void callPhone(final String tel) {
        if (tel == null || TextUtils.isEmpty(tel)) return;
        new DialogCommon(this)
                .setMessage(tel)
                .setTitle("拨打电话")
                .setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                    @Override
                    public void okClick(DialogCommon dialogCommen) {
                        if (tel != null) {
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // which is why a runtime permission check follows.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri
                                    .parse("tel:" + tel));
                            // Without the permission, both branches make the same request. The
                            // call is not placed, and onRequestPermissionsResult shows a fresh
                            // dialog if the user grants it.
                            if (ActivityCompat.checkSelfPermission(SendFlashZyDetail.this, Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // Should we show an explanation?
                                if (ActivityCompat.shouldShowRequestPermissionRationale(SendFlashZyDetail.this,
                                        Manifest.permission.CALL_PHONE)) {

                                    ActivityCompat.requestPermissions(SendFlashZyDetail.this,
                                            new String[]{Manifest.permission.CALL_PHONE},
                                            REQUEST_CODE);

                                } else {

                                    // No explanation needed, we can request the permission.

                                    ActivityCompat.requestPermissions(SendFlashZyDetail.this,
                                            new String[]{Manifest.permission.CALL_PHONE},
                                            REQUEST_CODE);
                                }
                                // Returns before dismiss, so the confirmation dialog is still
                                // showing while the permission prompt appears.
                                return;
                            }
                            startActivity(intent);
                        }
                        // Dismissed only after the call intent has been started.
                        dialogCommen.dismiss();
                    }

                    @Override
                    public void calcelClick(DialogCommon dialogCommen) {
                        // Cancelling only closes the dialog.
                        dialogCommen.dismiss();
                    }
                })
                .show();
    }

    /**
     * On a grant, reopens the call dialog for the loaded service number, so the user confirms
     * again. A denial, or an empty result when the request is interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The bean is loaded by this point, because the dialog that asked for the
                    // permission needed its service number.
                    callPhone(sendFlashDetailBean.getServerTel());
                }
                return;
            }
        }
    }

    /**
     * Handles network results by tag after the base class has processed them.
     */
    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case WATER_DETAIL:
                // The loading dialog belongs to the first load; the onResume refresh never shows
                // it.
                ProgressHomeDialogUtil.dismiss(this);
                // topPicList is cleared before refilling, so a repeated load does not append a
                // second copy of the slides.
                topPicList.clear();
                // The bean is assigned before initDetailData, which reads this field for the
                // description.
                sendFlashDetailBean = (SendFlashDetailZyBean) obj;
                // topPics refers to the bean's own list; its size also bounds the modulo in
                // onPageScrolled.
                topPics = sendFlashDetailBean.getPicMainList();

                // The pager is fed this copy rather than the bean's list, so clearing the copy on
                // the next load leaves the earlier bean untouched.
                topPicList.addAll(topPics);
                setViewpageShow(topPicList);

                initDetailData(sendFlashDetailBean);
                // The list body shows the product's picture list, with a new adapter for each
                // load.
                adapter = new SendFlashDetailZyAdapter(sendFlashDetailBean.getPicList(),SendFlashZyDetail.this);
                listView.setAdapter(adapter);
                // Kept for the buy and share flows, which take the category name at textNum.
                listCate = sendFlashDetailBean.getCategoryList();
                setCate(sendFlashDetailBean.getCategoryList());
                // Refilled in place, so the list the review title passes on is current.
                evaluateListBeans.clear();
                evaluateListBeans.addAll(sendFlashDetailBean.getEvaluateList());
                setValuate(evaluateListBeans);
                break;
            // The login check succeeded, so the purchase screen opens with the product's title,
            // prices, sales, first picture, stock, id, store picture and chosen category. pay is
            // re-enabled after startActivity.
            case IF_LOGIN: {
                Intent intent = new Intent(this,ExchangeShop.class);
                intent.putExtra("title",sendFlashDetailBean.getTitle());
                // "oldPrice" carries the preferential price as a string, and "price" carries the
                // same value in its own type.
                intent.putExtra("oldPrice",String.valueOf(sendFlashDetailBean.getPref_price()));
                intent.putExtra("price",sendFlashDetailBean.getPref_price());
                intent.putExtra("percent",sendFlashDetailBean.getSale_num());
                // The first main picture is sent only when there is one.
                if(sendFlashDetailBean.getPicMainList().size()>0){
                    intent.putExtra("pic",sendFlashDetailBean.getPicMainList().get(0).getPic());
                }
                intent.putExtra("sum",sendFlashDetailBean.getNum());
                intent.putExtra("productId",sendFlashDetailBean.getId());
                intent.putExtra("storePic",sendFlashDetailBean.getPic());
                // "type" "2", "from" 3 and "ifzy" 1 are fixed extras for this flow.
                intent.putExtra("type","2");
                intent.putExtra("money",sendFlashDetailBean.getJxBeans());
                intent.putExtra("from",3);
                intent.putExtra("ifzy",1);
                // textNum comes from a tapped tag that setCate filled from this list. With no
                // categories, no "cate" extra is sent.
                if(listCate!=null && listCate.size()>0){
                    intent.putExtra("cate",listCate.get(textNum).getCategoryName());
                }
                // Stock left is computed from the numeric strings: num "50" and sale_num "12" give
                // 38. A non-numeric string makes parseInt throw, and the method exits before
                // startActivity.
                intent.putExtra("surplus_num",Integer.parseInt(sendFlashDetailBean.getNum()) - Integer.parseInt(sendFlashDetailBean.getSale_num()));
                startActivity(intent);
                pay.setClickable(true);
                pay.setFocusable(true);
            }
            break;
            case WATER_DETAIL_RESUME:
                // Refresh only: the bean used by the buttons and the buy flow stays the one from
                // the first load.
                sendFlashDetailBeanResume = (SendFlashDetailZyBean) obj;
                // Same format as initDetailData: pref_price 19.9 becomes "￥19.90".
                Spannable span = new SpannableString("￥"+df.format(sendFlashDetailBeanResume.getPref_price()));
                // The RelativeSizeSpan of 1.0 covers the currency sign at index 0 and keeps it at
                // normal size.
                span.setSpan(new RelativeSizeSpan(1.0f), 0, 1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sharePrice.setText(span);
                priceType.setText("优惠价");
                // Example: num "10" and sale_num "10" give 0, so the sold-out badge shows; "10"
                // and "7" give 3 and hide it.
                if ((Integer.parseInt(sendFlashDetailBeanResume.getNum()) - Integer.parseInt(sendFlashDetailBeanResume.getSale_num()))<=0){
                    iv_finish.setVisibility(View.VISIBLE);
                }else{
                    iv_finish.setVisibility(View.GONE);
                }
                break;
            case ADD_TO_CART:
                // After a cart add succeeds, the cart count is requested, and its result lands in
                // the SHOP_CART_NUM branch.
                showText("加入购物车成功");
                ShopModule.getInstance().getCartNum(new ResultHandler(
                        SHOP_CART_NUM), "1");
                break;
            case SHOP_CART_NUM:
                // The count arrives as a String and is shown through setRedNum.
                setRedNum(shopCartNum, (String) obj);
                break;
        }
    }

    /**
     * Fills the two review slots in the header from the first two reviews; later reviews are
     * reached through the review title, which opens ValuateList. One review fills only the first
     * slot, two or more fill both, and an empty list hides both slots and shows the no-review
     * text.
     */
    private void setValuate(List<EvaluateListBean> evaluateListBeans) {
        if (evaluateListBeans.size() == 1){
            evaluateListOne.setVisibility(View.VISIBLE);
            // Avatar paths starting with "http" are full URLs; any other path is relative and gets
            // IMG_SERVE prefixed.
            if(!evaluateListBeans.get(0).getPic().startsWith("http")){
                Glide.with(SendFlashZyDetail.this).load(NetworkConstants.IMG_SERVE + evaluateListBeans.get(0).getPic())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(evaluateHeadPic);
            }else {
                Glide.with(SendFlashZyDetail.this).load(evaluateListBeans.get(0).getPic())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(evaluateHeadPic);
            }
            evaluateTime.setText(evaluateListBeans.get(0).getTime());
            // Only "0" shows the real nickname; "1" and any other value, null included, show "匿名".
            if ("0".equals(evaluateListBeans.get(0).getIsAnonymous())){
                evaluateNickname.setText(evaluateListBeans.get(0).getNickname());
            }else if ("1".equals(evaluateListBeans.get(0).getIsAnonymous())){
                evaluateNickname.setText("匿名");
            }else {
                evaluateNickname.setText("匿名");
            }

            // An empty review text is shown as "好评".
            if(evaluateListBeans.get(0).getContent().length()==0){
                evaluateDescription.setText("好评");
            }else {
                evaluateDescription.setText(evaluateListBeans.get(0).getContent());
            }
            // A reply that is blank after trimming hides the reply box; otherwise the box shows it
            // after the "商家回复:" prefix.
            if(evaluateListBeans.get(0).getReply().toString().trim()==null || evaluateListBeans.get(0).getReply().toString().trim().length()==0){
                evaluateReply.setVisibility(View.GONE);
            }else {
                evaluateReply.setVisibility(View.VISIBLE);
                evaluateReplyComment.setText("商家回复:"+evaluateListBeans.get(0).getReply().toString().trim());
            }
            // The review's picture string is split into names. An empty string hides the grid;
            // otherwise a 4-column grid shows the pictures.
            contextPics = ConvertStrToArray.convertStrToArray(evaluateListBeans.get(0).getEvaPic());
            listPic = Arrays.asList(contextPics);
            if (evaluateListBeans.get(0).getEvaPic().length() == 0) {

                evaluatePics.setVisibility(View.GONE);
            } else {

                // Each pass sets the same columns, adapter and listener, so after the loop the
                // grid is in the state a single pass leaves.
                for (int j = 0; j < listPic.size(); j++) {
                    evaluatePics.setVisibility(View.VISIBLE);
                    evaluatePics.setNumColumns(4);
                    evaluateAdapter = new EvaluatePicsAdapter(listPic,
                            SendFlashZyDetail.this);
                    evaluatePics.setAdapter(evaluateAdapter);
                    evaluatePics.setSelection(0);
                    evaluatePics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Opens the picture viewer on the tapped picture, passing the review
                            // bean, the position counted from 1 and type 1.
                            Intent intent = new Intent(SendFlashZyDetail.this,EvaluateListPicView.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean",evaluateListBeans.get(0));
                            intent.putExtras(bundle);
                            // The grid position is 0-based and the viewer receives it plus one:
                            // tapping the third picture sends 3.
                            intent.putExtra("position",position+1);
                            intent.putExtra("type",1);
                            startActivity(intent);
                        }
                    });
                }

            }
            // Registers the title click again, so the full review list can be opened.
            evaluate.setOnClickListener(this);
            evaluateMore.setVisibility(View.VISIBLE);
            noEvaluate.setVisibility(View.GONE);
            // The divider between the two slots is hidden when there is only one review.
            evaluateLine.setVisibility(View.GONE);
        }else if (evaluateListBeans.size() >= 2){
            // Two or more reviews show both slots and the divider between them; reviews past the
            // second are not shown here.
            evaluateListOne.setVisibility(View.VISIBLE);
            evaluateListTwo.setVisibility(View.VISIBLE);
            evaluateLine.setVisibility(View.VISIBLE);
            //第一条评论
            if(!evaluateListBeans.get(0).getPic().startsWith("http")){
                Glide.with(SendFlashZyDetail.this).load(NetworkConstants.IMG_SERVE + evaluateListBeans.get(0).getPic())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(evaluateHeadPic);
            }else {
                Glide.with(SendFlashZyDetail.this).load(evaluateListBeans.get(0).getPic())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(evaluateHeadPic);
            }

            evaluateTime.setText(evaluateListBeans.get(0).getTime());
            if ("0".equals(evaluateListBeans.get(0).getIsAnonymous())){
                evaluateNickname.setText(evaluateListBeans.get(0).getNickname());
            }else if ("1".equals(evaluateListBeans.get(0).getIsAnonymous())){
                evaluateNickname.setText("匿名");
            }else {
                evaluateNickname.setText("匿名");
            }

            //第二条评论
            if(!evaluateListBeans.get(1).getPic().startsWith("http")){
                Glide.with(SendFlashZyDetail.this).load(NetworkConstants.IMG_SERVE + evaluateListBeans.get(1).getPic())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(evaluateHeadPicTwo);
            }else {
                Glide.with(SendFlashZyDetail.this).load(evaluateListBeans.get(1).getPic())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(evaluateHeadPicTwo);
            }
            evaluateTimeTwo.setText(evaluateListBeans.get(1).getTime());
            if ("0".equals(evaluateListBeans.get(1).getIsAnonymous())){
                evaluateNicknameTwo.setText(evaluateListBeans.get(1).getNickname());
            }else if ("1".equals(evaluateListBeans.get(1).getIsAnonymous())){
                evaluateNicknameTwo.setText("匿名");
            }else {
                evaluateNicknameTwo.setText("匿名");
            }

            if(evaluateListBeans.get(0).getContent().length()==0){
                evaluateDescription.setText("好评");
            }else {
                evaluateDescription.setText(evaluateListBeans.get(0).getContent());
            }
            if(evaluateListBeans.get(1).getContent().length()==0){
                evaluateDescriptionTwo.setText("好评");
            }else {
                evaluateDescriptionTwo.setText(evaluateListBeans.get(1).getContent());
            }

            // Both reply labels first get review 0's reply. The checks below rewrite each label
            // when its own reply is non-blank, and hide its box when the reply is blank.
            evaluateReplyComment.setText("商家回复:"+evaluateListBeans.get(0).getReply().toString().trim());
            evaluateReplyCommentTwo.setText("商家回复:"+evaluateListBeans.get(0).getReply().toString().trim());
            if(evaluateListBeans.get(0).getReply().toString().trim()==null || evaluateListBeans.get(0).getReply().toString().trim().length()==0){
                evaluateReply.setVisibility(View.GONE);
            }else {
                evaluateReply.setVisibility(View.VISIBLE);
                evaluateReplyComment.setText("商家回复:"+evaluateListBeans.get(0).getReply().toString().trim());
            }
            if(evaluateListBeans.get(1).getReply().toString().trim()==null || evaluateListBeans.get(1).getReply().toString().trim().length()==0){
                evaluateReplyTwo.setVisibility(View.GONE);
            }else {
                evaluateReplyTwo.setVisibility(View.VISIBLE);
                evaluateReplyCommentTwo.setText("商家回复:"+evaluateListBeans.get(1).getReply().toString().trim());
            }

            // The first review's pictures are handled as in the single-review case.
            contextPics = ConvertStrToArray.convertStrToArray(evaluateListBeans.get(0).getEvaPic());
            listPic = Arrays.asList(contextPics);
            if (evaluateListBeans.get(0).getEvaPic().length() == 0) {

                evaluatePics.setVisibility(View.GONE);
            } else {

                for (int j = 0; j < listPic.size(); j++) {
                    evaluatePics.setVisibility(View.VISIBLE);
                    evaluatePics.setNumColumns(4);
                    evaluateAdapter = new EvaluatePicsAdapter(listPic,
                            SendFlashZyDetail.this);
                    evaluatePics.setAdapter(evaluateAdapter);
                    evaluatePics.setSelection(0);
                    evaluatePics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            Intent intent = new Intent(SendFlashZyDetail.this,EvaluateListPicView.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean",evaluateListBeans.get(0));
                            intent.putExtras(bundle);
                            intent.putExtra("position",position+1);
                            intent.putExtra("type",1);
                            startActivity(intent);
                        }
                    });
                }

            }
            // The second review's pictures are handled like the first's, in their own grid and
            // list.
            contextPicsTwo = ConvertStrToArray.convertStrToArray(evaluateListBeans.get(1).getEvaPic());
            listPicTwo = Arrays.asList(contextPicsTwo);
            if (evaluateListBeans.get(1).getEvaPic().length() == 0) {

                evaluatePicsTwo.setVisibility(View.GONE);
            } else {

                for (int k = 0; k < listPicTwo.size(); k++) {
                    evaluatePicsTwo.setVisibility(View.VISIBLE);
                    evaluatePicsTwo.setNumColumns(4);
                    evaluateAdapter = new EvaluatePicsAdapter(listPicTwo,
                            SendFlashZyDetail.this);
                    evaluatePicsTwo.setAdapter(evaluateAdapter);
                    evaluatePicsTwo.setSelection(0);
                    evaluatePicsTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            Intent intent = new Intent(SendFlashZyDetail.this,EvaluateListPicView.class);
                            Bundle bundle = new Bundle();
                            // Tapping in the second grid opens the viewer on the second review.
                            bundle.putSerializable("bean",evaluateListBeans.get(1));
                            intent.putExtras(bundle);
                            intent.putExtra("position",position+1);
                            intent.putExtra("type",1);
                            startActivity(intent);
                        }
                    });
                }

            }
            // Registers the title click again after filling both slots.
            evaluate.setOnClickListener(this);
            evaluateMore.setVisibility(View.VISIBLE);
            noEvaluate.setVisibility(View.GONE);

        }else {
            // With no reviews, both slots and the "more" link are hidden and the no-review text is
            // shown.
            evaluateListOne.setVisibility(View.GONE);
            evaluateListTwo.setVisibility(View.GONE);
            evaluateMore.setVisibility(View.GONE);
            noEvaluate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a count badge: 1 to 99 as digits, above 99 as "···". Zero, negatives and text that is
     * not a number hide it. Examples: "7" shows 7 and "150" shows "···"; "abc" or null fail to
     * parse, num stays 0 and the badge hides. A null view is ignored.
     */
    public void setRedNum(AutofitTextView textView, String numStr) {

        int num = 0;
        try {
            num = Integer.parseInt(numStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (textView != null) {
            if (num <= 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                if (num > 99)
                    textView.setText("···");
                else
                    textView.setText("" + num);
            }
        }
    }

    /**
     * The loading dialog is dismissed for every tag. IF_LOGIN re-enables pay and falls through to
     * the base class's handling, which ADD_TO_CART also gets. Other tags, both detail loads
     * included, stop after the dismiss.
     */
    @Override
    protected void faieldHandle(Object obj, int netNum) {
        ProgressHomeDialogUtil.dismiss(this);
        switch (netNum) {
            case IF_LOGIN:
                pay.setClickable(true);
                pay.setFocusable(true);
            case ADD_TO_CART:
                super.faieldHandle(obj, netNum);
                break;
        }
    }

    /**
     * Writes the title, sales, origin, shipping and prices into the header; a null bean leaves the
     * header as it was.
     */
    private void initDetailData(SendFlashDetailZyBean detailBean)
    {
        if (detailBean == null)
            return;
        // Title and spec are joined with no separator.
        title.setText(detailBean.getTitle() +detailBean.getSpec() );
        salaNum.setText("销量:"+ detailBean.getSale_num()+"笔");
        address.setText("产地:"+detailBean.getShip_address());
        // A null or "0" threshold reads "免费包邮"; otherwise the threshold is shown, so "99" gives
        // "满99元包邮".
        if (detailBean.getMeetAmount() == null || "0".equals(detailBean.getMeetAmount())){
            express.setText("免费包邮");
        }else {
            express.setText("满" + detailBean.getMeetAmount()+ "元包邮");
        }



        // Each price string is the currency sign plus the two-decimal value, with the same size
        // span on the sign.
        Spannable span = new SpannableString("￥"+df.format(detailBean.getPref_price()));
        span.setSpan(new RelativeSizeSpan(1.0f), 0, 1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Spannable span1 = new SpannableString("￥"+df.format(detailBean.getPrice()));
        span1.setSpan(new RelativeSizeSpan(1.0f), 0, 1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Ratio of preferential price to list price: 8.0 / 10.0 = 0.8, which the percent formatter
        // renders as "80%".
        Double rate = detailBean.getPref_price() /  detailBean.getPrice();
        nFromat.format(rate);

        Spannable span6 = new SpannableString("￥"+df.format(detailBean.getPref_price()));
        span6.setSpan(new RelativeSizeSpan(1.0f), 0, 1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The preferential price is the prominent one: red, at 20 sp.
        sharePrice.setText(span6);
        priceType.setText("优惠价");
        sharePrice.setVisibility(View.VISIBLE);
        sharePrice.setTextColor(getResources().getColor(R.color.red));
        // Clearing the paint flags removes any strike-through left on this view.
        sharePrice.getPaint().setFlags(0);
        sharePrice.setTextSize(20);

        // The list price is shown struck through and smaller, at 17 sp. ANTI_ALIAS_FLAG is
        // included because setFlags replaces every flag.
        price.setText(span1);
        price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        price.setTextColor(getResources().getColor(R.color.main_text_color));
        price.setTextSize(17);

        // Reads the field rather than the parameter; in successHandle they are the same object,
        // because the field is assigned before the call.
        description.setText(sendFlashDetailBean.getContent());
    }
    /**
     * 根据不同的平台设置不同的分享内容</br>
     */
    private void share(BaseShareContent shareContent,SHARE_MEDIA media) {
        // Refreshes the share fields from the loaded bean, then builds the content. The image is
        // the first main picture, or the app icon when there is none. The content also has a fixed
        // text line, the title, and a link made of PRODUCT_SHARE followed by the product id. A
        // share reported with code 200 opens PayOrder for the chosen category.
        if(sendFlashDetailBean != null){
            if (sendFlashDetailBean.getPicMainList().size()>0){
                mPic = NetworkConstants.IMG_SERVE+sendFlashDetailBean.getPicMainList().get(0).getPic();
            }
            mContent = sendFlashDetailBean.getContent();
            mlink =  Constants.PRODUCT_SHARE + sendFlashDetailBean.getId();
            mTitle = sendFlashDetailBean.getTitle();
        }
        // mPic keeps its last value when the bean has no pictures, so a picture from an earlier
        // share can be reused.
        if (mPic != null && mPic.length()>0){
            UMImage image = new UMImage(this, mPic);
            shareContent.setShareImage(image);
        }else {
            // Fallback image taken from the app's own icon resource.
            UMImage image = new UMImage(this, R.mipmap.project_icon);
            shareContent.setShareImage(image);
        }
        shareContent.setShareContent("吃喝玩乐找甩啦");
        shareContent.setTitle(mTitle);
        shareContent.setTargetUrl(mlink);
        // The content is set on the controller before postShare, which sends whatever content the
        // controller holds.
        mController.setShareMedia( shareContent);
        // postShare reports back through onComplete, and status code 200 is the case acted on
        // here.
        mController.postShare(this, media,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
                        // On success, the order screen opens with edit "1", type 2, status 1, ifzy
                        // 1 and the category at textNum, which requires listCate to hold that
                        // index.
                        if ( eCode == 200 ) {
                            startActivity(new Intent(SendFlashZyDetail.this, PayOrder.class).
                                    putExtra("id", sendFlashDetailBean.getId()).putExtra("edit","1").putExtra("type",2).
                                    putExtra("status",1).putExtra("cate",listCate.get(textNum).getCategoryName()).
                                    putExtra("ifzy",1));
                        }
                    }
                });
    }

    /**
     * @功能描述 : 添加各个平台
     */
    private void initShares() {
        // Registers WeChat, WeChat Moments, QQ and QZone handlers with the share SDK. onCreate
        // calls this before anything else, so the handlers are in place before a share is posted
        // to those platforms. The two WeChat handlers use one app id and differ only in
        // setToCircle.
        String appID = Constants.SHARE_WX_APP_ID;
        String appSecret = Constants.SHARE_WX_APP_SECRET;
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        // addToSocialSDK makes this platform available to the controller's later share calls.
        wxHandler.addToSocialSDK();
        //微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        // setToCircle(true) makes this handler post to Moments instead of a chat.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        //qq
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
        // The QQ and QZone handlers take the same two app parameters.
        qqSsoHandler.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler=new QZoneSsoHandler(this,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
    }

    /**
     * Lays out category tags for 1 to 15 categories, filling them in row-major order, three per
     * row. Rows after the last needed one are GONE. In the last used row, unused tags are
     * INVISIBLE, so the filled tags keep their column width and position. A list of 0 or more than
     * 15 matches no branch and leaves the tags as they were.
     */
    private void setCate(List<SendFlashDetailZyBean.CategoryListBean> listCate) {
        // Example: one category shows row one, with tv1 named and tv2 and tv3 invisible.
        if (listCate.size()==1){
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
        }else if (listCate.size()==2){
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
        }else if (listCate.size()==3){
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
        }else if (listCate.size()==4){
            // Four categories need a second row: rows one and two show, and tv21 holds
            // listCate.get(3).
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
        }else if (listCate.size()==5){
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
        }else if (listCate.size()==6){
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
        }else if (listCate.size()==7){
            // Seven categories use rows one to three, with tv31 holding the seventh name at index
            // 6.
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
        }else if (listCate.size()==8){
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
        }else if (listCate.size()==9){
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
        }else if (listCate.size() == 10) {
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
        }else if (listCate.size() == 11) {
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
        }else if (listCate.size() == 12) {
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
        }else if (listCate.size() == 13) {
            // Thirteen categories use all five rows, with tv51 holding index 12.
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
        }else if (listCate.size() == 14) {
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
        }else if (listCate.size() == 15) {
            // Fifteen categories fill every tag, with index 14 on tv53.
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
}
