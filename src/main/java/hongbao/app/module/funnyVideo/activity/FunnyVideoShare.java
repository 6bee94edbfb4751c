/*
 * Shows a share panel for one video item passed in the launching intent and posts a link to it to
 * WeChat friends, WeChat Moments, QQ or QZone through the Umeng social service. onCreate reads the
 * VideoListBean, initView wires the panel's buttons, and initShares registers the platform
 * handlers and derives the title and target link from the bean, so both must run before any click.
 * Each click builds a platform-specific content object, attaches an image taken from the bean's
 * picture or a bundled icon, and posts it through the shared mController. The activity finishes
 * when posting starts and again on completion, showing a toast only for result code 200.
 */
package hongbao.app.module.funnyVideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.base.Constants;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;
import hongbao.app.module.funnyVideo.bean.VideoListBean;

public class FunnyVideoShare extends BaseActivity implements View.OnClickListener{

	private RelativeLayout wx;
	private RelativeLayout wxCircle;
	private RelativeLayout room;
	private RelativeLayout qq;
	private LinearLayout popWindow;
	
	
	/**
	 * setShareMedia stores content on this one service instance and the following postShare sends
	 * it, so the two calls must stay in that order.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * The three share fields start empty, so without a bean the posted title and link are empty
	 * strings rather than null.
	 */
	private String mlink = "";
	private String mContent = "";
	private String mTitle = "";
	
    private String userIdTv;
	
    private VideoListBean bean;
    
    private LinearLayout ll_wx_maybey_hidden;
    
    private LinearLayout ll_main_bg;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		this.setContentView(R.layout.life_information_share);
		App.getInstance().pushOneActivity(this);
	
		
        // Null when the intent carries no "bean" extra; initShares and both share methods check
        // for that.
        bean = (VideoListBean)getIntent().getSerializableExtra("bean");	
	
