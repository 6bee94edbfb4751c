/*
 * Base Activity that gives every screen the same setup, title bar, error handling and back-key
 * handling. onCreate registers the activity with AppManager, tints the status bar with the colour
 * from getStatusBarColor, loads the saved UserPrivacy, and shows the rl_null placeholder when the
 * network is down. The title helpers find rl_title, fill its left, middle and right TextViews, and
 * route clicks to the overridable leftClick and rightClick. Network replies arrive through
 * ResultHandler: SUCCESS goes to successHandle, and FAIELD goes to faieldHandle and then
 * checkError. checkError turns the error type or code into a toast, the placeholder, the login
 * screen or a re-login dialog. The file also defines memory and disk bitmap caches for the Volley
 * ImageLoader.
 */
package hongbao.app.common.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;
import hongbao.app.common.data.volley.NetworkError;
import hongbao.app.common.data.volley.ParseError;
import hongbao.app.common.data.volley.ServerError;
import hongbao.app.common.data.volley.TimeoutError;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.data.volley.toolbox.DiskBasedCache;
import hongbao.app.common.data.volley.toolbox.ImageLoader;
import hongbao.app.common.data.volley.volleyUtils.BitmapUtil;
import hongbao.app.common.utils.NetState;
import hongbao.app.common.utils.NetworkUtil;
import hongbao.app.common.utils.ProgressDialogUtil;
import hongbao.app.common.widgets.SystemBarTintManager;
import hongbao.app.common.widgets.dialog.ReLoginDialogCommen;
import hongbao.app.common.widgets.dialog.ToastDialog;
import hongbao.app.module.login.Login;

import java.io.File;

public class BaseActivity extends Activity {
	protected NotificationManager notificationManager;
	/**
	 * These are Message.what codes checked by ResultHandler. It has cases only for SUCCESS and
	 * FAIELD, so a LOGOFOR message is ignored there.
	 */
	public final static int SUCCESS = 1;
	public final static int FAIELD = 2;
	public final static int LOGOFOR = 3;
	/**
	 * Assigned only in setNull, and it stays null if the layout has no rl_null view.
	 */
	private View nullParent;
	protected View titleParent;
	/**
	 * The window in milliseconds within which a second exit() call ends the process.
	 */
	private static final int EXIT_TIME = 2000;
	/**
	 * The time of the last exit hint. Because it starts at 0, the first exit() call always shows
	 * the hint.
	 */
	private long time = 0;
	/**
	 * onCreate overwrites this with getStatusBarColor(), which defaults to black.
	 */
	private int statusBarColor = R.color.white;
	private static final int notifiId = 11;
	protected boolean isDestroy;

