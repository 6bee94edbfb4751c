/*
 * A personal-center screen that shows either a logged-in panel or a login/register panel,
 * depending on whether the app holds a non-empty token. Each onResume fires three requests through
 * singleton modules: user info, order counts and the sign-in list. Each request carries a
 * ResultHandler tagged with a request code, and successHandle and faieldHandle switch on that code
 * to fill the avatar, balances, role-dependent rows, badge counts and sign button state. Taps on
 * rows open other screens, and the clear-cache row asks for confirmation before deleting cache
 * files recursively. A location picker result updates the location text and then opens Transfer.
 */
package hongbao.app.module.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseFragmentNoToken;
import hongbao.app.common.base.Constants;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.data.mode.UserModule;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.widgets.autofitTextView.AutofitTextView;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.common.widgets.dialog.ReLoginDialogCommen;
import hongbao.app.common.widgets.signcalendar.DBManager;
import hongbao.app.common.widgets.signcalendar.SignCalendar;
import hongbao.app.common.widgets.signcalendar.SignDay;
import hongbao.app.common.widgets.view.CircleImageView;
import hongbao.app.module.login.Login;
import hongbao.app.module.login.LoginAndRegister;
import hongbao.app.module.login.Register;
import hongbao.app.module.login.WebView;
import hongbao.app.module.main.bean.RegionBean;
import hongbao.app.module.manager.bean.OrderGetNumBean;
import hongbao.app.module.manager.bean.ProductUserPicListBean;
import hongbao.app.module.manager.bean.SignBean;
import hongbao.app.module.manager.bean.UserInforBean;
import hongbao.app.module.manager.unitary.Unitary;
import hongbao.app.module.sendFlash.activity.SLLove;
import hongbao.app.module.sendFlash.activity.ShopCart;
import hongbao.app.module.sendFlash.activity.ShopCartZy;
import hongbao.app.module.sendFlash.order.MyOrder;
import hongbao.app.module.splash.Transfer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个人中心
 */
public class FragmentManage extends BaseFragmentNoToken implements View.OnClickListener {
    private RelativeLayout aboutUs, clearCache, invitation, myCollection, userInfor;
    private Button buttonLogin, buttonRegister;
    private LinearLayout loginAfter;
    private ScrollView notLogged;
    private CircleImageView personalAvatar;
    private RelativeLayout myOrder;
    private RadioButton getGoods, refund, shoppingCart, waitEvaluate, deliverGoods, waitPaymemnt;
    private TextView personalNickname, moneyBag;
    private ImageView orderTypeImg, moneyExplain;
    private TextView orderTypeText, location;
    private LinearLayout oneImg, exchangePic;
    private AutofitTextView shoppingCartNum, paymentNum, deliverNum, getNum, evaluateNum, refundNum;
    /**
     * Request codes handed to ResultHandler and matched in successHandle and faieldHandle. They
     * share one code space with WATERSIGNLIST and WATERSIGNSIGN (0 to 4), so a new code must not
     * reuse any of these values.
     */
    private static final int USER_INFO = 0, PRODUCT_USER_PIC_LIST = 1, NONUM = 2;
    private List<ProductUserPicListBean> productUserPicListBeans;
    private UserInforBean userInforBeanList;
    private String onePic, twoPic;
    private int onePicType;
    private UserPrivacyModule module;
    private UserPrivacy userPrivacy;
    /**
     * Set to 0 whenever the layout id is requested and to 1 once the view is destroyed.
     */
    private int first = 0;

    private ImageView signButton;

    private SignCalendar signCalendar;
    private SignBean signBean;
    /**
     * These continue the private sequence of request codes. The list result sets the sign button
     * state, and the sign result reports a claim.
     */
    public static final int WATERSIGNLIST = 3;
    public static final int WATERSIGNSIGN = 4;

    private SignCalendar calendar;
    private DBManager dbManager;
    private SimpleDateFormat dateFormat;
    /**
     * Turned true by query when a stored sign day equals today's formatted date; initCalendar
     * reads it to show the claimed image. Nothing in this class resets it to false.
     */
    boolean isinput = false;
    /**
     * Date strings of stored sign days, cleared and rebuilt by query before being passed to the
     * calendar as marks.
     */
    private List<String> list = new ArrayList<>();
    private TextView tv_dh, tv_fb;

