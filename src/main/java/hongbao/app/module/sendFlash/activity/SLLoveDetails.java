/*
 * Shows one product's detail screen: a square picture pager, prices, sales and delivery lines, a
 * grid of up to fifteen category buttons, the first two reviews, and cart, checkout, hotline and
 * share actions, plus a shake gesture that posts a WeChat Moments share. onCreate binds the views,
 * adds the header to the list and sends the first detail request; onResume sends a detail refresh
 * and a cart-count request each time the screen is shown. All replies return through successHandle
 * or faieldHandle, keyed by the request constants, and the SLLOVE_DETAIL reply stores
 * sLLoveDetailsBean, which almost every click handler reads afterwards. The category buttons write
 * textNum, which picks the category name sent with add-to-cart and checkout. Checkout is a chain
 * of steps: the pay click disables the button, asks ifLogin, and the IF_LOGIN reply either
 * re-enables it or opens ExchangeShop.
 */
package hongbao.app.module.sendFlash.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.umeng.socialize.weixin.media.CircleShareContent;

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
import hongbao.app.module.sendFlash.adapter.SLLoveDetailAdapter;
import hongbao.app.module.sendFlash.bean.EvaluateListBean;
import hongbao.app.module.sendFlash.bean.SendFlashDetailBean;
import hongbao.app.module.sendFlash.bean.SendFlashDetailCateBean;
import hongbao.app.module.sendFlash.bean.SendFlashDetailTopPicBean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements View.OnClickListener so that a single onClick switch, keyed on view id, handles every
 * button, header views included. It also implements SensorEventListener, so accelerometer readings
 * arrive in onSensorChanged while the listener is registered between onResume and onPause. Network
 * results come back through the successHandle and faieldHandle overrides and are told apart by the
 * request constants declared below.
 */
public class SLLoveDetails extends BaseActivity implements View.OnClickListener, SensorEventListener {
    private ListView listView;
    private View header;
    private ImageView toTop;
    private LinearLayout custom, maybeHide,maybeHidePresell,maybeHideEvalvate,pay;
    private LinearLayout presellCustom;
    private RelativeLayout headerViewpager,shopCart,evaluate;
    private ViewPager viewPager;
    private ImageView backButton, shareButton,iv_finish,tv_title_left;
    private TextView title, marketPrice, price, priceType, sharePrice, priceImg, description, address, express,payText,evaluateMore,
            evaluateNickname,evaluateTime,evaluateDescription,evaluateReplyComment,evaluateNicknameTwo,evaluateTimeTwo,evaluateDescriptionTwo,evaluateReplyCommentTwo,noEvaluate;
    private LinearLayout detailPoints,evaluateListOne,evaluateListTwo,evaluateReply,evaluateReplyTwo;
    private GridViewExtend evaluatePics,evaluatePicsTwo;
    private CircleImageView evaluateHeadPic,evaluateHeadPicTwo;
    private ArrayList<ImageView> images;
    private ImageView evaluateLine;
    /**
     * A square layout, display width by display width, built in initView before initHeadView reads
     * it. The pager container, the pager and every slide image share this one instance, so each
     * slide is as tall as the screen is wide.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * Universal Image Loader options for slides that are not GIFs. Images are cached in memory and
     * on disk, EXIF orientation is applied, and the plain bitmap displayer shows them without
     * animation.
     */
    private DisplayImageOptions options;
    private AutofitTextView shopCartNum;
    private TextView point, salaNum;
    private View detailRedPoint;
    private TextView addShopCart;
    private String[]contextPics,contextPicsTwo;
    private LinearLayout one,two,three,four,five;
    private TextView tv1,tv2,tv3,tv21,tv22,tv23,tv31,tv32,tv33,tv41,tv42,tv43,tv51,tv52,tv53;