	private View loadingParent;
	/**
	 * Passed to UserPrivacyModule in the re-login dialog. handleMessage reads msg.what but takes
	 * no action on it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;

		}
	};

	private UserPrivacy userPrivacy;


	/**
	 * 接收到Home键广播处理类
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					//表示按了home键,程序到了后台
					System.exit(0);
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
					//表示长按home键,显示最近使用的程序列表
				}
			}
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		isDestroy = false;
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep the normal status
		// bar.
		if (Build.VERSION.SDK_INT >= 19) {

			setTranslucentStatus(true);
		}
		// Read before the tint manager is set up, so a subclass override decides the tint colour.
		statusBarColor=getStatusBarColor();
		SystemBarTintManager tintManager = new SystemBarTintManager(this);

		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(statusBarColor);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		UserPrivacyModule module = new UserPrivacyModule(new Handler());
		userPrivacy = module.Load();
		// Offline at creation: the placeholder is shown, if one can be found at this point.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			setNull();
		} else {
			if (nullParent != null)
				nullParent.setVisibility(View.GONE);
		}
	}

	protected int getStatusBarColor(){
		return  R.color.black;
	}
	public UserPrivacy getUserPrivacy() {
		return userPrivacy;
	}

	/**
	 * The first matching branch wins. Only errors that are not of the four types reach the code
	 * checks. Timeout, server and network errors show a toast and the placeholder, while a
	 * ParseError shows only a toast. Code 60000 raises App's flag, 70000 opens Login, and 80000
	 * offers re-login.
	 */
	public void checkError(VolleyError err){
		if (err != null) {
			if (err instanceof TimeoutError) {
				// 超时
				showText(getString(R.string.net_error_timeoutmsg));
				setNull();
			} else if (err instanceof ServerError) {
				// 服务器内部错误
				showText(getString(R.string.net_error_servic));
				setNull();
			} else if (err instanceof NetworkError) {
				// 无网络提示
				showText(getString(R.string.net_error_msg));
				setNull();
			} else if (err instanceof ParseError) {
				// 数据解析错误
				showText(getString(R.string.net_getdata_format_msg));
			} else if(err.getCode() == 60000){

				// Code 60000 shows nothing and only sets the shared flag to 1.
				App.getInstance().setIfPrintMessage(1);
			}else if(err.getCode() == 70000){//未登陆
				Intent intent = new Intent(getApplicationContext(), Login.class);
				startActivity(intent);
			}else if(err.getCode() == 80000){//验证过期重新登陆

				// No dialog is shown while the activity is finishing, because its window may no
				// longer accept one.
				if (!isFinishing()) {
					new ReLoginDialogCommen(BaseActivity.this).setMessage("您的账号已掉线，请重新登录。").setDialogClick("确定", "取消", new ReLoginDialogCommen.DialogClick() {
						@Override
						public void okClick(ReLoginDialogCommen dialogCommen) {
							UserPrivacyModule module = new UserPrivacyModule(handler);
							// After module action CLEAR_USER the in-memory token is cleared, login opens
							// and this screen closes.
							module.execute(UserPrivacyModule.CLEAR_USER);
							App.getInstance().setToken("");
							Intent intent = new Intent(getApplicationContext(), Login.class);

							startActivity(intent);
							dialogCommen.dismiss();
							BaseActivity.this.finish();
						}

						@Override
						public void calcelClick(ReLoginDialogCommen dialogCommen) {
							dialogCommen.dismiss();
						}
					}).show();
				}
			}
		}
	}



