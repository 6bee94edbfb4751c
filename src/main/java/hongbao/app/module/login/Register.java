/*
 * Registers a new account by phone number, SMS code and password, then logs that account in and
 * signs it into the YW instant-messaging kit. Requesting a code runs getSignCode, then
 * getCheckCode with an encrypted payload, and then starts a 60-second countdown on the code button
 * through TimeHandler. Registering runs register, getNonce, loginSDH and initYWLogin in turn. Each
 * request carries a ResultHandler key that successHandle and faieldHandle switch on. The register
 * button becomes unclickable while a submission is in flight and clickable again on a validation
 * failure, on every response and in onResume.
 */
package hongbao.app.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.google.gson.Gson;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.UserModule;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.utils.AES;
import hongbao.app.common.utils.ProgressDialogUtil;

import java.net.URLEncoder;

/**
 * 注册
 */
public class Register extends BaseActivity implements View.OnClickListener {
    /**
     * Request keys returned as netNum; GET_KEY is 0 and the others are 1 to 4, so all five are
     * distinct.
     */
    public static final int CHECKCODE = 1;
    public static final int REGISTER = 2;
    public static final int GETNONCE = 3;
    public static final int LOGIN = 4;
    public static final int GET_KEY = 0; // 获取验证码签名的key
    private EditText registerPhone; // 手机号码
    private EditText registerKey; // 验证码
    private EditText registerPassword; // 密码
    private Button getKey; // 获取验证码
    private CheckBox userAgreement; // 协议选择
    private TextView AgreementDetail; // 查看协议内容
    private Button register; // 注册
    /**
     * Captured when a code is requested, so the GET_KEY branch sends the number as it was at that
     * moment, even if the field is edited before the reply arrives.
     */
    private String phoneNumber; // 手机号
    private LinearLayout root_layout; // root
    /**
     * Set true when the countdown starts and false when TimeHandler reaches zero.
     */
    public boolean timeEnd = false;
    private TimeHandler timeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_register);
        timeHandler = new TimeHandler();
        initView();
        initData();
    }

    private void initView() {
        setTitleImg(0, "注册", 0);
        registerPhone = (EditText) findViewById(R.id.register_phone);
        registerKey = (EditText) findViewById(R.id.register_key);
        registerPassword = (EditText) findViewById(R.id.register_password);
        getKey = (Button) findViewById(R.id.register_get_key);
        userAgreement = (CheckBox) findViewById(R.id.register_remember);
        AgreementDetail = (TextView) findViewById(R.id.register_agree);
        register = (Button) findViewById(R.id.register);
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        try {
            // 点击空白处收起软键盘
            root_layout.setOnTouchListener(new View.OnTouchListener() {

                // Touching the empty area hides the soft keyboard; the listener returns true only
                // when the keyboard was actually hidden, and only then is the touch consumed.
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    boolean keyboardHidden = false;
                    if (imm != null && getCurrentFocus() != null
                            && getCurrentFocus().getWindowToken() != null) {
                        keyboardHidden = imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 0);
                    }

                    return keyboardHidden;
                }
            });
        } catch (Exception e) {
        }
    }

    private void initData() {
        getKey.setOnClickListener(this);
        AgreementDetail.setOnClickListener(this);
        register.setOnClickListener(this);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_get_key: // 获取验证码
                // The reply to getSignCode arrives in the GET_KEY branch, where it is sent on as
                // codeSign.
                phoneNumber = registerPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    showText("请输入手机号");
                    return;
                }
                // 获得验证码
                UserModule.getInstance().getSignCode(new ResultHandler(GET_KEY),
                        phoneNumber);
                break;

            case R.id.register: // 注册
                // The button is unclickable from the start of a submission; register() restores it
                // on each validation failure, and the response handlers restore it otherwise.
                register.setClickable(false);
                register.setClickable(false);
                register();
                break;

            case R.id.register_agree: // 查看协议
                Intent intent = new Intent(Register.this, WebView.class);
                intent.putExtra("title", "注册");
                intent.putExtra("webUrl", 1);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    // 注册
    private void register() {
        // Checks the phone, the code, the password and acceptance of the agreement in that order,
        // and stops at the first failure with a message. The values are trimmed, so input made
        // only of spaces counts as empty. Only when every check passes does it show the loading
        // dialog and send the register request.
        String phone = registerPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showText("请输入手机号");
            register.setClickable(true);
            register.setClickable(true);
            return;
        }

        String key = registerKey.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            showText("请输入验证码");
            register.setClickable(true);
            register.setClickable(true);
            return;
        }

        String password = registerPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showText("请输入密码");
            register.setClickable(true);
            register.setClickable(true);
            return;
        }

        if (!(userAgreement.isChecked())) {
            showText("请阅读并同意用户协议");
            register.setClickable(true);
            register.setClickable(true);
            return;
        }

        ProgressDialogUtil.showLoading(Register.this);
        UserModule.getInstance().register(new ResultHandler(REGISTER), phone, key, password);
    }

    // 正确处理
    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        // Every successful response first restores the register button's focus, clickability and
        // background, and then continues the chain for its key.
        super.successHandle(obj, netNum);
        register.setFocusable(true);
        register.setClickable(true);
        register.setBackgroundResource(R.drawable.login_button_selector);
        switch (netNum) {
            case GET_KEY:
                // The reply of getSignCode is used as codeSign. It is encrypted together with the
                // phone number and type "1", using the same key string as the login payloads.
                String nonce = (String) obj;

                try {
                    JsonRequestParams jsonRequestParams = new JsonRequestParams();
                    jsonRequestParams.mobile = phoneNumber;
                    jsonRequestParams.codeSign = nonce;
                    jsonRequestParams.type = "1";
                    jsonRequestParams.source = "android";

                    Gson gson = new Gson();
                    String jsonRequestParamsString = gson
                            .toJson(jsonRequestParams);

                    String inputData = AES.encrypt(jsonRequestParamsString,
                            "AES_KEY_PLACEHOLDER");

                    UserModule.getInstance().getCheckCode(new ResultHandler(CHECKCODE),
                            URLEncoder.encode(inputData.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case CHECKCODE:
                // 开启定时
                timeEnd = true;
				// Once the code has been sent, the code button is disabled and counts down from
				// 60, and TimeHandler re-enables it at zero.
				timeHandler.start(60);

                break;


            // A successful registration leads straight into the same nonce-then-loginSDH login
            // that Login uses, with the phone number as uname.
            case REGISTER:// 注册成功,正式登录
                UserModule.getInstance().getNonce(new ResultHandler(GETNONCE),
                        registerPhone.getText().toString().trim());
                break;
            case GETNONCE:
                String uuidNonce = (String) obj;
                try {
                    // deviceId is not part of these params, so unlike the Login payload the JSON
                    // carries no device id.
                    JsonRequestParams jsonRequestParams = new JsonRequestParams();
                    jsonRequestParams.uname = registerPhone.getText().toString()
                            .trim();
                    jsonRequestParams.password = registerPassword.getText()
                            .toString().trim();
                    jsonRequestParams.nonce = uuidNonce;
                    jsonRequestParams.pushToken = "";
                    jsonRequestParams.source = "android";

                    Gson gson = new Gson();
                    String jsonRequestParamsString = gson
                            .toJson(jsonRequestParams);

                    String inputData = AES.encrypt(jsonRequestParamsString,
                            "AES_KEY_PLACEHOLDER");

                    UserModule.getInstance().loginSDH(new ResultHandler(LOGIN),
                            URLEncoder.encode(inputData.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // initYWLogin finishes the activity once the IM login callback fires.
            case LOGIN:
                initYWLogin();
                register.setClickable(true);
                register.setClickable(true);
                break;
        }
    }

    /**
     * Holds the fields for both the code request (mobile, codeSign, type) and the login (uname,
     * nonce, password); unset fields stay null, and Gson leaves them out.
     */
    static class JsonRequestParams {
        String uname;
        String nonce;
        String password;
        String projectType;
        String mobile;
        String codeSign;
        String type;
        String pushToken;
        String source;
    }

    /**
     * Performs the same IM sign-in as Login, using the stored accountId. Here the callbacks also
     * dismiss the loading dialog, and on error they show the server message, or "登录失败" when it is
     * empty, before finishing.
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
                ProgressDialogUtil.dismiss(Register.this);
                register.setClickable(true);
                register.setClickable(true);
                finish();
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int i, String s) {
                ProgressDialogUtil.dismiss(Register.this);
                register.setClickable(true);
                showText(TextUtils.isEmpty(s) ? "登录失败" : s);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Makes the button clickable again whenever the screen resumes, for example after the
        // agreement WebView, so a blocked state left by an earlier submission does not persist.
        super.onResume();
        register.setClickable(true);
        register.setClickable(true);
    }

    // 错误处理
    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // Any failed request hides the dialog, restores the register button and shows the error.
        // The countdown is untouched, so a failed getCheckCode leaves the code button clickable.
        super.faieldHandle(obj, netNum);
        ProgressDialogUtil.dismiss(Register.this);
        register.setFocusable(true);
        register.setClickable(true);
        register.setBackgroundResource(R.drawable.login_button_selector);
        VolleyError error = (VolleyError) obj;
        checkError(error);
        showText(error.getMessage());
    }

    // 验证码倒计时
    public class TimeHandler extends Handler {
        /**
         * Countdown driven by delayed what=0 messages on the looper of the thread that created the
         * handler, which is the main thread in onCreate; altime holds the seconds shown on the
         * label.
         */
        public int altime = 0;
        private boolean timeFlag = true;


        /**
         * Each tick decrements altime and, while timeFlag is set, schedules the next tick one
         * second later; the tick that finds altime at 0 restores the button. Trace for start(60):
         * the label shows 60s, 59s one second later, and so on down to 0s after sixty ticks; the
         * sixty-first tick then re-enables the button, about 61 seconds in all.
         */
        public void handleMessage(Message msg) {
            if (altime == 0) {
                // 倒计时结束，允许重新获取
                timeEnd = false;
                getKey.setText("重新获取");
                getKey.setEnabled(true);
            } else {
                altime--;
                getKey.setText("重新获取(" + altime + "s)");
                if (timeFlag) {
                    sleep(1000);
                }
            }

        }

        /**
         * Posts the first tick before disabling the button and showing the full count, so the
         * first decrement comes one second after the start.
         */
        public void start(int t) {
            timeFlag = true;
            altime = t;
            sleep(1000);
            getKey.setEnabled(false);
            getKey.setText("重新获取(" + altime + "s)");
        }

        /**
         * Removes any pending tick before posting a new one, so at most one tick is ever queued,
         * and calling start again restarts the count instead of doubling its speed.
         */
        public void sleep(long delayMillis) {
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }

        /**
         * Stops the rescheduling; a tick that is already pending still runs and decrements once.
         */
        public void end() {
            timeFlag = false;
        }
    }
}