    /**
     * Display width in pixels. onLoadingComplete uses it again to reset each loaded slide to a
     * width-by-width square.
     */
    private int width;
    /**
     * Two-decimal price format: 12.5 renders as 12.50 and 3 as 3.00 after the currency sign in
     * both price lines.
     */
    private DecimalFormat df;
    private NumberFormat nFromat;
    /**
     * Both flags start true, and while either is true onSensorChanged never calls startShake. Only
     * onActivityResult clears them. startShake sets them back to true after posting one share, so
     * each clearing allows at most one shake-triggered share.
     */
    private boolean shake = true;
    private boolean isRequest = true;
    /**
     * sLLoveDetailsBean holds the reply to the first detail request and feeds the header, the
     * share, checkout and cart actions. sLLoveDetailsBeanMore holds the latest reply to the
     * refresh sent in onResume and is read only by the IF_LOGIN surplus check.
     */
    private SendFlashDetailBean sLLoveDetailsBean,sLLoveDetailsBeanMore;
    private int currentItem = 0;
    private List<SendFlashDetailTopPicBean> topPics;
    /**
     * Cleared and refilled from the bean's main picture list on every SLLOVE_DETAIL reply, then
     * handed to setViewpageShow to build the pager.
     */
    private List<SendFlashDetailTopPicBean> topPicList = new ArrayList<>();
    /**
     * Umeng social service obtained once for this activity. share() sets the media on it and posts
     * through it.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private int pageSize = 10;
    private int pageNum = 1;
    private SLLoveDetailAdapter adapter;
    private String mContent;
    private String mTitle;
    private String mPic;
    private String mlink;
    /**
     * Request code for the CALL_PHONE permission request in callPhone, matched again in
     * onRequestPermissionsResult. onActivityResult also compares incoming result codes with this
     * value, 0.
     */
    public static final int REQUEST_CODE = 0;
    public static final int BTNOK = 0;
    /**
     * Request identifiers. Each one is passed to a ResultHandler when its request is sent, and
     * successHandle and faieldHandle switch on it as netNum to tell the replies apart.
     */
    public static final int SLLOVE_DETAIL = 1;
    public static final int IF_LOGIN = 2;
    public static final int EVALUATE_LIST = 3;
    public static final int ADD_TO_CART = 4;
    public static final int SLLOVE_DETAIL_MORE = 5;
    public static final int SHOP_CART_NUM = 6;
    List listPic = new ArrayList();
    List listPicTwo = new ArrayList();
    private EvaluatePicsAdapter evaluateAdapter;
    /**
     * Index into listCate of the selected category button. It starts at 0, so the first category
     * is used if the user never taps a button. The tv_* cases in onClick set it, following
     * row-major order across the five rows of three.
     */
    private int textNum = 0;
    /**
     * Replaced by the bean's own category list on every SLLOVE_DETAIL reply. Read together with
     * textNum when adding to the cart and when building the ExchangeShop intent.
     */
    private List<SendFlashDetailCateBean> listCate = new ArrayList<>();
    /**
     * An ArrayList copy of the reviews, refilled on each SLLOVE_DETAIL reply, so onClick can pass
     * it as a Serializable extra to ValuateList.
     */
    private List<EvaluateListBean> evaluateListBeans = new ArrayList<>();
    private Vibrator vibrator; //定义震动
    private SensorManager sensorManager;  //声明一个传感器管理对象
    private Sensor sensor;  //声明一个传感器对象
    private static final int SPEED_SHRESHOLD = 45;    // 摇晃检测阈值，决定了对摇晃的敏感程度，越小越敏感
    private static final int UPTATE_INTERVAL_TIME = 50;    // 两次检测的时间间隔
    private float lastX;  //x坐标
    private float lastY;  //y坐标
    private float lastZ;  //z坐标
    private long lastUpdateTime;  //上次的更新时间
    /**
     * First visible list position from the previous onScroll callback. onScroll compares it with
     * the current position to decide whether the back-to-top button shows.
     */
    private int oldfirstVisibleItem;
    /**
     * Set to 1 in share's completion callback when the platform reports code 200.
     */
    private int ifShare = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, because every findViewById call there looks up
        // views in it.
        setContentView(R.layout.send_flash_detail);
        //获取传感器服务
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without an accelerometer. onResume checks for
        // that before registering the listener.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // initView binds the views and adds the list header. initData then starts the first detail
        // request, whose reply fills those views.
        initView();
        initData();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void initView() {
        nFromat = NumberFormat.getPercentInstance();
        df = new DecimalFormat("0.00");
        width =  App.getInstance().getDisplayWidth();
        // params must exist before initHeadView, two lines below, gives it to the pager container
        // and the pager.
        params = new RelativeLayout.LayoutParams(App.getInstance().getDisplayWidth(),  App.getInstance().getDisplayWidth());
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
        // listView is bound before initHeadView because that method ends by adding the header to
        // it. The header goes in before any adapter, which is first set in successHandle.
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
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getHeaderY gives the top of the first visible child, or -1 when the list has no
                // children yet.
                float headerY = getHeaderY();
                // The button hides only when the list is at its very top: position 0 is first, the
                // list has not moved down since the last callback, and the header's top is exactly
                // 0. Scrolling down to position 3 shows the button. Scrolling back to position 0
                // with the header still 40 pixels above the top keeps it shown until the header
                // reaches 0.
                if(firstVisibleItem <= oldfirstVisibleItem && firstVisibleItem == 0 && headerY == 0){
                    toTop.setVisibility(View.GONE);
                } else {
                    toTop.setVisibility(View.VISIBLE);
                }
                // Stored for the comparison in the next onScroll callback.
                oldfirstVisibleItem = firstVisibleItem;
            }
        });

        //预售
        maybeHidePresell = (LinearLayout) findViewById(R.id.ll_maybe_hide_presell);
        // The presell bar holds the hotline button, the cart icon, the add-to-cart button and the
        // pay button, and is always shown on this screen.
        maybeHidePresell.setVisibility(View.VISIBLE);
        presellCustom = (LinearLayout) findViewById(R.id.ll_presell_custom);
        presellCustom.setOnClickListener(this);
        shopCart = (RelativeLayout) findViewById(R.id.ll_shop_cart);
        shopCart.setOnClickListener(this);
        shopCartNum = (AutofitTextView) findViewById(R.id.aftv_shop_cart_num);
        addShopCart = (TextView) findViewById(R.id.tv_add_shop_cart);
        // The add-to-cart button gets plain white text with every compound drawable removed, and
        // its parent, custom, gets the project vice colour as background.
        addShopCart.setText("加入购物车");
        addShopCart.setTextColor(getResources().getColor(R.color.white));
        addShopCart.setCompoundDrawables(null, null, null, null);
        custom.setBackgroundResource(R.color.project_vice_color);
        payText = (TextView) findViewById(R.id.tv_pay);
        // The pay button shows a fixed label; clicking it starts the ifLogin and ExchangeShop
        // checkout chain in onClick.
        payText.setText("货到付款");
        iv_finish = (ImageView) findViewById(R.id.iv_finish);
        // Sold-out badge. successHandle shows or hides it from num minus sale_num.
        iv_finish.setImageResource(R.drawable.sl_finish);
    }

    /**
     * Inflates the list header with the picture pager, title, prices, sales and delivery lines,
     * category grid and two review slots, and binds each part. It reads params and listView, so
     * initView must set both before calling it.
     */
    private void initHeadView() {
        header = getLayoutInflater().inflate(R.layout.send_flash_detail_header, null);
        viewPager = (ViewPager) header.findViewById(R.id.vp_detail_top_pic);
        headerViewpager = (RelativeLayout) header.findViewById(R.id.rl_viewpager);
        headerViewpager.setVisibility(View.VISIBLE);
        detailPoints = (LinearLayout) header.findViewById(R.id.ll_detail_points);
        detailRedPoint = header.findViewById(R.id.detail_redPoint);
        headerViewpager.setLayoutParams(params);
        viewPager.setLayoutParams(params);
        title = (TextView) header.findViewById(R.id.tv_title);
        tv_title_left = (ImageView) header.findViewById(R.id.tv_title_left);
        tv_title_left.setVisibility(View.VISIBLE);
        marketPrice = (TextView) header.findViewById(R.id.tv_market_price);
        price = (TextView) header.findViewById(R.id.tv_price);
        priceType = (TextView) header.findViewById(R.id.tv_price_two);
        // Fixed label in front of the price. The price values are set later from the bean in
        // initDetailData and successHandle.
        priceType.setText("抢宝价");
        sharePrice = (TextView) header.findViewById(R.id.tv_share_price);
        priceImg = (TextView) header.findViewById(R.id.iv_price_img);
        priceImg.setText("送货到家");
        description = (TextView) header.findViewById(R.id.tv_description);
        point = (TextView) header.findViewById(R.id.tv_point);
        // The points line is hidden on this screen, and the sales and delivery lines below are
        // shown in black.
        point.setVisibility(View.GONE);
        maybeHide = (LinearLayout) header.findViewById(R.id.ll_maybe_hide);
        maybeHide.setVisibility(View.VISIBLE);
        // salaNum is bound to the view with id tv_address and receives the sales-count text in
        // initDetailData. address is bound to tv_sale_num, is hidden a few lines below, and
        // receives the origin text.
        salaNum = (TextView) header.findViewById(R.id.tv_address);
        salaNum.setTextColor(getResources().getColor(R.color.black));
        address = (TextView) header.findViewById(R.id.tv_sale_num);
        express = (TextView) header.findViewById(R.id.tv_express);
        express.setTextColor(getResources().getColor(R.color.black));
        express.setVisibility(View.VISIBLE);
        address.setVisibility(View.GONE);
        maybeHideEvalvate = (LinearLayout) header.findViewById(R.id.ll_maybe_hide_evaluate);
        // The review block is always visible. setValuate then decides which of its two slots, the
        // no-review text and the more link are shown.
        maybeHideEvalvate.setVisibility(View.VISIBLE);
        evaluate = (RelativeLayout) header.findViewById(R.id.ll_title_evaluate);
        evaluateMore = (TextView) header.findViewById(R.id.tv_evaluate_more);
        noEvaluate = (TextView) header.findViewById(R.id.tv_no_evaluate);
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

        // Five rows of three category buttons. The button in row r and column c maps to category
        // index 3*(r-1)+(c-1); for example tv_42 is 3*3+1 = 10. setCate fills the buttons in this
        // order, and onClick stores this index in textNum.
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
        // All fifteen buttons share the activity as click listener, so the selection logic lives
        // in the tv_* cases of onClick.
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
        // The header is added once, before the adapter is set, so it stays above the picture rows
        // that successHandle supplies.
        listView.addHeaderView(header);
    }

    /**
     * Shows the loading dialog and asks ShopModule for the product named by the "id" extra, with
     * "0" as the second argument. The dialog is dismissed in the SLLOVE_DETAIL branch of
     * successHandle, or in faieldHandle for any failure.
     */
    private void initData() {
        //根据id 字段,拿到对应的id去请求接口
        ProgressHomeDialogUtil.showLoading(this);
        ShopModule.getInstance().getProductsDetails(new ResultHandler(SLLOVE_DETAIL),getIntent().getStringExtra("id"),"0");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Turns the pay button back on after the ll_pay click turned it off, so a return from
        // login or from ExchangeShop allows checkout again.
        pay.setClickable(true);
        pay.setFocusable(true);
        // No accelerometer means no listener, and shake sharing stays inactive.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // The reply is stored as sLLoveDetailsBeanMore, which the IF_LOGIN surplus check prefers
        // over the first bean.
        ShopModule.getInstance().getProductsDetails(new ResultHandler(SLLOVE_DETAIL_MORE),getIntent().getStringExtra("id"),"0");
        // The reply, the cart count as a String, goes to setRedNum to update the badge on the cart
        // icon.
        ShopModule.getInstance().getCartNum(new ResultHandler(SHOP_CART_NUM),"0");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops accelerometer callbacks while the screen is paused, pairing with the registration
        // in onResume.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_to_top:
                // Smoothly scrolls back to position 0, the header. onScroll then hides the button
                // once the header's top reaches 0.
                listView.smoothScrollToPosition(0);
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.share_btn:
                // Hands the whole detail bean to SLLoveDetailShare as a Serializable extra. The
                // shake path in startShake posts a share directly instead.
                Intent intent = new Intent(this, SLLoveDetailShare.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", sLLoveDetailsBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_presell_custom:
                //咨询客服
                if (!"".equals(sLLoveDetailsBean.getWangwang()) && sLLoveDetailsBean.getWangwang() != null){
                    callPhone(sLLoveDetailsBean.getWangwang());
                }else{
                    showText("热线未开通");
                }
                break;
            case R.id.ll_shop_cart:
                // A non-null, non-empty token opens the cart; anything else opens login.
                if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
                    startActivity(new Intent(SLLoveDetails.this, ShopCart.class));
                } else {
                    startActivity(new Intent(SLLoveDetails.this, LoginAndRegister.class));
                }
                break;
            case R.id.ll_custom:
                // Remaining stock is num minus sale_num, both parsed from strings. With num "50"
                // and sale_num "50" the result is 0, so only the toast is shown and nothing is
                // added. A non-numeric value makes parseInt throw NumberFormatException here.
                if (Integer.parseInt(sLLoveDetailsBean.getNum()) - Integer.parseInt(sLLoveDetailsBean.getSale_num()) == 0) {
                    showText("限时开放");
                    return;
                } else {
                    if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0){
                        // Adds a quantity of "1". The category argument is the name at textNum
                        // when the product has categories, and an empty string otherwise. The
                        // reply arrives in successHandle as ADD_TO_CART, which shows a toast and
                        // refreshes the cart badge.
                        ShopModule.getInstance().addToCart(new ResultHandler(ADD_TO_CART),sLLoveDetailsBean.getId(),"1",(listCate != null && listCate.size() > 0) ? listCate.get(textNum).getCategoryName() : "");
                    }else{
                        startActivity(new Intent(SLLoveDetails.this, LoginAndRegister.class));
                    }
                }
                break;

            case R.id.ll_pay:
                try {
                    // The button is switched off before anything else, so repeated taps cannot
                    // send more ifLogin requests. onResume, the sold-out branch of the IF_LOGIN
                    // reply, or a successful share switch it back on.
                    pay.setClickable(false);
                    pay.setFocusable(false);
                    // With a token, ifLogin is called first and the checkout decision waits for
                    // its IF_LOGIN reply. Without a token the user goes to login, and the button
                    // stays off until onResume.
                    if (!TextUtils.isEmpty(App.getInstance().getToken())){
                        HomeModule.getInstance().ifLogin(new ResultHandler(IF_LOGIN));
                    }else{
                        startActivity(new Intent(SLLoveDetails.this, LoginAndRegister.class));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.tv_1:
                // Each category case gives the tapped button the shape2 background and white text,
                // resets all fourteen others to shape1 and black text, then stores the button's
                // index in textNum. tv_1 is index 0.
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
                // Same pattern for the second button of the first row, index 1.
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
                // Last button of the first row, index 2.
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
            case R.id.tv_21:
                tv1.setBackgroundResource(R.drawable.shape1);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setBackgroundResource(R.drawable.shape1);
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setBackgroundResource(R.drawable.shape1);
                tv3.setTextColor(getResources().getColor(R.color.black));
                // The second row starts at index 3, with tv_21.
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
                // The third row covers indexes 6 to 8, starting with tv_31.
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
                // The fourth row covers indexes 9 to 11, starting with tv_41.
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
                // The fifth row covers indexes 12 to 14. tv_53 holds index 14, the last slot that
                // setCate can fill.
                tv51.setBackgroundResource(R.drawable.shape2);
                tv51.setTextColor(getResources().getColor(R.color.white));
                tv52.setBackgroundResource(R.drawable.shape1);
                tv52.setTextColor(getResources().getColor(R.color.black));
                tv53.setBackgroundResource(R.drawable.shape1);
                tv53.setTextColor(getResources().getColor(R.color.black));
                textNum = 12;
                break;
            case R.id.tv_52:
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
                // Opens ValuateList with every review from the last detail reply, passed as one
                // Serializable ArrayList extra.
                startActivity(new Intent(SLLoveDetails.this, ValuateList.class).putExtra("listBean",(Serializable) evaluateListBeans));
                break;
        }
    }

    /**
     * Returns the Y of the list's first visible child relative to the list. That child is the
     * header only while position 0 is on screen. The method returns -1 when there are no children,
     * which onScroll treats as being away from the top.
     */
    private float getHeaderY() {
        View header = listView.getChildAt(0);
        return (header != null) ? header.getY() : -1;
    }

    private void setViewpageShow(List<SendFlashDetailTopPicBean> list) {
        // A null or empty list hides the whole pager block and returns before images or the
        // adapter are touched.
        if (list == null || list.size() == 0) {
            headerViewpager.setVisibility(View.GONE);
            return;
        } else {
            headerViewpager.setVisibility(View.VISIBLE);
        }

        // Any picture at all makes the red position dot visible over the grey dots.
        if (list.size() > 0) {
            detailRedPoint.setVisibility(View.VISIBLE);
        }

        // initImgData rebuilds the slide images and the dots. A new adapter and listener then
        // replace any earlier ones, so a second SLLOVE_DETAIL reply rebuilds the pager instead of
        // appending to it.
        initImgData(list);

        // The adapter is set only after images is filled, because getCount and instantiateItem
        // read that list.
        viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * Builds one ImageView and one grey dot per picture, in list order, so slide i and dot i match
     * pager position i. Existing dots are removed first so that repeated calls do not stack them.
     */
    private void initImgData(List<SendFlashDetailTopPicBean> list) {
        detailPoints.removeAllViews();
        images = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            final String picPath = list.get(i).getPic();
            final ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Paths ending in .gif or .GIF go to Glide as animated GIFs, with the source cached on
            // disk. Every other path, a mixed-case .Gif included, goes to Universal Image Loader.
            // Both prefix NetworkConstants.IMG_SERVE to the path.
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
                        // Resets the slide to width by width, for example 1080 by 1080 on a
                        // 1080-pixel-wide screen, then sets center crop and the loaded bitmap.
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
            // The same ImageView objects are later handed out by MyAdapter, so this list must be
            // complete before the adapter is set.
            images.add(imageView);

            View point = new View(this);
            point.setBackgroundResource(R.drawable.detail_uncheck_point);
            // Each dot is 5 dp square, and every dot after the first has a 5 dp left margin. Dot
            // starts are therefore 10 dp apart, the same step MyPageChangeListener moves the red
            // dot per page.
            int pointWidth = DipToPx.dip2px(this, 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointWidth, pointWidth);

            if (i != 0) {
                params.leftMargin = pointWidth;
            }
            point.setLayoutParams(params);
            detailPoints.addView(point);
        }
    }

    /**
     * Keeps the red dot in step with the pager and records the selected page in currentItem.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageSelected(int position) {
            currentItem = position;
        }

        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Position plus offset gives a continuous page value: halfway from page 1 to page 2 is
            // 1.5. The red dot's left margin then becomes 1.5 times dip2px(10), which is 45 pixels
            // when dip2px(10) returns 30.
            float d = position + positionOffset;
            int moveX = 0;
            try {
                moveX = (int) (d * DipToPx.dip2px(SLLoveDetails.this, 10));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The red dot must sit directly in a RelativeLayout, because its layout params are
            // cast to that type before the margin is changed.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailRedPoint
                    .getLayoutParams();
            params.leftMargin = moveX;
            detailRedPoint.setLayoutParams(params);
        }
    }

    /**
     * Pages are the ImageViews built ahead of time in images rather than views created on demand,
     * so the page count is always images.size().
     */
    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {// 决定能滑动的条目数量
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView object is reused each time its page comes back into range.
            ImageView imageView = images.get(position);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view has to be removed because a view can have only one parent. Without this,
            // adding it again later in instantiateItem would throw IllegalStateException.
            container.removeView((View) object);
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }
    }

    /**
     * Fills the two fixed review slots in the header from the first one or two entries. Longer
     * lists show only the first two, and an empty list hides both slots and shows the no-review
     * text. The parameter shadows the field of the same name, and the picture click handlers
     * capture the parameter.
     */
    public void setValuate(final List<EvaluateListBean> evaluateListBeans) {
        if (evaluateListBeans.size() == 1) {
            evaluateListOne.setVisibility(View.VISIBLE);
            // An avatar value that starts with http is loaded as given. Any other value is treated
            // as a path under NetworkConstants.IMG_SERVE.
            if (evaluateListBeans.get(0).getPic().startsWith("http")) {
                Glide.with(this).load(evaluateListBeans.get(0).getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(evaluateHeadPic);
            } else {
                Glide.with(this).load(NetworkConstants.IMG_SERVE + evaluateListBeans.get(0).getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(evaluateHeadPic);
            }
            evaluateTime.setText(evaluateListBeans.get(0).getCreateTime());

            // Only the exact string "0" shows the reviewer's nickname. "1" and every other value,
            // null included, show the fixed anonymous label.
            if ("0".equals(evaluateListBeans.get(0).getIsAnonymous())) {
                evaluateNickname.setText(evaluateListBeans.get(0).getNickname());
            } else if ("1".equals(evaluateListBeans.get(0).getIsAnonymous())) {
                evaluateNickname.setText("匿名");
            } else {
                evaluateNickname.setText("匿名");
            }
            // An empty review text is replaced by a fixed default text, so the line is never
            // blank.
            if (evaluateListBeans.get(0).getContent().length() == 0) {
                evaluateDescription.setText("好评");
            } else {
                evaluateDescription.setText(evaluateListBeans.get(0).getContent());
            }
            // The reply is trimmed first, and the reply row appears only if text remains, so a
            // reply of only spaces counts as no reply. The row shows the reply after a fixed
            // prefix.
            if (evaluateListBeans.get(0).getReply().toString().trim() != null && evaluateListBeans.get(0).getReply().toString().trim().length() != 0){
                evaluateReply.setVisibility(View.VISIBLE);
                evaluateReplyComment.setText("商家回复:" + evaluateListBeans.get(0).getReply().toString().trim());
            } else {
                evaluateReply.setVisibility(View.GONE);
            }
            // ConvertStrToArray splits the picture field into an array, and Arrays.asList wraps
            // that array in a fixed-size list.
            contextPics = ConvertStrToArray.convertStrToArray(evaluateListBeans.get(0).getEvaPic());
            listPic = Arrays.asList(contextPics);
            // An empty picture field hides the grid. Otherwise the grid gets four columns and an
            // EvaluatePicsAdapter over the picture list.
            if (evaluateListBeans.get(0).getEvaPic().length() == 0) {
                //没有上传评论的图片
                evaluatePics.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < listPic.size(); i++) {
                    evaluatePics.setVisibility(View.VISIBLE);
                    evaluatePics.setNumColumns(4);
                    evaluateAdapter = new EvaluatePicsAdapter(listPic, this);
                    evaluatePics.setAdapter(evaluateAdapter);
                    evaluatePics.setSelection(0);
                    evaluatePics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Opens EvaluateListPicView for this review with a 1-based position,
                            // so tapping the third thumbnail sends 3, together with type 1.
                            Intent intent = new Intent(SLLoveDetails.this,EvaluateListPicView.class);
                            Bundle bundle= new Bundle();
                            bundle.putSerializable("bean",evaluateListBeans.get(0));
                            intent.putExtras(bundle);
                            intent.putExtra("position",position + 1);
                            intent.putExtra("type",1);
                            startActivity(intent);
                        }
                    });
                }
            }
            // With a single review the divider between the two slots is hidden, and the more link
            // becomes visible.
            evaluate.setOnClickListener(this);
            evaluateMore.setVisibility(View.VISIBLE);
            noEvaluate.setVisibility(View.GONE);
            evaluateLine.setVisibility(View.GONE);
        } else if (evaluateListBeans.size() >= 2) {
            // With two or more reviews both slots and the divider between them are shown.
            evaluateListOne.setVisibility(View.VISIBLE);
            evaluateListTwo.setVisibility(View.VISIBLE);
            evaluateLine.setVisibility(View.VISIBLE);

            if (evaluateListBeans.get(0).getPic().startsWith("http")) {
                Glide.with(this).load(evaluateListBeans.get(0).getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(evaluateHeadPic);
            } else {
                Glide.with(this).load(NetworkConstants.IMG_SERVE + evaluateListBeans.get(0).getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(evaluateHeadPic);
            }
            evaluateTime.setText(evaluateListBeans.get(0).getCreateTime());

            if ("0".equals(evaluateListBeans.get(0).getIsAnonymous())) {
                evaluateNickname.setText(evaluateListBeans.get(0).getNickname());
            } else if ("1".equals(evaluateListBeans.get(0).getIsAnonymous())) {
                evaluateNickname.setText("匿名");
            } else {
                evaluateNickname.setText("匿名");
            }

            // The second avatar follows the same http-or-path rule as the first.
            if (evaluateListBeans.get(1).getPic().startsWith("http")) {
                Glide.with(this).load(evaluateListBeans.get(1).getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(evaluateHeadPicTwo);
            } else {
                Glide.with(this).load(NetworkConstants.IMG_SERVE + evaluateListBeans.get(1).getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(evaluateHeadPicTwo);
            }
            evaluateTimeTwo.setText(evaluateListBeans.get(1).getCreateTime());
            // Same anonymity rule for the second review: only "0" shows its nickname.
            if ("0".equals(evaluateListBeans.get(1).getIsAnonymous())) {
                evaluateNicknameTwo.setText(evaluateListBeans.get(1).getNickname());
            } else if ("1".equals(evaluateListBeans.get(1).getIsAnonymous())) {
                evaluateNicknameTwo.setText("匿名");
            } else {
                evaluateNicknameTwo.setText("匿名");
            }

            if (evaluateListBeans.get(0).getContent().length() == 0) {
                evaluateDescription.setText("好评");
            } else {
                evaluateDescription.setText(evaluateListBeans.get(0).getContent());
            }
            if (evaluateListBeans.get(1).getContent().length() == 0) {
                evaluateDescriptionTwo.setText("好评");
            } else {
                evaluateDescriptionTwo.setText(evaluateListBeans.get(1).getContent());
            }
            evaluateReplyComment.setText("商家回复:" + evaluateListBeans.get(0).getReply().toString().trim());
            evaluateReplyCommentTwo.setText("商家回复:" + evaluateListBeans.get(0).getReply().toString().trim());
            if (evaluateListBeans.get(0).getReply().toString().trim() != null && evaluateListBeans.get(0).getReply().toString().trim().length() != 0){
                evaluateReply.setVisibility(View.VISIBLE);
                evaluateReplyComment.setText("商家回复:" + evaluateListBeans.get(0).getReply().toString().trim());
            } else {
                evaluateReply.setVisibility(View.GONE);
            }
            // The second reply row depends only on the second review's own trimmed reply.
            if (evaluateListBeans.get(1).getReply().toString().trim() != null && evaluateListBeans.get(1).getReply().toString().trim().length() != 0){
                evaluateReplyTwo.setVisibility(View.VISIBLE);
                evaluateReplyCommentTwo.setText("商家回复:" + evaluateListBeans.get(1).getReply().toString().trim());
            } else {
                evaluateReplyTwo.setVisibility(View.GONE);
            }
            contextPics = ConvertStrToArray.convertStrToArray(evaluateListBeans.get(0).getEvaPic());
            listPic = Arrays.asList(contextPics);
            if (evaluateListBeans.get(0).getEvaPic().length() == 0) {
                //没有上传评论的图片
                evaluatePics.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < listPic.size(); i++) {
                    evaluatePics.setVisibility(View.VISIBLE);
                    evaluatePics.setNumColumns(4);
                    evaluateAdapter = new EvaluatePicsAdapter(listPic, this);
                    evaluatePics.setAdapter(evaluateAdapter);
                    evaluatePics.setSelection(0);
                    evaluatePics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(SLLoveDetails.this,EvaluateListPicView.class);
                            Bundle bundle= new Bundle();
                            bundle.putSerializable("bean",evaluateListBeans.get(0));
                            intent.putExtras(bundle);
                            intent.putExtra("position",position + 1);
                            intent.putExtra("type",1);
                            startActivity(intent);
                        }
                    });
                }
            }

            // The second grid is built from the second review's pictures, and its clicks send that
            // review's bean to EvaluateListPicView.
            contextPicsTwo = ConvertStrToArray.convertStrToArray(evaluateListBeans.get(1).getEvaPic());
            listPicTwo = Arrays.asList(contextPicsTwo);
            if (evaluateListBeans.get(1).getEvaPic().length() == 0) {
                //没有上传评论的图片
                evaluatePicsTwo.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < listPicTwo.size(); i++) {
                    evaluatePicsTwo.setVisibility(View.VISIBLE);
                    evaluatePicsTwo.setNumColumns(4);
                    evaluateAdapter = new EvaluatePicsAdapter(listPicTwo, this);
                    evaluatePicsTwo.setAdapter(evaluateAdapter);
                    evaluatePicsTwo.setSelection(0);
                    evaluatePicsTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(SLLoveDetails.this,EvaluateListPicView.class);
                            Bundle bundle= new Bundle();
                            bundle.putSerializable("bean",evaluateListBeans.get(1));
                            intent.putExtras(bundle);
                            intent.putExtra("position",position + 1);
                            intent.putExtra("type",1);
                            startActivity(intent);
                        }
                    });
                }
            }
            evaluate.setOnClickListener(this);
            evaluateMore.setVisibility(View.VISIBLE);
            noEvaluate.setVisibility(View.GONE);
        } else {
            // No reviews: both slots and the more link are hidden, and the no-review text is
            // shown.
            evaluateListOne.setVisibility(View.GONE);
            evaluateListTwo.setVisibility(View.GONE);
            evaluateMore.setVisibility(View.GONE);
            noEvaluate.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows a confirm dialog whose message is the number. Confirming starts ACTION_CALL for tel:
     * plus the number, which dials without further steps and so needs CALL_PHONE. A null or empty
     * number returns before any dialog is shown.
     */
    private void callPhone(final String tel) {
        if (tel == null || TextUtils.isEmpty(tel)) {
            return;
        }
        new DialogCommon(this).setMessage(tel).setTitle("拨打电话").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialogCommon) {
                if (tel!=null){
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                    // Without CALL_PHONE, the dialog closes and both branches request it with
                    // REQUEST_CODE and return. The call is only retried from
                    // onRequestPermissionsResult.
                    if (ActivityCompat.checkSelfPermission(SLLoveDetails.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        dialogCommon.dismiss();
                        if (ActivityCompat.shouldShowRequestPermissionRationale(SLLoveDetails.this, Manifest.permission.CALL_PHONE)) {
                            ActivityCompat.requestPermissions(SLLoveDetails.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                        }else{
                            ActivityCompat.requestPermissions(SLLoveDetails.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                        }
                        return;
                    }
                    // Reached only with the permission granted. The call starts, and the dialog is
                    // dismissed on the next line.
                    startActivity(intent);
                }
                dialogCommon.dismiss();
            }

            @Override
            public void calcelClick(DialogCommon dialogCommon) {
                // Cancel only closes the dialog; no call and no permission request follow.
                dialogCommon.dismiss();
            }
        }).show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // REQUEST_CODE comes from callPhone. When the first result is a grant, callPhone runs
            // again with the same number and shows a fresh dialog. An empty result array means the
            // request was cancelled, and nothing happens.
            case REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The number is read again from sLLoveDetailsBean rather than carried over
                    // from the dialog that asked.
                    callPhone(sLLoveDetailsBean.getWangwang());
                }
                break;
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case SLLOVE_DETAIL:
                // Closes the loading dialog opened in initData.
                ProgressHomeDialogUtil.dismiss(SLLoveDetails.this);
                topPicList.clear();
                sLLoveDetailsBean = (SendFlashDetailBean) obj;
                topPics = sLLoveDetailsBean.getPicMainList();
                // The pager list is replaced in place, so it never mixes pictures from two
                // replies.
                topPicList.addAll(topPics);
                setViewpageShow(topPicList);
                // Fills the title, both prices, description, sales line and delivery line. The
                // price lines further down then override its price styling.
                initDetailData(sLLoveDetailsBean);
                // The rows below the header come from the bean's picture list. The header was
                // added earlier, so it stays on top.
                adapter = new SLLoveDetailAdapter(sLLoveDetailsBean.getPicList(), this);
                listView.setAdapter(adapter);
                //分类
                listCate = sLLoveDetailsBean.getCategoryList();
                setCate(sLLoveDetailsBean.getCategoryList());
                evaluateListBeans.clear();
                // Copied into the field's ArrayList, which onClick passes to ValuateList.
                // setValuate receives the bean's list directly.
                evaluateListBeans.addAll(sLLoveDetailsBean.getEvaluateList());
                setValuate(sLLoveDetailsBean.getEvaluateList());
                // A zero or negative result shows the sold-out badge, so num "20" with sale_num
                // "20" or "25" shows it.
                if (Integer.parseInt(sLLoveDetailsBean.getNum()) - Integer.parseInt(sLLoveDetailsBean.getSale_num()) <= 0) {
                    iv_finish.setVisibility(View.VISIBLE);
                } else {
                    iv_finish.setVisibility(View.GONE);
                }
                // The currency sign comes first, then the two-decimal value, so a pref price of
                // 9.9 becomes ￥9.90. The size span covers only the first character, the sign, with
                // a factor of 1.00.
                Spannable span = new SpannableString("￥"+df.format(sLLoveDetailsBean.getPref_price()));
                span.setSpan(new RelativeSizeSpan(1.00f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Spannable span1 = new SpannableString("￥"+df.format(sLLoveDetailsBean.getPrice()));
                span1.setSpan(new RelativeSizeSpan(1.00f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // These lines reverse initDetailData's styling. Afterwards sharePrice shows the
                // pref price in red at 20 with no strike-through, and price shows the regular
                // price struck through at 17 in the main text colour.
                sharePrice.setVisibility(View.VISIBLE);
                sharePrice.setText(span);
                sharePrice.setTextColor(getResources().getColor(R.color.red));
                // setFlags(0) clears every paint flag, including the strike-through initDetailData
                // put on sharePrice.
                sharePrice.getPaint().setFlags(0);
                sharePrice.setTextSize(20);
                price.setText(span1);
                price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                price.setTextColor(getResources().getColor(R.color.main_text_color));
                price.setTextSize(17);
                break;
            case IF_LOGIN:
                // surplus_num is read from the bean stored by the latest SLLOVE_DETAIL_MORE
                // response, or from the initial detail bean until one has arrived. Only the exact
                // string "0" blocks checkout and turns the pay button back on. Any other value,
                // including an empty one, opens ExchangeShop.
                SendFlashDetailBean checkBean = sLLoveDetailsBeanMore != null ? sLLoveDetailsBeanMore : sLLoveDetailsBean;
                if (checkBean != null && "0".equals(checkBean.getSurplus_num())) {
                    showText("限时开放");
                    //兑换按钮
                    pay.setClickable(true);
                    pay.setFocusable(true);
                } else {
                    try {
                        // All extras come from sLLoveDetailsBean, even when the surplus check
                        // above read the refreshed bean. The category is sent only when categories
                        // exist, using the name at textNum. surplus_num is num minus sale_num, so
                        // num "100" and sale_num "30" send 70.
                        Intent intent = new Intent(this, ExchangeShop.class);
                        intent.putExtra("title",sLLoveDetailsBean.getTitle());
                        intent.putExtra("oldPrice",String.valueOf(sLLoveDetailsBean.getPref_price()));
                        intent.putExtra("price",sLLoveDetailsBean.getPref_price());
                        intent.putExtra("percent",sLLoveDetailsBean.getSale_num());
                        if (sLLoveDetailsBean.getPicMainList().size() > 0){
                            intent.putExtra("pic",sLLoveDetailsBean.getPicMainList().get(0).getPic());
                        }
                        intent.putExtra("sum",sLLoveDetailsBean.getNum());
                        intent.putExtra("productId",sLLoveDetailsBean.getId());
                        intent.putExtra("storePic",sLLoveDetailsBean.getPic());
                        intent.putExtra("type","1");
                        intent.putExtra("money",sLLoveDetailsBean.getPeachNum());
                        intent.putExtra("from",4);
                        if (listCate != null && listCate.size() > 0){
                            intent.putExtra("cate",listCate.get(textNum).getCategoryName());
                        }
                        intent.putExtra("surplus_num",Integer.parseInt(sLLoveDetailsBean.getNum()) - Integer.parseInt(sLLoveDetailsBean.getSale_num()));
                        startActivity(intent);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case SLLOVE_DETAIL_MORE:
                // The refreshed bean is stored for the next IF_LOGIN check. The sold-out badge is
                // worked out again from the first bean, and only after that bean exists.
                sLLoveDetailsBeanMore = (SendFlashDetailBean) obj;
                if (sLLoveDetailsBean != null) {
                if (Integer.parseInt(sLLoveDetailsBean.getNum()) - Integer.parseInt(sLLoveDetailsBean.getSale_num()) <= 0){
                    iv_finish.setVisibility(View.VISIBLE);
                }else{
                    iv_finish.setVisibility(View.GONE);
                }
                }
                break;
            case SHOP_CART_NUM:
                // The cart count arrives as a String and goes to setRedNum.
                setRedNum(shopCartNum, (String) obj);
                break;
            case ADD_TO_CART:
                showText("加入购物车成功");
                // After a successful add, the cart count is requested again so the badge follows
                // the new total.
                ShopModule.getInstance().getCartNum(new ResultHandler(SHOP_CART_NUM),"0");
                break;
            default:
                break;
        }
    }

    /**
     * Parses the count and sets the badge. "5" shows 5; "150" is above 99 and shows the fixed
     * ellipsis text; "0", a negative value or text that fails to parse, null included, hides the
     * badge, since a parse failure leaves count at 0.
     */
    public void setRedNum(AutofitTextView text, String num) {
        int count = 0;
        try {
            count = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A null view is ignored, after the count has been parsed.
        if (text != null) {
            if (count <= 0) {
                text.setVisibility(View.GONE);
            } else {
                text.setVisibility(View.VISIBLE);
                if (count > 99) {
                    text.setText("···");
                } else {
                    text.setText(count + "");
                }
            }
        }
    }

    /**
     * Lays out the categories in rows of three, in the same order onClick uses for textNum. Rows
     * past the last needed one are GONE. In the last row the used buttons are VISIBLE and the
     * unused ones INVISIBLE. Counts of 0 or above 15 match no branch, and the buttons keep
     * whatever state they had before.
     */
    private void setCate(List<SendFlashDetailCateBean> listCate) {
        if (listCate.size() == 1) {
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
            four.setVisibility(View.GONE);
            five.setVisibility(View.GONE);

            tv1.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the space of the empty slots in the row, so a
            // partly filled row keeps its buttons at the positions of a full row.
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
            // Four categories: rows one and two are shown, tv21 holds the fourth name, and tv22
            // and tv23 keep their space while invisible.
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
            // Seven categories open row three with tv31 alone and keep tv32 and tv33 invisible.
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
            // Thirteen categories are the first count that needs the fifth row.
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
            // Fifteen categories fill every button, the largest count setCate handles.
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

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        ProgressHomeDialogUtil.dismiss(SLLoveDetails.this);
        switch (netNum) {
            case IF_LOGIN:
            case ADD_TO_CART:
                super.faieldHandle(obj, netNum);
                break;
            default:
                break;
        }
    }

    /**
     * Writes the bean's text fields into the header. A null bean leaves every view unchanged.
     */
    private void initDetailData(SendFlashDetailBean sLLoveDetailsBean) {

        if (sLLoveDetailsBean != null) {
            // Title and spec are joined with no separator between them.
            title.setText(sLLoveDetailsBean.getTitle() + sLLoveDetailsBean.getSpec());
            Spannable span = new SpannableString("￥"+df.format(sLLoveDetailsBean.getPref_price()));
            span.setSpan(new RelativeSizeSpan(1.00f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Spannable span1 = new SpannableString("￥"+df.format(sLLoveDetailsBean.getPrice()));
            span1.setSpan(new RelativeSizeSpan(1.00f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sharePrice.setText(span);
            price.setText(span1);
            price.setTextColor(getResources().getColor(R.color.red));
            price.getPaint().setFlags(0);
            price.setTextSize(20);
            sharePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            sharePrice.setTextColor(getResources().getColor(R.color.main_text_color));
            sharePrice.setTextSize(17);
            description.setText(sLLoveDetailsBean.getContent());
            // The sales sentence has a two-character prefix and a three-character suffix, so the
            // red span from 2 to length minus 3 covers exactly the sale_num text. For sale_num
            // "128" the length is 8, and the span covers characters 2 to 5.
            SpannableStringBuilder sb = new SpannableStringBuilder("已有" + sLLoveDetailsBean.getSale_num() + "人抢宝");
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
            sb.setSpan(redSpan, 2, sb.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            salaNum.setText(sb);
            // The origin text goes to address, which initHeadView hides.
            address.setText("产地:" + sLLoveDetailsBean.getShip_address());
            // A null meetAmount or the exact value "0" shows the free-shipping text. Any other
            // value, for example "99", is placed inside the spend-threshold sentence.
            if ( sLLoveDetailsBean.getMeetAmount() != null && !"0".equals(sLLoveDetailsBean.getMeetAmount())){
                express.setText("满"+sLLoveDetailsBean.getMeetAmount()+"元包邮");
            } else {
                express.setText("免费包邮");
            }
        }
    }

    /**
     * Copies the picture, content, link and title from the bean into fields, fills the share media
     * and posts it to the given platform through the Umeng controller.
     */
    private void share(BaseShareContent media, SHARE_MEDIA platform) {
        if (sLLoveDetailsBean != null) {
            // mPic is reassigned only when the main picture list is non-empty. Otherwise it keeps
            // its previous value, null on a first share, and the app icon is used as the share
            // image.
            if (sLLoveDetailsBean.getPicMainList().size() > 0)
            mPic = NetworkConstants.IMG_SERVE + sLLoveDetailsBean.getPicMainList().get(0).getPic();
            mContent = sLLoveDetailsBean.getContent();
            // The link is Constants.PRODUCT_SHARE followed by the product id.
            mlink = Constants.PRODUCT_SHARE + sLLoveDetailsBean.getId();
            mTitle = sLLoveDetailsBean.getTitle();
        }
        if (mPic != null && mPic.length() > 0) {
            UMImage image = new UMImage(this, mPic);
            media.setShareImage(image);
        } else {
            UMImage image = new UMImage(this, R.mipmap.project_icon);
            media.setShareImage(image);
        }
        // The share body is a fixed text. The title and link come from the bean, and the image
        // from the lines above.
        media.setShareContent("吃喝玩乐找甩啦");
        media.setTitle(mTitle);
        media.setTargetUrl(mlink);
        mController.setShareMedia(media);
        mController.postShare(this, platform, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                // Only code 200 counts as success: it shows the toast, sets ifShare and switches
                // the pay button back on. Any other code does nothing.
                if (eCode == 200) {
                    makeText("分享成功");
                    ifShare = 1;
                    pay.setClickable(true);
                    pay.setFocusable(true);
                }
            }
        });
    }

    /**
     * Registers with the Umeng social SDK two WeChat handlers with the app id and secret from
     * Constants, the second one set to post to Moments, then QQ and QZone handlers.
     */
    private void initShares() {
        String appId = Constants.SHARE_WX_APP_ID;
        String appSecret = Constants.SHARE_WX_APP_SECRET;
        UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        // 添加QQ平台
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == REQUEST_CODE) {
            shake = false;
            isRequest = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //现在检测时间
        long currentUpdateTime = System.currentTimeMillis();
        //两次检测的时间间隔
        long timeInterval = currentUpdateTime - lastUpdateTime;
        //判断是否达到了检测时间间隔
        if (timeInterval < UPTATE_INTERVAL_TIME) return;
        //现在的时间变成last时间
        lastUpdateTime = currentUpdateTime;
        //获得x,y,z坐标
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        //获得x,y,z的变化值
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        //将现在的坐标变成last坐标
        lastX = x;
        lastY = y;
        lastZ = z;
        // The size of the change vector divided by the elapsed milliseconds, times 100. Deltas of
        // (3, 4, 0) over 50 ms give 5 / 50 * 100 = 10, below 45. Deltas of (18, 24, 0) over 50 ms
        // give 30 / 50 * 100 = 60, which triggers.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)/ timeInterval * 100;
        // The threshold alone is not enough: both flags must be false, which only onActivityResult
        // sets, and the detail bean must be loaded so share has content to post.
        if (speed >= SPEED_SHRESHOLD && !isRequest && !shake&&sLLoveDetailsBean!=null) {
            startShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    /**
     * 摇一摇后分享到微信朋友圈
     */
    public void startShake() {
        // Runs only while shake is false. It posts one WeChat Moments share of the current product
        // through share(), then sets isRequest and shake to true, so onSensorChanged ignores
        // further shakes until onActivityResult clears them again.
        if (!shake) {
            shake = false;
            isRequest = false;
        if (sLLoveDetailsBean != null && !isRequest && !shake) {
            CircleShareContent media = new CircleShareContent();
            share(media, SHARE_MEDIA.WEIXIN_CIRCLE);
            isRequest = true;
            shake = true;

        }
        }
    }
}
