/*
 * Resets a forgotten password and then signs the user in again, driven by two buttons and a chain
 * of requests through UserModule. Get-key asks for a sign code, wraps it in AES-encrypted,
 * URL-encoded JSON to request a check code, and that success starts a 60-second countdown on the
 * button. Register validates phone, code and new password, resets the password, then fetches a
 * nonce for the phone and logs in with another encrypted JSON payload; a successful login closes
 * the screen. Each result arrives in successHandle keyed by the constant given to its
 * ResultHandler.
 */
package hongbao.app.module.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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

public class ForgetPassWord extends BaseActivity implements View.OnClickListener {

	/**
	 * Request tags: each is passed to a ResultHandler and comes back as netNum in successHandle or
	 * faieldHandle to pick the next step.
	 */
	public static final int RESETPASSWORD = 0;
	public static final int GETCHECKCODE = 1;
	public static final int GETSIGNCODE = 2;
	public static final int GETNONCE = 3;
	public static final int LOGIN = 4;
	
	private EditText register_phone;
	
	private EditText register_key;
	// 获取验证码
	private Button register_get_key;

	private EditText register_password;

	private Button register;
	
	private LinearLayout root_layout;
	
	/**
	 * Set when get-key is pressed and read when the sign code arrives, so the check code request
	 * uses the number as typed at that moment even if the field changes meanwhile.
	 */
	private String mobile;
	
	private TimeHandler timeHandler;
	
