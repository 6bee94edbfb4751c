/*
 * Checks that the device can locate itself and, once a location fix arrives, passes the derived
 * city and county to the Transfer screen. onResume checks connectivity and the shared permissonNum
 * flag. With a network and permissonNum 1 it builds a fresh AMap client and starts a single fix;
 * with permissonNum 0 it shows the location-off panel. The location listener either stores the fix
 * in App, Constants and UserPrivacyModule and schedules toMain, or shows the location-failed
 * panel. locationFailed records which panel is showing, and the two buttons read it to choose
 * between opening settings, retrying and manual address selection.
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
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.utils.GetAddress;
import hongbao.app.common.utils.NetworkUtil;
import hongbao.app.module.main.AddressFirst;

public class Welcome extends CheckPermissionsActivity
{
	/**
	 * Handle to the live instance; onDestroy clears it only while it still refers to this object.
	 */
	public static Welcome instance = null;

    /**
     * Read by onResume and by the retry button: 0 shows the location-off panel and 1 starts
     * locating. Any other value, including the initial -1, does neither and leaves the panel
     * hidden.
     */
    public static int permissonNum = -1;

    private ImageView iv_bottom,iv_move;
    private LinearLayout rl_move;
    private LinearLayout ll_set_network;
    private ImageView iv_null;
    private Button open_network;
    private Button again_refresh;
    private TextView tv_message;

    private LinearLayout ll_location_again;

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明定位参数
    private AMapLocationClientOption locationOption = null;


    /**
     * Message 1, which init sends 200 ms after a successful fix, is the only code handled; it
     * moves on to the Transfer screen.
     */
    private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1:
					toMain();
					break;
			}
		}
	};

    //默认地址
    private String city = Constants.CITY;
    /**
     * Both values are copied from Constants when the activity is constructed. They are what toMain
     * sends unless a successful fix has replaced them.
     */
    private String county = Constants.COUNTY;

    private int locationFailed = 0;//状态 0-->网络未连接 1-->定位服务未打开 2-->定位失败

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		try
		{
            // Closes the earlier location prompt screen if it is still open; any exception there
            // is only logged.
            if(OpenLocation.instance != null)
            {
                OpenLocation.instance.finish();
            }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		setContentView(R.layout.splash_welcome);

        ll_set_network = (LinearLayout)findViewById(R.id.ll_set_network);

        open_network = (Button) findViewById(R.id.open_network);
        again_refresh = (Button) findViewById(R.id.again_refresh);
        tv_message = (TextView) findViewById(R.id.tv_message);
        iv_null = (ImageView)findViewById(R.id.iv_null);
        ll_location_again = (LinearLayout)findViewById(R.id.ll_location_again);

        ll_location_again.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Re-runs the network and permission branch of onResume by hand; isNeedCheck is
                // raised first so the inherited onResume sees it set.
                isNeedCheck = true;
                onResume();
            }
        });

        open_network.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (locationFailed == 0)
                {
                    NetworkUtil.setNetworkMethod(Welcome.this);
                }
                else if (locationFailed == 1)
                {
                    // State 1 opens this app's system details page so location permission can be
                    // granted; isNeedCheck is raised so the inherited onResume sees it when the
                    // user returns.
                    isNeedCheck = true;
                    startAppSettings();
                }
                else if (locationFailed ==2)
                {
                    // State 2 retries in place: initLocation discards any previous client before
                    // startLocation asks for a new fix.
                    ll_set_network.setVisibility(View.GONE);
                    initLocation();//初始化
                    startLocation();
                }


            }
        });

        again_refresh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (locationFailed == 0)
                {
                    // Same decision as onResume, repeated so a tap re-checks without waiting for a
                    // lifecycle event.
                    if (NetworkUtil.isNetworkAvailable(Welcome.this))
                    {
                        ll_set_network.setVisibility(View.GONE);
                        if (permissonNum == 0)
                        {
                            ll_set_network.setVisibility(View.VISIBLE);
                            tv_message.setText("定位服务未打开~");
                            open_network.setVisibility(View.VISIBLE);
                            ll_location_again.setVisibility(View.VISIBLE);
                            open_network.setText("去  设  置");
                            again_refresh.setText("手动选择");
                            iv_null.setImageResource(R.drawable.project_no_location);
                            again_refresh.setVisibility(View.VISIBLE);
                            locationFailed = 1;
                        }
                        else if (permissonNum == 1)
                        {
                            initLocation();//初始化
                            startLocation();
                        }
                    }
                    else
                    {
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
                }
                else if (locationFailed == 1 || locationFailed == 2)
                {
                    // Both the location-off state and the location-failed state fall back to
                    // manual address selection, which also finishes this screen.
                    toSelectAddress();
                }
            }
        });

		iv_move = (ImageView) findViewById(R.id.iv_move);
        iv_bottom = (ImageView) findViewById(R.id.iv_bottom);
        rl_move = (LinearLayout) findViewById(R.id.rl_move);

	}

	private void toMain()
	{
		Intent intent = new Intent();
	    // This flag and overridePendingTransition(0,0) below together remove the transition
	    // animation.
	    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.setClass(Welcome.this,Transfer.class);
        // Welcome is not finished here. City and county are either the construction-time defaults
        // or the values from the last successful fix.
        intent.putExtra("city",city);
        intent.putExtra("county",county);
		this.startActivity(intent);
        this.overridePendingTransition(0,0);
	}

    private void toSelectAddress()
    {
        Intent intent = new Intent(Welcome.this,AddressFirst.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (NetworkUtil.isNetworkAvailable(Welcome.this))
        {
            ll_set_network.setVisibility(View.GONE);
            if (permissonNum == 0)
            {
                ll_set_network.setVisibility(View.VISIBLE);
                tv_message.setText("定位服务未打开~");
                ll_location_again.setVisibility(View.VISIBLE);
                open_network.setVisibility(View.VISIBLE);
                open_network.setText("去  设  置");
                again_refresh.setText("手动选择");
                iv_null.setImageResource(R.drawable.project_no_location);
                again_refresh.setVisibility(View.VISIBLE);
                locationFailed = 1;
            }
            else if (permissonNum == 1)
            {
                initLocation();//初始化
                startLocation();
            }
        }
        else
        {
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

    public void refresh()
    {
        // Calls onCreate directly with no saved state. This re-inflates the layout, rebinds every
        // listener and again finishes OpenLocation.instance if it is set.
        onCreate(null);
    }

    private void init()
    {
        // Waits 200 ms before message 1 reaches the handler; the runnable is posted to the same
        // handler, so toMain runs on the main thread.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }, 200);
    }

    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location)
        {
            // A null fix is handled like a non-zero error code: both show the location-failed
            // panel and set state 2.
            if (null != location)
            {
                StringBuffer sb = new StringBuffer();
                if(location.getErrorCode() == 0){
                    // City and county are derived through GetAddress from the fix's city, district
                    // and full address, then stored in App for later screens.
                    city = GetAddress.getCity(location.getCity());
                    county = GetAddress.getDistrict(location.getDistrict(), location.getAddress());
                    App.getInstance().setLocationCity(city);
                    App.getInstance().setLocationCounty(county);
                    App.getInstance().setLocationAddress(location.getAddress());
                    //保存定位地址信息
                    UserPrivacyModule module = new UserPrivacyModule(new Handler());
                    // Saves a record in which only the two location slots are filled, taken from
                    // the App values just set; every other argument is an empty string or 0.0. The
                    // module gets its own plain Handler, whose default handleMessage does nothing.
                    module.save("", "", "", "", "", "",
                                    "", "", "", "", 0.0, "", "",
                                    "", GetAddress.getCity(App.getInstance().getLocationCity())
                                    , GetAddress.getDistrict(App.getInstance().getLocationCounty(),
                                            App.getInstance().getLocationAddress()), "", "", "");
                    // Overwrites the global defaults, so later readers of Constants.CITY and
                    // Constants.COUNTY start from this fix, including the field defaults of a new
                    // Welcome.
                    Constants.CITY = GetAddress.getCity(App.getInstance().getLocationCity());
                    Constants.COUNTY = GetAddress.getDistrict(App.getInstance().getLocationCounty(),
                            App.getInstance().getLocationAddress());
                    // Only after all of the stores above does init schedule the move to Transfer.
                    init();
                } else {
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
            else
            {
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


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the location client after the base teardown; destroyLocation does nothing if no
        // client was ever created.
        destroyLocation();
        if (instance == this)
        {
            instance = null;
        }
    }

    /**
     * 初始化定位
     *
     */
    private void initLocation()
    {
        //初始化client
        destroyLocation();
        // Built on the application context. The previous client is destroyed first, so a retry
        // does not leave two clients delivering to locationListener.
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }
    /**
     * 默认的定位参数
     *
     */
    private AMapLocationClientOption getDefaultOption()
    {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // Defaults are high-accuracy mode, a 2000 ms interval and continuous updates;
        // startLocation then overrides several of them through resetOption.
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//设置是否gps优先
        // Lowered to 3000 ms by resetOption before each start.
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // Static call on the option class, not on mOption, so resetOption does not touch it.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        return mOption;
    }
    /**
     * 设置定位参数
     *
     */
    private void resetOption()
    {
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(false);
        locationOption.setLocationCacheEnable(true);
        // Switches to one fix per startLocation call instead of the continuous updates set by
        // getDefaultOption, so each retry needs a new start.
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(false);
        locationOption.setSensorEnable(false);
        // 3000 ms replaces the 30000 ms set in getDefaultOption.
        locationOption.setHttpTimeOut(3000);
        locationOption.setInterval(2000);
    }
    /**
     * 开始定位
     *
     */
    private void startLocation()
    {
        // Requires initLocation to have run first: both locationClient and locationOption must be
        // non-null, and destroyLocation nulls them.
        resetOption();
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }
    /**
     * 停止定位
     *
     */
    private void stopLocation()
    {
        // 停止定位
        locationClient.stopLocation();
    }
    /**
     * 销毁定位
     *
     */
    private void destroyLocation()
    {
        if (null != locationClient)
        {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            // Nulling the client makes the check above skip later calls, so both initLocation and
            // onDestroy can call this without a prior check.
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 启动应用的设置
     *
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's own details page in the system settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
