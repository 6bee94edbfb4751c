/*
 * Second startup step: it requests open-state data for the city and county in its intent, then
 * plays two staged animations and opens MainActivity. The handler is passed to
 * HomeModule.productIfTo and handles SUCCESS, expecting an IfToBean in obj, and FAIELD; success
 * stores the open flag in App and starts the first animation, whose scheduled messages 4 and 5
 * chain the second animation and the jump. The requested flag keeps onResume from sending another
 * request while one is pending, and locationFailed decides what the error panel's buttons do.
 */
package hongbao.app.module.splash;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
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

/**
 * 启动中转页
 */
public class Transfer extends Activity {

    public static final int SUCCESS = 1;
    public static final int FAIELD = 2;

    /**
     * Set in onCreate to the latest instance.
     */
    public static Transfer instance;

    /**
     * Filled on SUCCESS and read again at message 5 for the ifToPublic extra, so message 5 relies
     * on SUCCESS having run.
     */
    private IfToBean ifToBean;

    private LinearLayout ll_set_network;
    private ImageView iv_null;
    private TextView tv_message;
    private Button again_refresh;
    private Button open_network;

    private ImageView iv_move,iv_bottom;
    private LinearLayout rl_move;
    private View nullParent;
    private int locationFailed = 0;//0:网络未连接  1：读取定位信息出错  2:重新定位
    /**
     * True from initData until FAIELD or the jump to MainActivity; while true, onResume does not
     * call initData again.
     */
    private boolean requested = false;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    ifToBean = (IfToBean) msg.obj;
                    // msg.obj is cast without a check, so a SUCCESS message must carry an
                    // IfToBean.
                    App.getInstance().setIfOpen(ifToBean.getIfOpen());
                    rl_move.setVisibility(View.VISIBLE);
                    iv_bottom.setVisibility(View.VISIBLE);
                    // The type 0 animation schedules message 4 after 1000 ms, which animates
                    // iv_move and schedules message 5 after a further 1500 ms: about 2.5 s from
                    // SUCCESS to MainActivity.
                    startAnimal(iv_bottom, 1000, 0);
                    break;
                case FAIELD:
                    ll_set_network.setVisibility(View.VISIBLE);
                    tv_message.setText("网络开小差~");
                    // The primary button is hidden, so only again_refresh is reachable, and with
                    // locationFailed 2 it retries initData.
                    open_network.setVisibility(View.GONE);
                    open_network.setText("设置网络");
                    iv_null.setImageResource(R.drawable.project_no_location);
                    again_refresh.setVisibility(View.VISIBLE);
                    again_refresh.setText("刷新试试");
                    locationFailed = 2;
                    requested = false;
                    break;
                case 4://第二段动画
                    iv_move.setVisibility(View.VISIBLE);
                    startAnimal(iv_move, 1000, 1);
                    break;
                case 5://跳转
                    startActivity(new Intent(Transfer.this, MainActivity.class).putExtra("ifToPublic",ifToBean.getIfToLife()));
                    overridePendingTransition(0, 0);
                    // Clearing the flag lets a later resume of this screen request again.
                    requested = false;
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        //结束启动页面
        try {
            if (Welcome.instance != null) {
                Welcome.instance.finish();
            }
            // Both earlier screens, if present, are finished; a failure is only logged.
            if(MainActivity.instance!=null){
            	MainActivity.instance.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.splash_transfer);
        ll_set_network = (LinearLayout) findViewById(R.id.ll_set_network);
        iv_null = (ImageView) findViewById(R.id.iv_null);
        open_network = (Button) findViewById(R.id.open_network);
        again_refresh = (Button) findViewById(R.id.again_refresh);
        tv_message = (TextView) findViewById(R.id.tv_message);
        
        // Primary button: 0 opens network settings, 1 goes to manual address selection and
        // finishes, any other value retries the request.
        open_network.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (locationFailed == 0) {
					// 网络未连接
					NetworkUtil.setNetworkMethod(Transfer.this);
				} else if (locationFailed == 1) {
					// 读取定位信息出错
					Intent intent=new Intent(Transfer.this,AddressFirst.class);
		    		startActivity(intent);
					finish();
				}else{
					initData();
				}
			}
		});
        // Secondary button: in state 0 it re-checks the network and either retries or shows the
        // no-network panel again; other states act like the primary button.
        again_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (locationFailed == 0) {
					// 网络未连接
					if (NetworkUtil.isNetworkAvailable(Transfer.this)) {
						ll_set_network.setVisibility(View.GONE);
						initData();
					} else {
						ll_set_network.setVisibility(View.VISIBLE);
						tv_message.setText("网络未连接~请联网使用~");
						open_network.setText("去  设  置");
						open_network.setVisibility(View.VISIBLE);
						iv_null.setImageResource(R.drawable.project_no_network);
						again_refresh.setVisibility(View.VISIBLE);
						again_refresh.setText("重新加载");
						locationFailed = 0;
					}
				} else if (locationFailed == 1) {
					// 读取定位信息出错
					Intent intent=new Intent(Transfer.this,AddressFirst.class);
		    		startActivity(intent);
					finish();
				}else{
					initData();
				}
			}
		});
        
        iv_move = (ImageView) findViewById(R.id.iv_move);
        iv_bottom=(ImageView)findViewById(R.id.iv_bottom);
        rl_move = (LinearLayout) findViewById(R.id.rl_move);
    }

   
   	@Override
   	protected void onResume() {
   		super.onResume();
   		 if (NetworkUtil.isNetworkAvailable(Transfer.this)) {
			ll_set_network.setVisibility(View.GONE);
			// Skipped while requested is true, so returning here during a request or during the
			// animations sends no second request.
			if (!requested) {
				initData();
			}
		} else {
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

    private void initData() {
        // Set before the call so a resume during the request sees it.
        requested = true;
        // city and county come from the extras OpenLocation.toMain added; getStringExtra returns
        // null if they are absent.
        HomeModule.getInstance().productIfTo(handler, getIntent().getStringExtra("city"),getIntent().getStringExtra("county"));
    }

    @Override
    protected void onStop() {
        // Keeps the transition instant when this screen is covered.
        overridePendingTransition(0, 0);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages and delayed runnables so messages 4 and 5 do not run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startAnimal(View view, long duriation, final int type) {
        ObjectAnimator ScaleAnim1 = ObjectAnimator.ofFloat(view, "scaleX", .5f, 1.0f);
        ScaleAnim1.setDuration(duriation);
        ScaleAnim1.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator ScaleAnim2 = ObjectAnimator.ofFloat(view, "scaleY", .5f, 1.0f);
        ScaleAnim2.setDuration(duriation);
        ScaleAnim2.setInterpolator(new DecelerateInterpolator());
        // Holds alpha at 0 for 500 ms; played before appearAnim, it keeps the view invisible for
        // half a second, then it fades in over 500 ms while the scale animations grow it from half
        // size.
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 0f);
        fadeAnim.setDuration(500);
        ObjectAnimator appearAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        appearAnim.setDuration(500);
        appearAnim.setInterpolator(new DecelerateInterpolator());
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.play(appearAnim).with(ScaleAnim1);
        animationSet.play(appearAnim).with(ScaleAnim2);
        animationSet.play(fadeAnim).before(appearAnim);
        animationSet.start();
        // Type 0 chains to message 4 after 1000 ms and any other type to message 5 after 1500 ms;
        // both delays count from now, not from the end of the animation.
        if (type == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            }, 1000);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 5;
                    handler.sendMessage(msg);
                }
            }, 1500);
        }

    }

}