	@TargetApi(19)
	public void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}



	@Override
	protected void onDestroy() {
		// Set first, so code that checks isDestroy during teardown already sees true.
		isDestroy = true;
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	/**
	 * 弹出一条提示
	 * @param msg
	 */
	public void makeText(String msg) {
		showText(msg);
	}

	/**
	 * Says a picture did not upload and closes the loading dialog, if one is up. Callable from an
	 * upload's own thread.
	 */
	protected void showUploadFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressDialogUtil.dismiss(BaseActivity.this);
				showText("图片上传失败");
			}
		});
	}

	public void showText(String msg) {
		// new Handler() binds to the calling thread's looper, so showText must be called from a
		// looper thread. showUploadFailed goes through runOnUiThread for this reason. The dialog
		// sits at the bottom and is dismissed after 2000 ms, and a failed show or dismiss is only
		// printed.
		final ToastDialog toastDialog = new ToastDialog(this, msg);
		Window dialogWindow = toastDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		try {
			toastDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					toastDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 2000);
	}

	/**
	 * 通常标题
	 * @param leftName
	 * @param titleName
	 * @param rightName
	 */
	protected void setTitleNames(String leftName, String titleName,
			String rightName) {
		// Expects the three TextViews inside rl_title. setTitles hides a view whose name is null
		// or empty, but its click listener is wired anyway.
		titleParent = findViewById(R.id.rl_title);
		if (titleParent != null) {
			TextView left = (TextView) titleParent
					.findViewById(R.id.tv_title_left);
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftClick();
				}
			});
			setTitles(leftName, left);
			TextView title = (TextView) titleParent
					.findViewById(R.id.tv_title);

			setTitles(titleName, title);
			TextView right = (TextView) titleParent
					.findViewById(R.id.tv_title_right);
			right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rightClick();
				}
			});
			setTitles(rightName, right);
		}
	}

	/**
	 * Same as setTitleNames, except the right view gets a drawable. A drawable id of 0 leaves the
	 * right view as the layout had it.
	 */
	protected void setTitleRightImg(String leftName, String titleName,int drawable){
		titleParent = findViewById(R.id.rl_title);
		if (titleParent != null) {
			TextView left = (TextView) titleParent
					.findViewById(R.id.tv_title_left);
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftClick();
				}
			});
			setTitles(leftName, left);
			TextView title = (TextView) titleParent
					.findViewById(R.id.tv_title);

			setTitles(titleName, title);
			TextView right = (TextView) titleParent
					.findViewById(R.id.tv_title_right);
			right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rightClick();
				}
			});

			setRightImg(drawable, right);
		}
	}

	/**
	 * 点击返回后执行的动作
	 */
	protected void leftClick() {
		finish();
	}

	/**
	 * 点击右标题后可以执行的方法
	 */
	protected void rightClick() {
	}

	/**
	 * 带图片的标题
	 *
	 * @param leftImg
	 * @param titleName
	 * @param rightImg
	 */
	protected void setTitleImg(int leftImg, String titleName, int rightImg) {
		titleParent = findViewById(R.id.rl_title);
		if (titleParent != null) {
			TextView left = (TextView) titleParent
					.findViewById(R.id.tv_title_left);
			// Runs while the title is built, so it affects the transition pending at that moment
			// and not a later left click.
			overridePendingTransition(0,R.anim.aliwx_slide_left_out);
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftClick();
				}
			});
			setLeftImg(leftImg, left);
			TextView title = (TextView) titleParent
					.findViewById(R.id.tv_title);

			setTitles(titleName, title);
			TextView right = (TextView) titleParent
					.findViewById(R.id.tv_title_right);
			right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rightClick();
				}
			});
			setRightImg(rightImg, right);


		}
	}


	protected void setTitleContent(int leftImg, String titleName, String rightTitle) {
		titleParent = findViewById(R.id.rl_title);
		if (titleParent != null) {
			TextView left = (TextView) titleParent
					.findViewById(R.id.tv_title_left);
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					leftClick();
				}
			});
			setLeftImg(leftImg, left);
			TextView title = (TextView) titleParent
					.findViewById(R.id.tv_title);

			setTitles(titleName, title);
			TextView right = (TextView) titleParent
					.findViewById(R.id.tv_title_right);
			// Unlike setTitles, this always makes the right view visible, even when rightTitle is
			// empty or null.
			right.setText(rightTitle);
			right.setVisibility(View.VISIBLE);
			right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rightClick();
				}
			});


		}
	}


	public void setLeftImg(int leftImg, TextView textView) {
		// 0 selects the default back_button drawable.
		if (leftImg == 0) {
			leftImg = R.drawable.back_button;
		}
		if (textView != null) {
			Drawable drawable = getResources().getDrawable(leftImg);
			// setCompoundDrawables draws only within explicit bounds, so they are set to the
			// drawable's minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textView.setCompoundDrawables(drawable, null, null, null);
			textView.setVisibility(View.VISIBLE);
		}
	}

	protected void setNull() {
		// Looks up the view again on each call. Its refresh button calls nullClick, which hides
		// it; a subclass can override nullClick to reload.
		nullParent = findViewById(R.id.rl_null);
		if (nullParent != null) {
			nullParent.setVisibility(View.VISIBLE);
			LinearLayout refresh = (LinearLayout) nullParent
					.findViewById(R.id.ll_refresh);
			refresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nullClick();
				}
			});
		}
	}

	protected void nullClick() {
		nullParent.setVisibility(View.GONE);
	}

	public void setRightImg(int rightImg, TextView textView) {
		// With a 0 id or a null view nothing changes, and the view keeps its current visibility.
		if (textView != null && rightImg != 0) {
			Drawable drawable = getResources().getDrawable(rightImg);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textView.setCompoundDrawables(null, null, drawable, null);
			textView.setVisibility(View.VISIBLE);
		}
	}

	public void setTitles(String name, TextView textView) {
		if (name != null && !name.isEmpty()) {
			textView.setText(name);
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * 仅设置中间标题
	 * @param titleName
	 */
	public void setMidTitle(String titleName){
		titleParent = findViewById(R.id.rl_title);
		if (titleParent != null) {
			TextView title = (TextView) titleParent
					.findViewById(R.id.tv_title);
			setTitles(titleName, title);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every back event, both down and up, is consumed here and never reaches the normal key
		// handling. back() runs only on the first ACTION_DOWN, so a held key, which sends repeats
		// above 0, triggers it once.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				back();
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	protected void back() {
		finish();
	}

	protected void exit() {
		// Example: a press at 10000 ms with time at 0 shows the hint and stores 10000. A second
		// press at 11500 ms is within 2000 ms and exits; one at 12500 ms shows the hint again
		// instead.
		if (System.currentTimeMillis() - time > EXIT_TIME) {
			makeText("再按一次退出程序");
			time = System.currentTimeMillis();
		} else {
			System.exit(0);
		}
	}


	/**
	 * 请求数据成功后调用
	 * @param obj
	 * @param netNum
	 * @throws Exception
	 */
	protected void successHandle(Object obj, int netNum) throws Exception {

	}

	/**
	 * 请求数据失败后调用
	 * @param obj
	 * @param netNum
	 */
	protected void faieldHandle(Object obj, int netNum) {
		// Expects msg.obj to be a VolleyError; any other type fails the cast.
		checkError((VolleyError) obj);
	}

	public class ResultHandler extends Handler {
		/**
		 * The constructor overwrites this. The number goes to both callbacks so that one activity
		 * can tell its requests apart.
		 */
		private int netNum = -1;
		public ResultHandler(int netNum) {
			this.netNum = netNum;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SUCCESS:
					try {
						// An exception from successHandle is printed and then dropped. Messages
						// with other what values are ignored.
						successHandle(msg.obj, netNum);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case FAIELD:
						faieldHandle(msg.obj, netNum);

					break;
			}
		}

	  }

	@Override
	protected void onResume() {
		super.onResume();
		// The offline toast appears on every resume while there is no network.
		if(NetState.getNetState(this)==NetState.NONE){
			showText(getString(R.string.net_error_msg));
		}
	}

	/**
	 * 获取屏幕像素值
	 * @return
	 */
	public DisplayMetrics getDisplayMetrics(){
		WindowManager manager = this.getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics;
	}

	protected void setTitleBackgroundColor(String string) {
		// Finds the title view lazily. Color.parseColor throws IllegalArgumentException on a
		// string it cannot parse, such as one without a leading '#'.
		if (titleParent == null) {
			titleParent = findViewById(R.id.rl_title);
		}
		titleParent.setBackgroundColor(Color.parseColor(string));
	}

	protected void setTitleContentColor(String string){
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setTextColor(Color.parseColor(string));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			// Back dismisses any progress dialog and returns false, so the event is reported as
			// not consumed.
			consumed = false;
			ProgressDialogUtil.dismiss(this);
		}else{
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@TargetApi(12)
	public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

		public BitmapCache(int maxSize) {
			super(maxSize);
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}

	/**
	 * Stores each bitmap as bytes keyed by URL, and decodes the bytes again on every read.
	 * getBitmap returns null when the URL has no entry.
	 */
	public class DiskBitmapCache extends DiskBasedCache implements ImageLoader.ImageCache {

		public DiskBitmapCache(File rootDirectory, int maxCacheSizeInBytes) {
			super(rootDirectory, maxCacheSizeInBytes);
		}

		public DiskBitmapCache(File cacheDir) {
			super(cacheDir);
		}

		@Override
		public Bitmap getBitmap(String url) {
			final Entry requestedItem = get(url);

			if (requestedItem == null) {
				return null;
			} else {
				return BitmapFactory.decodeByteArray(requestedItem.data, 0,requestedItem.data.length);
			}
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			// Only data is filled in, and the other Entry fields keep their defaults.
			Entry entry = new Entry();
			entry.data = BitmapUtil.convertBitmapToBytes(bitmap);
			put(url, entry);
		}
	}
}
