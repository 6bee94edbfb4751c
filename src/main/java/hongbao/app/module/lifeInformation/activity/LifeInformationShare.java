/*
 * Shows a share-target picker for an AdLifeDetailBean passed in the launching intent under "bean".
 * onCreate reads the bean, binds the target rows and the backdrop, and registers a social SDK
 * handler for each platform. It also derives the share title and link from the bean. Tapping a
 * target builds content for that platform and posts it through the shared mController. The picker
 * finishes as soon as posting starts, and a toast reports a result code of 200.
 */
package hongbao.app.module.lifeInformation.activity;

import android.os.Bundle;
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
import hongbao.app.module.lifeInformation.bean.AdLifeDetailBean;

/**
 * 分享选择
 *
 */
public class LifeInformationShare extends BaseActivity implements View.OnClickListener {
    /**
     * 整个pop布局
     */
    private LinearLayout popWindow;
    /**
     * 微信好友
     */
    private RelativeLayout wx;
    /**
     * 微信朋友圈
     */
    private RelativeLayout wxCircle;
    /**
     * QQ好友
     */
    private RelativeLayout qq;
    private RelativeLayout room;
    private LinearLayout ll_wx_maybey_hidden;
    private LinearLayout ll_main_bg;

    private AdLifeDetailBean bean;
    /**
     * One service instance serves every target: each share call first sets its content on it, then
     * posts, so the content set last is what gets posted.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * These default to empty strings, so without a bean the share goes out with an empty title and
     * target URL.
     */
    private String mlink = "";
    private String mContent = "";
    private String mTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_information_share);
        App.getInstance().pushOneActivity(this);
        // May be null when the caller passed no extra; initShares and both share methods check for
        // that.
        bean = (AdLifeDetailBean) getIntent().getSerializableExtra("bean");
        initView();
        // Must run here because it fills mTitle and mlink, which are read only later, when a
        // target row is clicked.
        initShares();
    }

    public void initView() {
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
        //如果微信的appid等数据为空隐藏微信分享相关
        if (Constants.SHARE_WX_APP_ID.length() > 0) {
            // Visibility, background and the QQ row's zeroed margins change only in this branch;
            // with an empty WeChat id the layout's own values stay.
            ll_wx_maybey_hidden.setVisibility(View.VISIBLE);
            ll_main_bg.setBackgroundResource(R.drawable.share_bg);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) qq.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            qq.setLayoutParams(lp);
        }
    }


    @Override
    public void onClick(View v) {
        // A backdrop tap closes without sharing. WeChat friends goes through shareToWX and the
        // other three targets through share. Any other id does nothing.
        switch (v.getId()) {
            case R.id.ll_popweindow:
                finish();
                break;
            case R.id.rl_wx_share:
                shareToWX(new WeiXinShareContent(), SHARE_MEDIA.WEIXIN);
                break;
            case R.id.rl_wx_circle_share:
                share(new CircleShareContent(), SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.rl_qq_share:
                share(new QQShareContent(), SHARE_MEDIA.QQ);
                break;
            case R.id.rl_room_share:
                share(new QZoneShareContent(), SHARE_MEDIA.QZONE);
                break;
        }
    }

    private void initShares() {
        //微信相关分享，如果数据为空 不去获取分享到微信的支持
        if (Constants.SHARE_WX_APP_ID.length() > 0) {
            // 设置微信分享
            UMWXHandler wxHandler = new UMWXHandler(this, Constants.SHARE_WX_APP_ID, Constants.SHARE_WX_APP_SECRET);
            // Handlers are registered before any click so that postShare can find a handler for
            // the chosen platform.
            wxHandler.addToSocialSDK();
            /// 设置微信朋友圈分享内容
            UMWXHandler wxCircleHandler = new UMWXHandler(this, Constants.SHARE_WX_APP_ID, Constants.SHARE_WX_APP_SECRET);
            // The second handler is marked for the timeline target, so WeChat friends and WeChat
            // circle each get their own handler.
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();
        }

        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        // 设置分享到QZone的内容
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        // The link is the share prefix plus the bean id; for id 42 it is Constants.ADLIFE_SHARE
        // followed by "42". Without a bean all three strings stay empty.
        if(bean !=  null){
            mContent = bean.getTitle();
            mlink = Constants.ADLIFE_SHARE + bean.getId();
            mTitle = bean.getTitle();
        }

    }

    /**
     * 分享到微信时用的share方法
     */
    private void shareToWX(BaseShareContent s, final SHARE_MEDIA share_media) {
        // The image is chosen three ways. A missing bean or an empty picture uses the bundled
        // icon. A relative path such as "img/a.jpg" is prefixed with NetworkConstants.IMG_SERVE. A
        // value starting with "http", which also covers "https", is used unchanged.
        if (bean == null || bean.getPic() == null || bean.getPic().length() == 0) {
            UMImage localImage = new UMImage(this, R.mipmap.project_icon);
            s.setShareImage(localImage);
        } else if (!bean.getPic().startsWith("http")) {
            UMImage localImage = new UMImage(this, NetworkConstants.IMG_SERVE + bean.getPic());
            s.setShareImage(localImage);
        } else {
            UMImage localImage = new UMImage(this, bean.getPic());
            s.setShareImage(localImage);
        }
        // The body text is fixed for every item; only the title and target URL depend on the bean.
        s.setShareContent("吃喝玩乐找甩啦");
        s.setTitle(mTitle);
        s.setTargetUrl(mlink);
        // The content has to be set before postShare, because the post sends whatever content the
        // service currently holds.
        mController.setShareMedia(s);

        mController.postShare(this, share_media,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                        // The picker closes as soon as posting begins, so the user leaves it
                        // before any result arrives; onComplete calls finish again.
                        LifeInformationShare.this.finish();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                        // Only code 200 shows the success toast; any other code closes silently
                        // with no message.
                        if (eCode == 200) {
                            Toast.makeText(LifeInformationShare.this, "分享成功", Toast.LENGTH_SHORT).show();
                        }
                        LifeInformationShare.this.finish();
                    }
                });
    }

    /**
     * 分享是的share方法
     */
    private void share(BaseShareContent s, final SHARE_MEDIA share_media) {
        // Follows the same steps as shareToWX, including the three-way image choice, the fixed
        // text and the finish on start and completion. WeChat circle, QQ and QZone use it.
        if (bean == null || bean.getPic() == null || bean.getPic().length() == 0) {
            UMImage localImage = new UMImage(this, R.mipmap.project_icon);
            s.setShareImage(localImage);
        } else if (!bean.getPic().startsWith("http")) {
            UMImage localImage = new UMImage(this, NetworkConstants.IMG_SERVE + bean.getPic());
            s.setShareImage(localImage);
        } else {
            UMImage localImage = new UMImage(this, bean.getPic());
            s.setShareImage(localImage);
        }
        s.setShareContent("吃喝玩乐找甩啦");
        s.setTitle(mTitle);
        s.setTargetUrl(mlink);
        // The content is set on the shared service just before posting, so it replaces whatever an
        // earlier share left there.
        mController.setShareMedia(s);

        mController.postShare(this, share_media,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                        // Finishing on start closes the picker while the platform's own share
                        // screen takes over.
                        LifeInformationShare.this.finish();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                        // Only a code of 200 shows the toast; any other outcome just finishes.
                        if (eCode == 200) {
                            Toast.makeText(LifeInformationShare.this, "分享成功", Toast.LENGTH_SHORT).show();
                        }
                        LifeInformationShare.this.finish();
                    }
                });
    }

}