		initView();
		initShares();

	}
	
	
	
	public void initView(){		

		popWindow = (LinearLayout) findViewById(R.id.ll_popweindow);
		wx = (RelativeLayout) findViewById(R.id.rl_wx_share);
		wxCircle = (RelativeLayout) findViewById(R.id.rl_wx_circle_share);
		qq = (RelativeLayout) findViewById(R.id.rl_qq_share);
		room = (RelativeLayout) findViewById(R.id.rl_room_share);

		
		popWindow.setOnClickListener(this);
		wx.setOnClickListener(this);
		wxCircle.setOnClickListener(this);
		qq.setOnClickListener(this);
		room.setOnClickListener(this);
		
		ll_wx_maybey_hidden = (LinearLayout) findViewById(R.id.ll_wx_maybey_hidden);
	    ll_main_bg = (LinearLayout) findViewById(R.id.ll_main_bg);
		// The WeChat row and its background appear only when a WeChat app id is configured, and in
		// that layout the QQ button's margins are reset to zero.
		if(Constants.SHARE_WX_APP_ID.length()>0){
			ll_wx_maybey_hidden.setVisibility(View.VISIBLE);
			ll_main_bg.setBackgroundResource(R.drawable.share_bg);
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) qq.getLayoutParams();
			mlp.setMargins(0, 0, 0, 0);
			qq.setLayoutParams(mlp);
		}
			
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the panel outside the buttons closes it without sharing.
		case R.id.ll_popweindow:
			finish();
			break;
		// Only WeChat friends goes through shareToWX; the other three targets use share, whose
		// steps are the same.
		case R.id.rl_wx_share://微信好友
			shareToWX(new WeiXinShareContent(),SHARE_MEDIA.WEIXIN);
			break;
		case R.id.rl_wx_circle_share://微信朋友圈
			share(new CircleShareContent(),SHARE_MEDIA.WEIXIN_CIRCLE);			
			break;
		case R.id.rl_qq_share://QQ
			share(new QQShareContent(),SHARE_MEDIA.QQ);
			break;
		case R.id.rl_room_share://QQ空间
			share(new QZoneShareContent(),SHARE_MEDIA.QZONE);
			break;
		default:
			break;
		}
	}
	
	private void initShares(){

		// Both WeChat handlers use the same id and secret; the second differs only by
		// setToCircle(true), which serves the Moments target.
		if(Constants.SHARE_WX_APP_ID.length()>0){
			UMWXHandler wxHandler = new UMWXHandler(this,Constants.SHARE_WX_APP_ID,Constants.SHARE_WX_APP_SECRET);
			wxHandler.addToSocialSDK();
			UMWXHandler wxCircleHandler = new UMWXHandler(this,Constants.SHARE_WX_APP_ID,Constants.SHARE_WX_APP_SECRET);
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();
		}
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		
		// With no bean the title and link stay empty.
		if (bean != null) {
			mContent=bean.getTitle();
			UserPrivacyModule modle = new UserPrivacyModule(new Handler());
			UserPrivacy user = modle.Load();
			// A missing or empty token marks the user as anonymous with id "0"; otherwise the
			// stored user's id is used.
			if (App.getInstance().getToken() == null || App.getInstance().getToken().length() == 0) {
				userIdTv="0";

			} else {
				userIdTv = user.getId();
			}
			// The target link is the QBB_SHARE prefix followed by the plan id, e.g. the prefix
			// plus "42" for plan 42.
			mlink=Constants.QBB_SHARE+bean.getTvPlanId();			
			mTitle = bean.getTitle();
		}
	}
	
	private void shareToWX(BaseShareContent shareContent,SHARE_MEDIA media){
		// Image choice: an empty picture path uses the bundled icon, a relative path such as
		// "img/a.jpg" becomes IMG_SERVE + "img/a.jpg", and anything starting with "http" (https
		// included) is used unchanged.
		if (bean == null || bean.getPic().length() == 0) {
			UMImage localImage = new UMImage(this, R.mipmap.project_icon);
			shareContent.setShareImage(localImage);
		} else {
			if (!bean.getPic().startsWith("http")) {
				UMImage localImage = new UMImage(this, NetworkConstants.IMG_SERVE
						+ bean.getPic());
				shareContent.setShareImage(localImage);
			} else {
				UMImage localImage = new UMImage(this, bean.getPic());
				shareContent.setShareImage(localImage);
			}
		}
		// The body text is a fixed slogan; only the title and link carry item-specific data.
		shareContent.setShareContent("吃喝玩乐找甩啦");
		shareContent.setTitle(mTitle);
		shareContent.setTargetUrl(mlink);
		mController.setShareMedia(shareContent);
		// The activity closes as soon as posting begins; on completion code 200 counts as success
		// and gets a toast, while any other code closes it silently.
		mController.postShare(this, media, new SocializeListeners.SnsPostListener() {
		
			@Override
			public void onStart() {
				finish();
				
			}
			
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(FunnyVideoShare.this, "分享成功", Toast.LENGTH_SHORT).show();
				}
				finish();
				
			}
		});
	}
	
	/**
	 * Posts to Moments, QQ or QZone with the same image rule, text, title and link as shareToWX.
	 */
	private void share(BaseShareContent shareContent,SHARE_MEDIA media){
		if (bean == null || bean.getPic().length() == 0) {
			UMImage localImage = new UMImage(this, R.mipmap.project_icon);
			shareContent.setShareImage(localImage);
		} else {
			if (!bean.getPic().startsWith("http")) {
				UMImage localImage = new UMImage(this, NetworkConstants.IMG_SERVE
						+ bean.getPic());
				shareContent.setShareImage(localImage);
			} else {
				UMImage localImage = new UMImage(this, bean.getPic());
				shareContent.setShareImage(localImage);
			}
		}
		shareContent.setShareContent("吃喝玩乐找甩啦");
		shareContent.setTitle(mTitle);
		shareContent.setTargetUrl(mlink);
		mController.setShareMedia(shareContent);
		mController.postShare(this, media, new SocializeListeners.SnsPostListener() {
		
			@Override
			public void onStart() {
				finish();
				
			}
			
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(FunnyVideoShare.this, "分享成功", Toast.LENGTH_SHORT).show();
				}
				finish();
				
			}
		});
	}
}
