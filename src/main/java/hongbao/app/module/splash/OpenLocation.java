/*
 * Gates app startup on network and location: on each resume it checks connectivity and the static
 * permissonNum flag, then either shows an error panel or starts an AMap location request. A
 * successful fix stores city, county and address in the App singleton and, after a 200 ms delay
 * routed through the handler, opens Transfer with city and county as extras. Failures reuse one
 * panel whose two buttons change meaning with locationFailed, so every path that shows the panel
 * sets that field to match its texts. The location client is rebuilt by initLocation before each
 * start and released in onDestroy.
 */
package hongbao.app.module.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.CheckPermissionsActivity;
import hongbao.app.common.base.Constants;
import hongbao.app.common.utils.GetAddress;
import hongbao.app.common.utils.NetworkUtil;
import hongbao.app.module.main.AddressFirst;

/**
 * 用户允许/拒绝了的定位的界面
 */
public class OpenLocation extends CheckPermissionsActivity {
	private LinearLayout ll_set_network;
	private ImageView iv_null;
	private TextView tv_message;
	private Button again_refresh;
	private Button open_network;
	private LinearLayout ll_location_again;
	/**
	 * Read as a switch: 0 shows the location-off panel and 1 starts locating; the initial -1
	 * matches neither branch, so nothing happens until it is set.
	 */
	public static int permissonNum=-1;

