/*
 * Signs a user in either with account and password or through WeChat or QQ authorization, then
 * logs that account into the YW instant-messaging kit and closes. Each server call carries a
 * ResultHandler tagged with one of the integer keys, and successHandle or faieldHandle switches on
 * that key. The password path runs getNonce, then loginSDH, then initYWLogin. The third-party path
 * runs doOauthVerify, getPlatformInfo, loginThird and then the same LOGIN branch. On creation the
 * screen also asks the server whether a newer app version exists and may show an update dialog.
 */
package hongbao.app.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.base.Constants;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.UserModule;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.utils.AES;
import hongbao.app.common.utils.ProgressDialogUtil;
import hongbao.app.module.manager.dialog.UpdateAppDialog;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登陆
 */
public class Login extends BaseActivity implements View.OnClickListener {

    /**
     * Request keys given to ResultHandler and read back as netNum in successHandle; the three
     * values must stay distinct or a response would land in the wrong branch.
     */
    private final static int GETNONCE = 0; // 获取nonce的key
    private final static int LOGIN = 1; // 登陆请求key
    private final static int VERSION = 2;

    private EditText account; // 账号
    private EditText password; // 密码

    private TextView forgetPassword; // 忘记密码
    private TextView register; // 注册

    private Button login; // 登陆

    /**
     * Assigned in the GETNONCE branch when the typed credentials are stored; initYWLogin and
     * login() create their own UserPrivacyModule instances instead of using this one.
     */
    private UserPrivacyModule module;
    /** 微信登录 */
    private LinearLayout wxLogin;
    /** QQ登录 */
    private LinearLayout qqLogin;

    /**
     * Read from the package manager in initData; versionCode keeps its default 0 if that lookup
     * throws, and that 0 is then what the upgrade check sends.
     */
    private String versionName;
    private int versionCode;