	/**
	 * True while a countdown runs: set when the check code request succeeds and cleared when
	 * TimeHandler reaches zero.
	 */
	public boolean timeEnd = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_forget_password);
		setTitleImg(0, "忘记密码", 0);
		timeHandler = new TimeHandler();
		initContext();

	}
	
	
	private void initContext() {
		register_phone = (EditText) findViewById(R.id.register_phone);
		
		register_key = (EditText) findViewById(R.id.register_key);
		
		register_password = (EditText) findViewById(R.id.register_password);
		register_get_key = (Button) findViewById(R.id.register_get_key);
		register = (Button) findViewById(R.id.register);
		register_get_key.setOnClickListener(this);
		register.setOnClickListener(this);
		
		root_layout = (LinearLayout) findViewById(R.id.root_layout);
		
		try {
			// The touch counts as handled only when a focused view with a window token exists and
			// hideSoftInputFromWindow returns true; otherwise it passes on.
			root_layout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					return imm != null && ForgetPassWord.this.getCurrentFocus() != null
							&& ForgetPassWord.this.getCurrentFocus().getWindowToken() != null && imm.hideSoftInputFromWindow(ForgetPassWord.this.getCurrentFocus().getWindowToken(), 0);
				}
			});
		} catch (Exception e) {
		
		}
		
		// Prefills the phone field from the locally stored user when that user has a non-empty
		// mobile.
		UserPrivacyModule modle = new UserPrivacyModule(new Handler());
		UserPrivacy user = modle.Load();
		String usetMobile = user.getMobile();
		
		if(usetMobile != null && usetMobile.length() >0)
		{
			register_phone.setText(usetMobile);
		}
		
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.register_get_key:
				mobile = register_phone.getText().toString().trim();
				if (TextUtils.isEmpty(mobile)) {
					showText("请输入您的手机号");
					return;
				}
				// Only the phone is checked here; the countdown starts only after the later check
				// code request succeeds.
				UserModule.getInstance().getSignCode(new ResultHandler(GETSIGNCODE),mobile);
				
				break;
			case R.id.register:
				register();
				break;
				
		}
	}


	private void register() {
		String phone = register_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showText("请输入您的手机号");
			return;
		}
		String key = register_key.getText().toString().trim();
		if (TextUtils.isEmpty(key)) {
			showText("请输入验证码");
			return;
		}
		
		String password = register_password.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			showText("请输入您的新密码");
			return;
		}
		
		// This dialog is dismissed at the top of successHandle for any tag, or in faieldHandle.
		ProgressDialogUtil.showLoading(this);
		UserModule.getInstance().resetPassword(new ResultHandler(RESETPASSWORD),phone,key, password);
	}
	
	
	@Override
	protected void successHandle(Object obj, int netNum) {
		
		ProgressDialogUtil.dismiss(this);
		switch (netNum)
		{
		
			case RESETPASSWORD:
				// The new password is used straight away: the phone field is read again to request
				// a nonce for the login step.
				UserModule.getInstance().getNonce(new
					  ResultHandler(GETNONCE), register_phone.getText().toString().trim());
				
				break;
				
			case GETCHECKCODE:
			{
				timeEnd = true;
				timeHandler.start(60);
				break;
				
			}
			
			case LOGIN:
			{
				finish();
				register.setClickable(true);
				register.setClickable(true);
				break;
			}
			
			case GETSIGNCODE:
			{
				String sign = (String) obj;
				
				try {
					JsonRequestParams jsonRequestParams = new JsonRequestParams();

					jsonRequestParams.mobile = mobile;
					jsonRequestParams.codeSign = sign;
					// Gson skips null fields by default, so this payload carries only mobile,
					// codeSign, type and source.
					jsonRequestParams.type = "4";
					jsonRequestParams.source = "android";
					Gson gson = new Gson();
					String json = gson.toJson(jsonRequestParams);
					String inputData = AES.encrypt(json.toString(), "YOUR_AES_KEY");
				
					// If encryption throws, the exception is only printed, so no check code
					// request goes out and no countdown starts.
					UserModule.getInstance().getCheckCode(new ResultHandler(GETCHECKCODE), URLEncoder.encode(inputData.toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			
			case GETNONCE:{
				String data = (String) obj;
				try {
					JsonRequestParams jsonRequestParams = new JsonRequestParams();
					// The login payload uses the phone and new password as currently typed, the
					// nonce from the previous step and the device id; pushToken is sent as an
					// empty string, unlike unset fields, which Gson omits.
					jsonRequestParams.uname = register_phone.getText().toString().trim();
					jsonRequestParams.password = register_password.getText().toString().trim();
					jsonRequestParams.nonce = data;
					jsonRequestParams.pushToken = "";
					jsonRequestParams.source = "android";
					jsonRequestParams.deviceId = App.getInstance().getNewDeciceId();
					jsonRequestParams.pushToken = "";
					jsonRequestParams.source = "android";
					Gson gson = new Gson();
					String json = gson.toJson(jsonRequestParams);
					String inputData = AES.encrypt(json.toString(), "YOUR_AES_KEY");
					UserModule.getInstance().loginSDH(new
				               ResultHandler(LOGIN), URLEncoder.encode(inputData.toString()));
				} catch (Exception e) {
					
					e.printStackTrace();
					
				}
				break;
			}
		
		}
	}


	@Override
	protected void faieldHandle(Object obj, int netNum) {
		
		super.faieldHandle(obj, netNum);
		
		ProgressDialogUtil.dismiss(this);
		// Failures must carry a VolleyError; any other object makes this cast throw.
		VolleyError error = (VolleyError) obj;
		checkError(error);
		showText(error.getMessage());
	}
	
	
	
	
	/**
	 * Counts down once per second with a single pending message 0. Example with start(60): the
	 * button shows 60s at once, each tick lowers altime and shows 59s down to 0s, and the tick
	 * after 0s shows the retry text and re-enables the button, 61 seconds after start.
	 */
	public class TimeHandler extends Handler {

		public int altime = 0;

		private boolean timeFlag = true;
		
		@Override
		public void handleMessage(Message msg) {

			if (altime == 0) {
				timeEnd = false;
				register_get_key.setText("重新获取");
				register_get_key.setEnabled(true);
			} else {
				altime--;
				register_get_key.setText("重新获取(" + altime + "s)");
				// Once end() clears timeFlag, the next tick is not scheduled and the count stops
				// where it is.
				if (timeFlag) {
					sleep(1000);
				}
			}

		}

		public void start(int t) {
			timeFlag = true;
			altime = t;
			sleep(1000);
			register_get_key.setEnabled(false);
			register_get_key.setText("重新获取(" + altime + "s)");

		}

		public void sleep(long delayMillis) {
			// Removing any pending message 0 first keeps only one tick queued, so calling start
			// again restarts the count rather than doubling its rate.
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}

		public void end() {
			timeFlag = false;

		}

	}
	
	/**
	 * Shared shape for both encrypted payloads; each request fills only its own fields and leaves
	 * the rest null.
	 */
	static class  JsonRequestParams{
		String mobile;
		String codeSign;
		
		String type;
		String source;
		
		String projectType;
		String deviceId;
		String nonce;
		String pushToken;
		String uname;
		String password;

	}
	
}
