/*
 * Builds a share sheet for one news topic with the Umeng social SDK. onCreate reads the topic and
 * wires the rows. initShares then registers the QQ and QZone handlers, plus the WeChat ones when
 * an app id is configured, and builds the topic link and title. A tap on a platform row fills that
 * platform's share content with image, fixed text, title and link and posts it. A tap on the
 * ll_popweindow container closes the sheet without sharing.
 */
package hongbao.app.module.readNewspaper.activity;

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
import hongbao.app.module.readNewspaper.bean.ReadNewspaperBean;

/**
 * Share sheet for one news topic, passed in as the "bean" extra (from WebView type 3); each row
 * posts the topic's title, image and page link to one platform.
 */
public class ReadNewspaperShare extends BaseActivity implements View.OnClickListener {

    private RelativeLayout wx;
    private RelativeLayout wxCircle;
    private RelativeLayout room;
    private RelativeLayout qq;
    private LinearLayout popWindow;

    /**
     * The SDK service under the "com.umeng.share" descriptor; share sets its content and posts
     * through it.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * mlink and mTitle stay empty until initShares finds a bean, so a share without a topic still
     * sends non-null text.
     */
    private String mlink = "";
    private String mTitle = "";

    private String userId;

    private ReadNewspaperBean bean;

    private LinearLayout ll_wx_maybey_hidden;

    private LinearLayout ll_main_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_information_share);
        App.getInstance().pushOneActivity(this);
        // May be null when the extra is missing, and both initShares and share check for that; it
        // must be read before initShares, which builds the link from it.
        bean = (ReadNewspaperBean) getIntent().getSerializableExtra("bean");
        initView();
        initShares();
    }

    public void initView() {
        popWindow = (LinearLayout) findViewById(R.id.ll_popweindow);
        wx = (RelativeLayout) findViewById(R.id.rl_wx_share);
        wxCircle = (RelativeLayout) findViewById(R.id.rl_wx_circle_share);
        qq = (RelativeLayout) findViewById(R.id.rl_qq_share);
        room = (RelativeLayout) findViewById(R.id.rl_room_share);

        // Every row and the container share this activity as listener; onClick tells them apart by
        // view id.
        popWindow.setOnClickListener(this);
        wx.setOnClickListener(this);
        wxCircle.setOnClickListener(this);
        qq.setOnClickListener(this);
        room.setOnClickListener(this);

        ll_wx_maybey_hidden = (LinearLayout) findViewById(R.id.ll_wx_maybey_hidden);
        ll_main_bg = (LinearLayout) findViewById(R.id.ll_main_bg);
        // 根据微信appid的长度判断是否显示微信分享
        if (Constants.SHARE_WX_APP_ID.length() > 0) {
            ll_wx_maybey_hidden.setVisibility(View.VISIBLE);
            ll_main_bg.setBackgroundResource(R.drawable.share_bg);
            // When the WeChat row is shown, the QQ row's margins are set to zero; otherwise it
            // keeps the margins from the layout.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) qq.getLayoutParams();
            mlp.setMargins(0, 0, 0, 0);
            qq.setLayoutParams(mlp);
        }
    }

    @Override
    public void onClick(View v) {
        // Each platform gets its own SDK content class, and share fills all of them the same way.
        switch (v.getId()) {
            case R.id.ll_popweindow:
                finish();
                break;
            case R.id.rl_wx_share://微信好友
                share(new WeiXinShareContent(), SHARE_MEDIA.WEIXIN);
                break;
            case R.id.rl_wx_circle_share://微信朋友圈
                share(new CircleShareContent(), SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.rl_qq_share://QQ
                share(new QQShareContent(), SHARE_MEDIA.QQ);
                break;
            case R.id.rl_room_share://QQ空间
                share(new QZoneShareContent(), SHARE_MEDIA.QZONE);
                break;
            default:
                break;
        }
    }

    private void initShares() {
        // WeChat handlers are registered only when an app id exists, matching the rows initView
        // shows; the second handler is flagged for Moments.
        if (Constants.SHARE_WX_APP_ID.length() > 0) {
            UMWXHandler wxHandler = new UMWXHandler(this, Constants.SHARE_WX_APP_ID, Constants.SHARE_WX_APP_SECRET);
            wxHandler.addToSocialSDK();
            UMWXHandler wxCircleHandler = new UMWXHandler(this, Constants.SHARE_WX_APP_ID, Constants.SHARE_WX_APP_SECRET);
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();
        }
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        // Without a bean, mlink and mTitle stay empty. With one, e.g. id "12" while logged out,
        // the link ends in topicDetail?id=12&uid=0&deviceId= followed by the device id.
        if (bean != null) {
            UserPrivacyModule modle = new UserPrivacyModule(new Handler());
            UserPrivacy user = modle.Load();
            // A null or empty token counts as logged out, which is recorded as user id "0".
            if (App.getInstance().getToken() == null || App.getInstance().getToken().length() == 0) {
                userId = "0";
            } else {
                userId = user.getId();
            }
            // The same topic page the news lists open in WebView.
            mlink = NetworkConstants.API_URL_COMMUNITY + "public/topicDetail?id=" + bean.getId()
                    + "&uid=" + userId + "&deviceId=" + App.getInstance().getNewDeciceId();
            mTitle = bean.getTitle();
        }
    }

    /**
     * Image choice: no bean or an empty pic uses the bundled icon, a relative path is prefixed with
     * IMG_SERVE, and anything starting with "http" is used as is.
     */
    private void share(BaseShareContent shareContent, SHARE_MEDIA media) {
        if (bean == null || bean.getPic() == null || bean.getPic().length() == 0) {
            shareContent.setShareImage(new UMImage(this, R.mipmap.project_icon));
        } else if (!bean.getPic().startsWith("http")) {
            shareContent.setShareImage(new UMImage(this, NetworkConstants.IMG_SERVE + bean.getPic()));
        } else {
            shareContent.setShareImage(new UMImage(this, bean.getPic()));
        }
        // The body text is the same fixed slogan for every topic; only the title, link and image
        // vary.
        shareContent.setShareContent("吃喝玩乐找甩啦");
        shareContent.setTitle(mTitle);
        shareContent.setTargetUrl(mlink);
        // Content is set on the shared controller right before posting, so the content built for
        // the tapped platform is the one posted.
        mController.setShareMedia(shareContent);
        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
                // The sheet closes as soon as the SDK starts posting, not when the result comes
                // back.
                finish();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Only code 200 counts as success and shows a toast; any other code closes without
                // a message.
                if (eCode == 200) {
                    Toast.makeText(ReadNewspaperShare.this, "分享成功", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }
}