	/**
	 * Points at the most recently created instance; overwritten in onCreate.
	 */
	public static OpenLocation instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance=this;
		//结束启动页面
		try {
			// The welcome screen is finished once this screen exists; the catch only logs a
			// failure, so setup goes on.
			if (Welcome.instance != null) {
				Welcome.instance.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		setContentView(R.layout.splash_welcome);
		ll_set_network = (LinearLayout) findViewById(R.id.ll_set_network);
		open_network = (Button) findViewById(R.id.open_network);
		again_refresh = (Button) findViewById(R.id.again_refresh);
		tv_message = (TextView) findViewById(R.id.tv_message);
		iv_null = (ImageView) findViewById(R.id.iv_null);
		ll_location_again = (LinearLayout) findViewById(R.id.ll_location_again);
		// Retry tap repeats the onResume check, network first and then the permission flag; panel
		// texts and locationFailed are set together so the buttons act on the state shown.
		ll_location_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil.isNetworkAvailable(OpenLocation.this)) {
					// Hidden first, so with permissonNum 1 locating starts with no panel, while 0
					// shows it again with the location-off text.
					ll_set_network.setVisibility(View.GONE);
					if (permissonNum==0) {
						ll_set_network.setVisibility(View.VISIBLE);
						tv_message.setText("定位服务未打开~");
						ll_location_again.setVisibility(View.VISIBLE);
						open_network.setVisibility(View.VISIBLE);
						open_network.setText("去  设  置");
						again_refresh.setText("手动选择");
						iv_null.setImageResource(R.drawable.project_no_location);
						again_refresh.setVisibility(View.VISIBLE);
						locationFailed = 1;
					}else if(permissonNum==1){
						initLocation();
						startLocation();
					}
				} else {
					ll_set_network.setVisibility(View.VISIBLE);
					tv_message.setText("网络未连接~请联网使用~");
					ll_location_again.setVisibility(View.GONE);
					open_network.setText("去  设  置");
					open_network.setVisibility(View.VISIBLE);
					iv_null.setImageResource(R.drawable.project_no_network);
					again_refresh.setVisibility(View.VISIBLE);
					again_refresh.setText("重新加载");
					locationFailed = 0;
				}
			}
		});
		// Primary button: 0 opens network settings, 1 opens this app's details in system settings,
		// 2 hides the panel and retries locating.
		open_network.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (locationFailed == 0) {
					// 网络未连接
					NetworkUtil.setNetworkMethod(OpenLocation.this);
				} else if (locationFailed == 1) {
					// 读取定位信息出错
					startAppSettings();
				} else if (locationFailed == 2) {
					ll_set_network.setVisibility(View.GONE);
					initLocation();
					startLocation();
				}
			}
		});
		// Secondary button: in the no-network state it re-checks like the retry tap; in states 1
		// and 2 it switches to manual address selection and finishes this screen.
		again_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (locationFailed == 0) {
					// 网络未连接
					if (NetworkUtil.isNetworkAvailable(OpenLocation.this)) {
						ll_set_network.setVisibility(View.GONE);
						if (permissonNum==0) {
							ll_set_network.setVisibility(View.VISIBLE);
							tv_message.setText("定位服务未打开~");
							open_network.setVisibility(View.VISIBLE);
							ll_location_again.setVisibility(View.VISIBLE);
							open_network.setText("去  设  置");
							again_refresh.setText("手动选择");
							iv_null.setImageResource(R.drawable.project_no_location);
							again_refresh.setVisibility(View.VISIBLE);
							locationFailed = 1;
						}else if(permissonNum==1){
							initLocation();
							startLocation();
						}
					} else {
						ll_set_network.setVisibility(View.VISIBLE);
						tv_message.setText("网络未连接~请联网使用~");
						open_network.setText("去  设  置");
						ll_location_again.setVisibility(View.GONE);
						open_network.setVisibility(View.VISIBLE);
						iv_null.setImageResource(R.drawable.project_no_network);
						again_refresh.setVisibility(View.VISIBLE);
						again_refresh.setText("重新加载");
						locationFailed = 0;
					}
				} else if (locationFailed == 1|| locationFailed == 2) {
					toSelectAddress();
				}
			}
		});
	}
	/* -------------------------------定位获取当前位置------------------------ */
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	/**
	 * Start with the Constants defaults and are overwritten by a successful fix before toMain
	 * passes them on.
	 */
	private String city = Constants.CITY;
	private String county = Constants.COUNTY;
	private int locationFailed = 0;//0:网络未连接  1：读取定位信息出错  2:重新定位
	/**
	 * Message 1, sent by init, triggers the move to Transfer on the main thread.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				toMain();
			}
		};
	};
	//定位监听
	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			// A null result and a nonzero error code lead to the same panel with locationFailed =
			// 2, where the primary button locates again and the secondary goes to manual
			// selection.
			if (null != location) {
				StringBuffer sb = new StringBuffer();
				//errCode等于0代表定位成功，其他的为定位失败
		        if(location.getErrorCode() == 0){
		            // City and district go through GetAddress before storage; the district call
		            // also receives the full address.
		            city = GetAddress.getCity(location.getCity());
		            county = GetAddress.getDistrict(location.getDistrict(),location.getAddress());
		            App.getInstance().setLocationCity(city);
					App.getInstance().setLocationCounty(county);
					// Stored in the App singleton before the delayed jump.
					App.getInstance().setLocationAddress(location.getAddress());
					init();
		        } else {
					//定位失败
					ll_set_network.setVisibility(View.VISIBLE);
					tv_message.setText("定位失败~");
					open_network.setText("重新定位");
					again_refresh.setText("手动选择");
					ll_location_again.setVisibility(View.GONE);
					open_network.setVisibility(View.VISIBLE);
					iv_null.setImageResource(R.drawable.project_no_location);
					again_refresh.setVisibility(View.VISIBLE);
					locationFailed = 2;
		        }
			} else {
				//定位失败
				ll_set_network.setVisibility(View.VISIBLE);
				tv_message.setText("定位失败~");
				open_network.setText("重新定位");
				again_refresh.setText("手动选择");
				ll_location_again.setVisibility(View.GONE);
				open_network.setVisibility(View.VISIBLE);
				iv_null.setImageResource(R.drawable.project_no_location);
				again_refresh.setVisibility(View.VISIBLE);
				locationFailed = 2;
			}
		}
	};
	//跳转到中转页
	private void toMain() {
		// The no-animation flag plus overridePendingTransition(0, 0) makes the switch instant;
		// Transfer reads these city and county extras for its request. This screen is not finished
		// here.
		Intent intent=new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.setClass(OpenLocation.this, Transfer.class);
		intent.putExtra("city", city);
		intent.putExtra("county", county);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}
	//跳转到手动选择城市
	private void toSelectAddress() {
		// Unlike toMain, this finishes the screen after starting the address picker.
		Intent intent=new Intent(OpenLocation.this,AddressFirst.class);
		startActivity(intent);
		finish();
	}
	
	
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		 // Runs on first show and on return from settings, so a network or permission change made
		 // there is picked up without a tap.
		 if (NetworkUtil.isNetworkAvailable(OpenLocation.this)) {
				ll_set_network.setVisibility(View.GONE);
				if (permissonNum==0) {
					ll_set_network.setVisibility(View.VISIBLE);
					tv_message.setText("定位服务未打开~");
					ll_location_again.setVisibility(View.VISIBLE);
					open_network.setVisibility(View.VISIBLE);
					open_network.setText("去  设  置");
					again_refresh.setText("手动选择");
					iv_null.setImageResource(R.drawable.project_no_location);
					again_refresh.setVisibility(View.VISIBLE);
					locationFailed = 1;
				}else if(permissonNum==1){
					initLocation();
					startLocation();
				}
			} else {
				ll_set_network.setVisibility(View.VISIBLE);
				tv_message.setText("网络未连接~请联网使用~");
				ll_location_again.setVisibility(View.GONE);
				open_network.setText("去  设  置");
				open_network.setVisibility(View.VISIBLE);
				iv_null.setImageResource(R.drawable.project_no_network);
				again_refresh.setVisibility(View.VISIBLE);
				again_refresh.setText("重新加载");
				locationFailed = 0;
			}
	}
	
	
	
	//刷新启动页面
	public void refresh() {
		onCreate(null);
	}

	//延迟后跳转到中转页
	private void init() {
		// Posts a runnable 200 ms later that sends message 1, so toMain runs from handleMessage.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Message msg=new Message();
				msg.what=1;
				handler.sendMessage(msg);
			}
		},200);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// destroyLocation does nothing if no client was ever created.
		destroyLocation();
		
	}
	
	// 初始化定位
	private void initLocation() {
		// Any earlier client is destroyed first, so repeated retries replace the client rather
		// than add another on the same listener.
		destroyLocation();
		// 初始化client
		locationClient = new AMapLocationClient(this.getApplicationContext());
		// 设置定位参数
		locationOption = getDefaultOption();
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// 设置定位监听
		locationClient.setLocationListener(locationListener);
	}

	/**
	 * 默认的定位参数
	 *            
	 */
	private AMapLocationClientOption getDefaultOption() {
		// Defaults ask for high accuracy, address lookup, continuous fixes and a 30 s network
		// timeout; several of these are overridden by resetOption before each start.
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 可选，设置定位模式，可选的模式有高精度、仅设备、仅网络
		mOption.setGpsFirst(false);// 可选，设置是否gps优先，只在高精度模式下有效
		mOption.setHttpTimeOut(30000);// 可选，设置网络请求超时时间
		mOption.setInterval(2000);// 可选，设置定位间隔
		mOption.setNeedAddress(true);// 可选，设置是否返回逆地理地址信息
		mOption.setOnceLocation(false);// 可选，设置是否单次定位
		mOption.setOnceLocationLatest(false);// 可选，设置是否等待wifi刷新
		// Called on the class rather than on mOption, so this setting is not part of the returned
		// object.
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
		mOption.setSensorEnable(false);// 可选，设置是否使用传感器
		mOption.setWifiScan(true); // 可选，设置是否开启wifi扫描
		mOption.setLocationCacheEnable(true); // 可选，设置是否使用缓存定位
		return mOption;
	}
	/**
	 * 重置定位参数
	 *  
	 */
	private void resetOption() {
		// 设置是否需要显示地址信息
		locationOption.setNeedAddress(true);
		// 设置是否优先返回GPS定位结果
		locationOption.setGpsFirst(false);
		// 设置是否开启缓存
		locationOption.setLocationCacheEnable(true);
		// 设置是否只定位一次
		locationOption.setOnceLocation(true);
		// 设置是否强制刷新WIFI
		locationOption.setOnceLocationLatest(false);
		// 设置是否使用传感器
		locationOption.setSensorEnable(false);
		// 设置网络请求超时时间
		locationOption.setHttpTimeOut(3000);
		// 设置定位间隔,单位毫秒
		locationOption.setInterval(2000);
	}

	// 启动定位
	private void startLocation() {
		// resetOption switches to a single fix with a 3 s timeout (the defaults were continuous
		// and 30 s); the option is set on the client again so the changes reach it.
		resetOption();
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();
	}
	// 停止定位
	@SuppressWarnings("unused")
	private void stopLocation() {
		// 停止定位
		locationClient.stopLocation();
	}
	// 销毁定位
	private void destroyLocation() {
		// Nulling both fields marks that no client exists, so a second call does nothing.
		if (null != locationClient) {
			/**
			 * 如果AMapLocationClient是在当前Activity实例化的，
			 * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
			 */
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}
	/**
	 * 启动应用的设置
	 */
	private void startAppSettings() {
		// Opens this app's details page in system settings, where the user can grant the location
		// permission.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}
	
	
	

	
}
