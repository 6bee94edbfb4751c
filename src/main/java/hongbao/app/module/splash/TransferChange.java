/*
 * Fetches a server flag for the city and county it was started with, then opens MainActivity with
 * that flag, or shows a retry panel when there is no network or the request fails. onResume checks
 * connectivity and either calls initData or shows the no-network panel. initData hands the shared
 * handler to HomeModule, and the handler either starts MainActivity or switches the panel to its
 * failure state. The locationFailed field ties these steps together: each panel sets it, and the
 * two button listeners read it to choose between opening settings, going to address selection and
 * retrying.
 */
package hongbao.app.module.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.utils.NetworkUtil;
import hongbao.app.module.main.AddressFirst;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.splash.bean.IfToBean;

public class TransferChange extends Activity
{
	/**
	 * Static handle so other screens can finish this one. It holds the most recently created
	 * instance until that instance is destroyed.
	 */
	public static TransferChange instance = null;

	/**
	 * Last result taken from a SUCCESS message; it is read only in the handler, to fill App and
	 * the MainActivity extra.
	 */
	private IfToBean ifToBean;

    /**
     * Message codes the handler switches on; a SUCCESS message must carry an IfToBean in obj.
     */
    public static final int SUCCESS = 1;
    public static final int FAIELD = 2;

    private LinearLayout ll_set_network;
    private ImageView iv_null;
    private Button open_network;
    private Button again_refresh;
    private TextView tv_message;
    private View nullParent;

    private int locationFailed = 0;//状态 0-->网络未连接 1-->手动选择地址 2-->获取数据失败

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Published first; then the Welcome and MainActivity screens are finished if they are
        // still open, and any exception there is only logged before setup continues.
        instance = this;
        try
        {
            if(Welcome.instance != null)
            {
                Welcome.instance.finish();
            }
            if(MainActivity.instance != null)
            {
                MainActivity.instance.finish();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        setContentView(R.layout.splash_transfer);
        ll_set_network = (LinearLayout)findViewById(R.id.ll_set_network);
        iv_null = (ImageView)findViewById(R.id.iv_null);
        open_network = (Button) findViewById(R.id.open_network);
        again_refresh = (Button) findViewById(R.id.again_refresh);
        tv_message = (TextView) findViewById(R.id.tv_message);

        open_network.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // In state 0 this opens the system network settings; coming back triggers
                // onResume, which re-checks connectivity and retries by itself.
                if (locationFailed == 0)
                {
                    NetworkUtil.setNetworkMethod(TransferChange.this);
                }
                else if (locationFailed == 1)
                {
                    Intent intent = new Intent(TransferChange.this,AddressFirst.class);
                    startActivity(intent);
                    // Finished so that Back from address selection does not return to this screen.
                    finish();
                }
                else
                {
                    initData();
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
                    // Same decision as onResume, so a tap re-checks without waiting for a
                    // lifecycle event: with a connection the panel hides and the request is sent
                    // again, otherwise the no-network panel is shown again and the state is reset
                    // to 0.
                    if (NetworkUtil.isNetworkAvailable(TransferChange.this))
                    {
                        ll_set_network.setVisibility(View.GONE);
                        initData();
                    }
                    else
                    {
                        ll_set_network.setVisibility(View.VISIBLE);
                        tv_message.setText("网络未连接~请联网使用~");
                        open_network.setText("去  设  置");
                        open_network.setVisibility(View.VISIBLE);
                        iv_null.setImageResource(R.drawable.project_no_network);
                        again_refresh.setVisibility(View.VISIBLE);
                        again_refresh.setText("重新加载");
                        locationFailed = 0;
                    }
                }
                else if (locationFailed == 1)
                {
                    Intent intent = new Intent(TransferChange.this, AddressFirst.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    initData();
                }
            }
        });



    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every return to the foreground, so each visit sends a fresh request while
        // online, including the return from the settings screen.
        if (NetworkUtil.isNetworkAvailable(TransferChange.this))
        {
            ll_set_network.setVisibility(View.GONE);
            initData();
        }
        else
        {
            ll_set_network.setVisibility(View.VISIBLE);
            tv_message.setText("网络未连接~请联网使用~");
            open_network.setText("去  设  置");
            open_network.setVisibility(View.VISIBLE);
            iv_null.setImageResource(R.drawable.project_no_network);
            again_refresh.setVisibility(View.VISIBLE);
            again_refresh.setText("重新加载");
            locationFailed = 0;
        }
    }

    /**
     * Created as a field on the main thread, so it is bound to the main looper and its callbacks
     * can update the views directly.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case SUCCESS:
                    // Cast without a type check, so a SUCCESS message whose obj is not an IfToBean
                    // throws ClassCastException here.
                    ifToBean = (IfToBean)msg.obj;
                    App.getInstance().setIfOpen(ifToBean.getIfOpen());
                    // The ifToLife value is passed on as the ifToPublic extra. This screen is not
                    // finished here, so it stays in the back stack below MainActivity.
                    startActivity(new Intent(TransferChange.this, MainActivity.class)
                            .putExtra("ifToPublic",ifToBean.getIfToLife()));
                    TransferChange.this.overridePendingTransition(0,0);
                    break;

                case FAIELD:
                    ll_set_network.setVisibility(View.VISIBLE);
                    tv_message.setText("网络开小差~");
                    // In this state only again_refresh is visible, so a retry goes through its
                    // else branch and calls initData directly, without a connectivity check.
                    open_network.setVisibility(View.GONE);
                    open_network.setText("设置网络");
                    iv_null.setImageResource(R.drawable.project_no_location);
                    again_refresh.setVisibility(View.VISIBLE);
                    again_refresh.setText("刷新试试");
                    locationFailed = 2;
                    break;
            }
        }
    };

    /**
     * 初始化获取数据
     */
    private void initData()
    {
        // City and county come from the launching Intent; getStringExtra returns null for either
        // one the starter did not put, and that null is passed on unchanged.
        HomeModule.getInstance().productIfTo(handler,getIntent().getStringExtra("city"),getIntent().getStringExtra("county"));
    }


    @Override
    protected void onStop()
    {
        // Zero animation ids suppress the transition when this screen leaves the foreground.
        overridePendingTransition(0,0);
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // Cleared only while it still points at this object, so a newer instance that has already
        // replaced it keeps its handle.
        if (instance == this)
        {
            instance = null;
        }
        super.onDestroy();
    }


}