    private RelativeLayout rl_lao_sq; // 佬势力
    private RelativeLayout rl_company_sq; // 企业势力
    private View view_px_line, view_ten_line;
    public static final int SELECTCITY = 5; //选择地址
    /**
     * Last regions chosen in the location picker. They start as empty beans rather than null, so a
     * picker result that lacks one of the extras keeps the previous value.
     */
    private RegionBean nation = new RegionBean();
    private RegionBean cityNation = new RegionBean();
    private RegionBean countryNation = new RegionBean();

    /**
     * 甩啦币
     */
    private TextView tv_sl_money;

    @Override
    public int getLayoutId() {
        first = 0;
        return R.layout.fragment_manage;
    }

    /**
     * Binds every view and registers this fragment as the listener for most rows. The sign button
     * gets its own listener, and the badge views are only filled later by setRedNum.
     */
    @Override
    protected void initView(View rootView) {
        userInfor = (RelativeLayout) findViewById(R.id.fragment_my_info);
        personalAvatar = (CircleImageView) findViewById(R.id.iv_avatar);

        personalAvatar.setIsCircle(true);
        personalAvatar.setRoundRect(5);
        personalNickname = (TextView) findViewById(R.id.tv_nickname);

        location = (TextView) findViewById(R.id.tv_location);
        // Starts from the stored county; onActivityResult replaces it with the picked country
        // region's name.
        location.setText(Constants.COUNTY);
        userInfor.setOnClickListener(this);

        orderTypeImg = (ImageView) findViewById(R.id.iv_order_type);
        orderTypeText = (TextView) findViewById(R.id.tv_order_type);
        myOrder = (RelativeLayout) findViewById(R.id.rl_order);
        shoppingCart = (RadioButton) findViewById(R.id.rb_shopping_cart);
        waitPaymemnt = (RadioButton) findViewById(R.id.rb_wait_payment);
        deliverGoods = (RadioButton) findViewById(R.id.rb_wait_deliver_goods);
        getGoods = (RadioButton) findViewById(R.id.rb_waite_get_goods);
        waitEvaluate = (RadioButton) findViewById(R.id.rb_wait_evaluate);
        refund = (RadioButton) findViewById(R.id.rb_refund);
        myOrder.setOnClickListener(this);
        shoppingCart.setOnClickListener(this);
        waitPaymemnt.setOnClickListener(this);
        deliverGoods.setOnClickListener(this);
        getGoods.setOnClickListener(this);
        waitEvaluate.setOnClickListener(this);
        refund.setOnClickListener(this);

        shoppingCart.setOnClickListener(this);
        waitPaymemnt.setOnClickListener(this);
        deliverGoods.setOnClickListener(this);
        getGoods.setOnClickListener(this);
        waitEvaluate.setOnClickListener(this);
        refund.setOnClickListener(this);
        shoppingCartNum = (AutofitTextView) findViewById(R.id.aftv_shopping_cart_num);
        paymentNum = (AutofitTextView) findViewById(R.id.aftv_payment_num);
        deliverNum = (AutofitTextView) findViewById(R.id.aftv_deliver_num);
        getNum = (AutofitTextView) findViewById(R.id.aftv_get_num);
        evaluateNum = (AutofitTextView) findViewById(R.id.aftv_evaluate_num);
        refundNum = (AutofitTextView) findViewById(R.id.aftv_refund_num);

        invitation = (RelativeLayout) findViewById(R.id.rl_invitation);
        myCollection = (RelativeLayout) findViewById(R.id.rl_collection);
        clearCache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        aboutUs = (RelativeLayout) findViewById(R.id.rl_about_us);

        invitation.setOnClickListener(this);
        myCollection.setOnClickListener(this);
        clearCache.setOnClickListener(this);
        aboutUs.setOnClickListener(this);

        loginAfter = (LinearLayout) findViewById(R.id.ll_after_login);
        notLogged = (ScrollView) findViewById(R.id.ll_not_logged_in);
        buttonRegister = (Button) findViewById(R.id.button_register);
        buttonLogin = (Button) findViewById(R.id.button_login);

        buttonRegister.setOnClickListener(this);
        buttonLogin.setOnClickListener(this);
        moneyBag = (TextView) findViewById(R.id.tv_money_bag);
        moneyExplain = (ImageView) findViewById(R.id.tv_money_explain);

        oneImg = (LinearLayout) findViewById(R.id.iv_one);
        exchangePic = (LinearLayout) findViewById(R.id.iv_two);
        tv_dh = (TextView) findViewById(R.id.tv_dh);
        tv_fb = (TextView) findViewById(R.id.tv_fb);

        signButton = (ImageView) findViewById(R.id.btn_signIn);

        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clickable and focusable are turned off before the request goes out, so a second
                // tap cannot send a duplicate claim while one is pending. faieldHandle turns them
                // back on after a failed claim, and the zero branch of WATERSIGNLIST turns them
                // back on when the day is still unclaimed.
                signButton.setClickable(false);
                signButton.setFocusable(false);
                HomeModule.getInstance().getWaterSignSign(new ResultHandler(WATERSIGNSIGN));
            }
        });
        // The sign-in calendar view is bound here, but query writes its marks to the calendar
        // field, which initCalendar sets.
        signCalendar = (SignCalendar) findViewById(R.id.popupwindow_calendar);
        oneImg.setOnClickListener(this);
        exchangePic.setOnClickListener(this);
        moneyExplain.setOnClickListener(this);

        /**
         * 佬势力和企业势力
         */
        rl_lao_sq = (RelativeLayout) findViewById(R.id.rl_lao_sq);
        rl_company_sq = (RelativeLayout) findViewById(R.id.rl_company_sq);
        view_px_line = (View) findViewById(R.id.view_px_line);
        view_ten_line = (View) findViewById(R.id.view_ten_line);
        rl_lao_sq.setOnClickListener(this);
        rl_company_sq.setOnClickListener(this);

        tv_sl_money = (TextView) findViewById(R.id.tv_sl_money);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void nullClick() {
        super.nullClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            loginAfter.setVisibility(View.VISIBLE);
            notLogged.setVisibility(View.GONE);
        } else {
            loginAfter.setVisibility(View.GONE);
            notLogged.setVisibility(View.VISIBLE);

        }

        // A fresh privacy module is created each time; successHandle later uses this same instance
        // to save the returned user fields, and its loaded id keys the user-info request.
        module = new UserPrivacyModule(new Handler());
        userPrivacy = module.Load();

        // The three requests are independent and can finish in any order. Each result is routed
        // only by its own code, so no handler may depend on another having run.
        UserModule.getInstance().getuserinfo(new ResultHandler(USER_INFO), userPrivacy.getId());
        ShopModule.getInstance().orderGetNum(new ResultHandler(NONUM));
        HomeModule.getInstance().getWaterSignList(new ResultHandler(WATERSIGNLIST));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Ids not listed, including the refund button, fall to
        // the default branch and do nothing.
        switch (v.getId()) {
            case R.id.iv_one:
                startActivity(new Intent(getActivity(), Unitary.class));
                break;
            case R.id.iv_two:
                // Opens the love list with type 3 and an empty id string.
                startActivity(new Intent(getActivity(), SLLove.class).putExtra("type", 3).putExtra("id", ""));
                break;
            case R.id.fragment_my_info:
                // Uses the same non-empty-token test as onResume: logged-in users get the settings
                // screen, the others get the combined login/register screen.
                if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
                    startActivity(new Intent(getActivity(), UserInforSetting.class));
                } else {// 未登录
                    startActivity(new Intent(getActivity(), LoginAndRegister.class));
                }
                break;
            case R.id.button_register:
                startActivity(new Intent(getActivity(), Register.class));
                break;
            case R.id.button_login:
                startActivity(new Intent(getActivity(), Login.class));
                break;
            case R.id.tv_money_explain://积分的规则
                // Both webUrl and type are passed as the int 7 along with the title, so the
                // receiving screen must read them as ints.
                startActivity(new Intent(getActivity(), WebView.class).putExtra("title", "关于积分").putExtra("webUrl", 7).putExtra("type", 7));
                break;
            case R.id.rl_invitation:
                startActivity(new Intent(getActivity(), Shares.class));
                break;

            case R.id.rl_lao_sq: // 服务号(老势力)
                // Both rows open the same list screen and differ only in the string type ("0" or
                // "1") and the title shown.
                startActivity(new Intent(getActivity(), MongerSettingList.class).putExtra("type", "0").putExtra("title", "服务号"));
                break;
            case R.id.rl_company_sq: // 碰碰球
                startActivity(new Intent(getActivity(), MongerSettingList.class).putExtra("type", "1").putExtra("title", "碰碰球"));
                break;
            case R.id.rl_clear_cache:// 清除缓存
                clearCacheDialog();
                break;
            case R.id.rl_about_us:
                startActivity(new Intent(getActivity(), AboutUs.class));
                break;
            case R.id.rl_order:
                // orderStatus is passed as a string: "0" for all orders, then "1" to pay, "2" to
                // deliver and "3" to receive. The evaluate button opens WaitingSay instead of
                // MyOrder.
                startActivity(new Intent(getActivity(), MyOrder.class).putExtra("orderStatus", "0"));
                break;
            case R.id.rb_shopping_cart:
                // A positive open flag selects the ShopCart screen; zero or a negative value
                // selects ShopCartZy.
                if (App.getInstance().getIfOpen() > 0) {
                    startActivity(new Intent(getActivity(), ShopCart.class));
                } else {
                    startActivity(new Intent(getActivity(), ShopCartZy.class));
                }
                break;
            case R.id.rb_wait_payment:
                startActivity(new Intent(getActivity(), MyOrder.class).putExtra("orderStatus", "1"));
                break;
            case R.id.rb_wait_deliver_goods:
                startActivity(new Intent(getActivity(), MyOrder.class).putExtra("orderStatus", "2"));
                break;
            case R.id.rb_waite_get_goods:
                startActivity(new Intent(getActivity(), MyOrder.class).putExtra("orderStatus", "3"));
                break;
            case R.id.rb_wait_evaluate:
                startActivity(new Intent(getActivity(), WaitingSay.class));
                break;
            default:
                break;

        }
    }

    /**
     * Shows a confirm/cancel dialog, and only the confirm branch touches the disk. Cancel just
     * dismisses.
     */
    private void clearCacheDialog() {
        DialogCommon dialog = new DialogCommon(getActivity());
        dialog.setMessage("确定清除本地缓存？");
        dialog.setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialogCommen) {
                // Passing the current time as the cutoff deletes every cache entry last modified
                // before the tap, so in practice the whole cache folder.
                clearCacheFolder(getActivity().getCacheDir(), System.currentTimeMillis());
                showText("清除完成");
                dialogCommen.dismiss();
            }

            @Override
            public void calcelClick(DialogCommon dialogCommen) {
                dialogCommen.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Walks the tree depth first and returns how many entries were deleted, directories included.
     * A null or non-directory argument returns 0. An exception inside the loop, such as listFiles
     * returning null, is caught and the count so far is returned. Example with every entry older
     * than the cutoff: dir holds a.txt and sub/b.txt. The recursion deletes b.txt (1), then sub is
     * now empty and is deleted (2), then a.txt (3), so the result is 3.
     */
    private int clearCacheFolder(File dir, long cutoffMillis) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {

                    //first delete subdirectories recursively
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, cutoffMillis);
                    }

                    //then delete the files and subdirectories in this dir
                    //only empty directories can be deleted, so subdirs have been done first
                    if (child.lastModified() < cutoffMillis) {
                        // A directory that still holds a file newer than the cutoff stays
                        // non-empty, so delete returns false and it is not counted.
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case USER_INFO:
                userInforBeanList = (UserInforBean) obj;
                // An empty or null image URL shows the default drawable. A URL without "http" is
                // treated as a server path and prefixed with IMG_SERVE, so "/a.jpg" becomes
                // IMG_SERVE + "/a.jpg". Any URL containing "http" is loaded as is, with the
                // default drawable as placeholder.
                if (userInforBeanList.getImgUrl() == null || userInforBeanList.getImgUrl().length() == 0) {
                    personalAvatar.setImageResource(R.drawable.default_img);
                } else if (userInforBeanList.getImgUrl() != null && userInforBeanList.getImgUrl().length() > 0) {
                    if (!userInforBeanList.getImgUrl().contains("http")) {
                        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + userInforBeanList.getImgUrl(), personalAvatar, ImageLoaderUtils.createOptions(R.drawable.default_img));
                    } else {
                        ImageLoader.getInstance().displayImage(userInforBeanList.getImgUrl(), personalAvatar, ImageLoaderUtils.createOptions(R.drawable.default_img));
                    }
                }
                personalNickname.setText(userInforBeanList.getNickname());
                moneyBag.setText(userInforBeanList.getFbNum());

                // The same ImAdmin field has two uses: "2" shows the coin line with its balance,
                // while "1" shows the company row further down. Any other value hides the coin
                // line.
                if("2".equals(userInforBeanList.getImAdmin())){
                    tv_sl_money.setVisibility(View.VISIBLE);
                    tv_sl_money.setText("甩啦币："+userInforBeanList.getImBiNum());
                }else{
                    tv_sl_money.setVisibility(View.GONE);
                }
                // 如果是否是佬： 0否 1是
                if("0".equals(userInforBeanList.getAdAdmin())){
                    rl_lao_sq.setVisibility(View.GONE);
                }else if("1".equals(userInforBeanList.getAdAdmin())){
                    rl_lao_sq.setVisibility(View.VISIBLE);
                }else{
                    rl_lao_sq.setVisibility(View.GONE);
                }

                // 是否是企业用户： 0否 1是
                if("0".equals(userInforBeanList.getImAdmin())){
                    rl_company_sq.setVisibility(View.GONE);
                    view_ten_line.setVisibility(View.GONE);
                    view_px_line.setVisibility(View.GONE);
                }else if("1".equals(userInforBeanList.getImAdmin())){
                    rl_company_sq.setVisibility(View.VISIBLE);

                    // 是否是佬： 0否 1是
                    if("0".equals(userInforBeanList.getAdAdmin())){
                        view_ten_line.setVisibility(View.VISIBLE);
                        view_px_line.setVisibility(View.GONE);
                    }else if("1".equals(userInforBeanList.getAdAdmin())){
                        view_ten_line.setVisibility(View.GONE);
                        view_px_line.setVisibility(View.VISIBLE);
                    }

                }else{
                    rl_company_sq.setVisibility(View.GONE);
                    view_ten_line.setVisibility(View.GONE);
                    view_px_line.setVisibility(View.GONE);
                }

                // Persists the returned user through the privacy module using positional
                // arguments. Mobile and passwd each fill two slots, and several slots get empty
                // strings or 0.0. The order must match save's parameter list exactly, since
                // shifting any argument stores a field in the wrong slot.
                module.save(userInforBeanList.getId(), userInforBeanList.getMobile(),
                        userInforBeanList.getPasswd(), userInforBeanList.getMobile(), "",
                        "", userInforBeanList.getNickname(), userInforBeanList.getPic(),
                        "", userInforBeanList.getPasswd(), 0.0, userInforBeanList.getToken(),
                        "", "", "", "", userInforBeanList.getSex(),userInforBeanList.getAdAdmin(),userInforBeanList.getImAdmin());
                break;
            // Reads entries 0 and 1 of the list. Both pictures are prefixed with IMG_SERVE only
            // when the first one lacks "http", so the second is assumed to be in the same form as
            // the first.
            case PRODUCT_USER_PIC_LIST:
                productUserPicListBeans = (List<ProductUserPicListBean>) obj;
                onePic = productUserPicListBeans.get(0).getPic();
                onePicType = productUserPicListBeans.get(0).getType();
                twoPic = productUserPicListBeans.get(1).getPic();

                if (!onePic.contains("http")) {
                    onePic = NetworkConstants.IMG_SERVE + onePic;
                    twoPic = NetworkConstants.IMG_SERVE + twoPic;
                }

                break;
            // Fills five badges from the count strings; the refund badge is not set here.
            case NONUM:
                OrderGetNumBean orderGetNumBean = (OrderGetNumBean) obj;
                setRedNum(evaluateNum, orderGetNumBean.getEvaluateNum());
                setRedNum(paymentNum, orderGetNumBean.getWaitPayOrderNum());
                setRedNum(deliverNum, orderGetNumBean.getSendGoodsOrderNum());
                setRedNum(getNum, orderGetNumBean.getWaitInOrderNum());
                setRedNum(shoppingCartNum, orderGetNumBean.getCartNum());
                break;

            case WATERSIGNLIST:
                signBean = (SignBean) obj;
                // Any non-zero nowSign means today is already claimed, so the button shows the
                // claimed image and is disabled. Zero restores enabled, clickable and focusable
                // together, because the tap handler had cleared the last two.
                if (signBean.getNowSign() != 0) {
                    signButton.setImageResource(R.drawable.manage_geted);
                    signButton.setEnabled(false);
                } else {
                    signButton.setEnabled(true);
                    signButton.setClickable(true);
                    signButton.setFocusable(true);
                    signButton.setImageResource(R.drawable.manage_get);
                }
                break;

            // The claimed image is shown at once, then the sign list and user info are fetched
            // again so the button state and the balance in moneyBag match the server.
            case WATERSIGNSIGN:
                showText("领取成功");
                signButton.setImageResource(R.drawable.manage_geted);
                signButton.setEnabled(false);
                HomeModule.getInstance().getWaterSignList(new ResultHandler(WATERSIGNLIST));
                UserModule.getInstance().getuserinfo(new ResultHandler(USER_INFO), userPrivacy.getId());
                break;
            default:
                break;
        }
    }

    /**
     * Parses the count, and a non-numeric or null string is caught and leaves 0. Examples: "5"
     * shows "5", "120" shows "···", and "0", "-3" or "abc" hide the badge. A null view is skipped.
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
                if (num > 99) {
                    textView.setText("···");//超过99时，显示···
                } else {
                    textView.setText(num + "");
                }
            }
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        switch (netNum) {
            case USER_INFO:
                VolleyError error = (VolleyError) obj;
                checkError(error);
                if (error.getCode() == 80000) {
                    new ReLoginDialogCommen(getActivity()).setMessage("您的账号已掉线，请重新登录。").setDialogClick("确定", "取消", new ReLoginDialogCommen.DialogClick() {
                        @Override
                        public void okClick(ReLoginDialogCommen dialogCommen) {
                            UserPrivacyModule module = new UserPrivacyModule(new Handler());
                            module.execute(UserPrivacyModule.CLEAR_USER);
                            App.getInstance().setToken("");
                            Intent intent = new Intent(getActivity(), Login.class);
                            startActivity(intent);
                            dialogCommen.dismiss();
                        }

                        @Override
                        public void calcelClick(ReLoginDialogCommen dialogCommen) {
                            dialogCommen.dismiss();
                        }
                    }).show();
                }
                break;
            // A failed claim re-enables tapping so the user can retry; the image and enabled state
            // are left unchanged.
            case WATERSIGNSIGN:
                signButton.setClickable(true);
                signButton.setFocusable(true);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        first = 1;
    }

    /**
     * Sets the db manager, the yyyy-MM-dd formatter and the calendar from the given view; query
     * depends on all three. If isinput is already true, the claimed image is shown. The sign
     * button listener is then replaced with one that behaves the same as the one set in initView.
     */
    private void initCalendar(View v) {
        dbManager = new DBManager(getActivity());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        dateFormat.format(curDate);

        calendar = (SignCalendar) v.findViewById(R.id.popupwindow_calendar);

        if (isinput) {
            signButton.setImageResource(R.drawable.manage_geted);
            signButton.setEnabled(false);
        }

        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signButton.setClickable(false);
                signButton.setFocusable(false);
                HomeModule.getInstance().getWaterSignSign(new ResultHandler(WATERSIGNSIGN));
            }
        });
    }

    /**
     * Stores one date flagged "true" through the db manager; initCalendar must have run first or
     * dbManager is null.
     */
    public void add(String date) {
        ArrayList<SignDay> days = new ArrayList<SignDay>();
        SignDay day = new SignDay(date, "true");
        days.add(day);
        dbManager.add(days);
    }

    /**
     * Builds a day with the same "true" flag and passes it straight to deleteDay; like add, it
     * needs initCalendar to have set dbManager.
     */
    public void delete(String date) {
        ArrayList<SignDay> days = new ArrayList<SignDay>();
        SignDay day = new SignDay(date, "true");

        days.add(day);
        dbManager.deleteDay(day);
    }

    /**
     * Needs initCalendar to have set dbManager, dateFormat and calendar first. An empty query leaves
     * the list and marks unchanged.
     */
    public void query() {
        List<SignDay> days = dbManager.query();
        if (days.size() != 0) {
            list.clear();
            for (SignDay day : days) {
                // Every stored date becomes a mark with style 0. A match against today, formatted
                // with the same yyyy-MM-dd pattern, sets isinput.
                list.add(day.date);
                // 今天已签到
                if (dateFormat.format(new Date()).equals(day.getDate())) {
                    isinput = true;
                }
            }
            calendar.addMarks(list, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECTCITY:
                    if (imageReturnIntent.getSerializableExtra("nation") != null) {
                        nation = (RegionBean) imageReturnIntent.getSerializableExtra("nation");
                    }
                    if (imageReturnIntent.getSerializableExtra("city") != null) {
                        cityNation = (RegionBean) imageReturnIntent.getSerializableExtra("city");
                    }

                    if (imageReturnIntent.getSerializableExtra("country") != null) {
                        countryNation = (RegionBean) imageReturnIntent.getSerializableExtra("country");
                    }

                    location.setText(countryNation.getRegionName());

                    if (countryNation != null) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.setClass(getActivity(), Transfer.class);
                        startActivity(intent);
                    }

                    break;
            }
        }
    }
}