    /**
     * Umeng social controller used both to verify OAuth and to fetch the platform profile; it
     * relies on the WeChat and QQ handlers that initShares registers, which onCreate calls before
     * the view is set up.
     */
    final UMSocialService mController =
            UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_login); // 设置布局
        // 集成微信、QQ
        initShares();
        initView();
        initData();
    }

    private void initView() {
        setTitleImg(R.drawable.back_button, "登录", 0);

        account = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);

        forgetPassword = (TextView) findViewById(R.id.forget_psw);
        register = (TextView) findViewById(R.id.tv_register);

        login = (Button) findViewById(R.id.login);

        wxLogin = (LinearLayout) findViewById(R.id.lg_weixin);
        qqLogin = (LinearLayout) findViewById(R.id.lg_qq);
        wxLogin.setOnClickListener(this);
        qqLogin.setOnClickListener(this);
        // The WeChat entry is shown only when a WeChat app id is configured, which is the same
        // condition under which initShares registers the WeChat handler.
        if (Constants.SHARE_WX_APP_ID.length() > 0) {
            wxLogin.setVisibility(View.VISIBLE);
        }

    }

    private void initData() {
        forgetPassword.setOnClickListener(this);
        register.setOnClickListener(this);
        login.setOnClickListener(this);
        String pkName = this.getPackageName();

        try {
            this.versionName = this.getPackageManager().getPackageInfo(
                    pkName, 0).versionName;

            this.versionCode = this.getPackageManager().getPackageInfo(
                    pkName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends the installed versionCode to the upgrade check; the answer arrives in the VERSION
        // branch of successHandle.
        HomeModule.getInstance().upgrade(
                new ResultHandler(VERSION), versionCode, 1, 2);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lg_weixin ://微信登录
                // The oauthType string travels through login() to getUserInfo, where "2" selects
                // the WeChat profile keys and "4" the QQ keys, and it is also sent to the server
                // unchanged.
                login(SHARE_MEDIA.WEIXIN, "2");
                break;

            case R.id.lg_qq ://qq登录
                login(SHARE_MEDIA.QQ, "4");
                break;
            case R.id.forget_psw: // 忘记密码
                // finish() removes this screen, so backing out of the opened screen does not
                // return here.
                startActivity(new Intent(Login.this, ForgetPassWord.class));
                finish();
                break;
            case R.id.tv_register: // 注册
                startActivity(new Intent(Login.this, Register.class));
                finish();
                break;
            case R.id.login: // 登陆
                // TextUtils.isEmpty checks the raw text, so an account made only of spaces passes
                // this check and is trimmed only when it is sent.
                if (TextUtils.isEmpty(account.getText())) {
                    makeText("请输入账号");
                    return;
                }

                if (TextUtils.isEmpty(password.getText())) {
                    makeText("请输入密码");
                    return;
                }

                // The loading dialog shown here stays up through both the nonce request and the
                // login request, and it is dismissed in the LOGIN branch or in faieldHandle.
                try {
                    ProgressDialogUtil.showLoading(Login.this);
                    // 获取nonce的请求
                    UserModule.getInstance().getNonce(new ResultHandler(GETNONCE), account.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    // 错误处理
    protected void faieldHandle(Object obj, int netNum) {
        // Handles a failed request of any key: it hides the loading dialog, shows the error
        // message and re-enables the WeChat and QQ entries that login() disabled. obj is cast to
        // VolleyError, so failures must arrive as that type.
        super.faieldHandle(obj, netNum);
        ProgressDialogUtil.dismiss(Login.this);
        App.getInstance().setIfPrintMessage(0);
        VolleyError error = (VolleyError) obj;
        checkError(error);
        showText(error.getMessage());
        setAllEnableTrue();
    }

    // 正确处理
    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        // Dispatches a successful response by its request key: obj is a JSONObject for VERSION and
        // the nonce String for GETNONCE, and it is not read for LOGIN.
        super.successHandle(obj, netNum);
        switch (netNum) {
            case VERSION:
                JSONObject json = (JSONObject) obj;
                String flag = json.optString("update");
                // Only the exact, case-sensitive string "Yes" opens the update dialog; any other
                // value, including a missing field, leaves the screen as it is.
                if (flag.equals("Yes")) {
                    String update_log = json.optString("update_log");
                    String url = json.optString("path");
                    String versionName = json.optString("versionName");
                    UpdateAppDialog uad = new UpdateAppDialog(Login.this,
                            update_log, url, versionName);
                    uad.show();
                    // Stops a touch outside the activity window from finishing the activity while
                    // the update dialog is showing.
                    this.setFinishOnTouchOutside(false);
                }
                break;

            case GETNONCE:
                String nonce = (String) obj;
                // 登陆参数
                module = new UserPrivacyModule(new Handler());
                // Stores the typed account and password, with every other stored field blanked,
                // before the login request is sent; the argument order is fixed by
                // UserPrivacyModule.save.
                module.save("", account.getText().toString(), password
                                .getText().toString(), "", "", "", "", "", "", "", 0,
                        "", "", "", "", "", "", "", "");
                try {

                    // Only uname, password, nonce, pushToken, source and deviceId are set here.
                    // Gson leaves null fields out by default, so the remaining JsonRequestParams
                    // fields do not appear in the JSON.
                    JsonRequestParams jsonRequestParams = new JsonRequestParams();
                    jsonRequestParams.uname = account.getText().toString()
                            .trim();
                    jsonRequestParams.password = password.getText().toString()
                            .trim();
                    jsonRequestParams.nonce = nonce;
                    jsonRequestParams.pushToken = "";
                    jsonRequestParams.source = "android";
                    jsonRequestParams.deviceId = App.getInstance()
                            .getNewDeciceId();

                    Gson gson = new Gson();
                    String jsonRequestParamsString = gson
                            .toJson(jsonRequestParams);

                    // The JSON is AES-encrypted with the same key string that getUserInfo and
                    // Register use, then URL-encoded so the ciphertext can travel in the request.
                    String inputData = AES.encrypt(jsonRequestParamsString,
                            "AES_KEY_PLACEHOLDER");

                    UserModule.getInstance().loginSDH(new ResultHandler(LOGIN),
                            URLEncoder.encode(inputData.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Shared end point of the password and third-party logins; the dialog is dismissed
            // here, and the IM login callback is what finishes the activity.
            case LOGIN:
                ProgressDialogUtil.dismiss(Login.this);
                initYWLogin();
                break;
        }
    }

    /**
     * Request body shared by the password login and the third-party login. Each path fills only
     * its own subset of fields, and the rest stay null.
     */
    static class JsonRequestParams {
        String uname;
        String password;
        String projectType;
        String nonce;
        String pushToken;
        String source;
        String deviceId;
        String oauthType;
        String nickName;
        String pic;
        String parentId;
        String groupId;
        String accountId;

        String unionId;// 微信
    }

    /**
     * Uses the accountId held by UserPrivacyModule as the IM user id and stores the created YW kit
     * on the App singleton. It then logs in with a fixed password. The activity finishes whether
     * the IM login succeeds or fails, so an IM failure never keeps the user on this screen.
     */
    private void initYWLogin() {

        UserPrivacyModule module = new UserPrivacyModule(new Handler());

        UserPrivacy userPrivacy = module.Load();

        // 得到appKey，生成YWIMkit对象
        String userid = userPrivacy.getAccountId();
        String appKey = "IM_APP_KEY_PLACEHOLDER";
        App.getInstance().mIMKit = (YWIMKit) YWAPI.getIMKitInstance(userid, appKey);

        String password = "123456";
        IYWLoginService loginService = App.getInstance().mIMKit.getLoginService();

        YWLoginParam loginParam = YWLoginParam.createLoginParam(userid, password);
        loginService.login(loginParam, new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                finish();
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int i, String s) {
                finish();
            }
        });
    }

    /**
     * 配置分享平台参数
     */
    private void initShares() {
        // Registers the WeChat handler only when an app id is configured and registers the QQ
        // handler in every case; both are added to the Umeng SDK before any login entry can be
        // tapped.
        if (Constants.SHARE_WX_APP_ID.length() > 0) {
            // 微信 appid appsecret
            String appId = Constants.SHARE_WX_APP_ID;
            String appSecret = Constants.SHARE_WX_APP_SECRET;
            // 添加微信平台
            UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
            wxHandler.addToSocialSDK();

        }

        // 添加QQ支持
        // 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
                "QQ_APP_ID_PLACEHOLDER", "QQ_APP_KEY_PLACEHOLDER");
        qqSsoHandler.addToSocialSDK();
    }

    /**
     * 授权、登录实现方法
     * @param platform 平台类型（{@link SHARE_MEDIA#WEIXIN} 微信，{@link SHARE_MEDIA#QQ} QQ）
     * @param oauthType 登录类型
     */
    private void login(final SHARE_MEDIA platform, final String oauthType) {
        // 清空用户信息
        new UserPrivacyModule(new Handler()).save("", "", "", "", "", "", "", "", "", "", 0,
                "", "", "", "", "", "", "", "");
        // Starts a third-party login. It first blanks all stored user data, then disables both
        // entries so a second authorization cannot start. A non-empty uid moves the flow on to
        // getUserInfo. An error, a cancellation or a missing uid re-enables the entries.
        setAllEnableFalse();
        mController.doOauthVerify(Login.this, platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                setAllEnableTrue();
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {

                // 获取uid
                ProgressDialogUtil.showLoading(Login.this);

                // value may be null, so uid is read only when value is present; for example, a
                // Bundle without "uid" gives null, which isEmpty treats like an empty string, and
                // the flow ends with the dialog dismissed.
                String uid = value == null ? null : value.getString("uid");
                if (value != null && !TextUtils.isEmpty(uid)) {
                    getUserInfo(platform, oauthType, uid);
                } else {
                    ProgressDialogUtil.dismiss(Login.this);
                    setAllEnableTrue();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                setAllEnableTrue();
            }
        });
    }

    private void setAllEnableFalse() {
        wxLogin.setEnabled(false);
        qqLogin.setEnabled(false);
    }

    private void setAllEnableTrue() {
        wxLogin.setEnabled(true);
        qqLogin.setEnabled(true);
    }

    /**
     * 获取用户信息
     * @param platform 平台类型（{@link SHARE_MEDIA#WEIXIN} 微信，{@link SHARE_MEDIA#QQ} QQ）
     * @param oauthType 登录类型
     * @param uid 授权得到的uid
     */
    private void getUserInfo(SHARE_MEDIA platform, final String oauthType,
                             final String uid) {
        // Fetches the platform profile, picks the name and avatar keys by oauthType, and sends
        // them with the uid to loginThird, whose reply reaches the LOGIN branch of successHandle.
        mController.getPlatformInfo(Login.this, platform, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                String UserIcon = "";
                String UserName = "";
                String unionId = "";
                // Any status other than 200 ends the flow: the dialog shown in the auth callback
                // is dismissed and both entries are re-enabled.
                if (status == 200) {
                    if ("5".equals(oauthType)) {// 新浪微博
                        UserName = info.get("screen_name").toString();
                        UserIcon = info.get("profile_image_url").toString();
                    }
                    if ("4".equals(oauthType)) {// QQ
                        UserName = info.get("screen_name").toString();
                        UserIcon = info.get("profile_image_url").toString();
                    } else if ("2".equals(oauthType)) {
                        UserName = info.get("nickname").toString();
                        UserIcon = info.get("headimgurl").toString();
                        unionId = info.get("unionid").toString();
                        info.get("openid").toString();
                    }

                    // 接口请求
                    try {
                        String key = "AES_KEY_PLACEHOLDER";
                        JsonRequestParams jsonRequestParams = new JsonRequestParams();
                        jsonRequestParams.nickName = UserName;
                        jsonRequestParams.accountId = uid;
                        jsonRequestParams.pic = UserIcon;
                        jsonRequestParams.pushToken = "";
                        jsonRequestParams.oauthType = oauthType;
                        // parentId, groupId and deviceId are sent as fixed values on this path,
                        // whereas the password path sends the device id from App.
                        jsonRequestParams.parentId = "0";
                        jsonRequestParams.groupId = "0";
                        jsonRequestParams.deviceId = "123456";
                        jsonRequestParams.source = "android";
                        jsonRequestParams.unionId = unionId;

                        Gson gson = new Gson();
                        String jsonRequestParamsString = gson
                                .toJson(jsonRequestParams);

                        String inputData = AES.encrypt(
                                jsonRequestParamsString, key);

                        // A failure of this request goes to faieldHandle, which dismisses the
                        // dialog and re-enables the entries.
                        UserModule.getInstance().loginThird(
                                new ResultHandler(LOGIN),
                                URLEncoder.encode(inputData.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ProgressDialogUtil.dismiss(Login.this);
                    setAllEnableTrue();
                }
            }
        });
    }

}
