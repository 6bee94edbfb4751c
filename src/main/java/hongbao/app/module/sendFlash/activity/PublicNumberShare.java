/*
 * Shows a share panel for the topic passed in the launching intent and posts its title, link and
 * image to WeChat, WeChat Moments, QQ or QZone through the Umeng social SDK. onCreate reads the
 * serialized bean, then initView wires the four targets and the backdrop to onClick, then
 * initShares registers the platform handlers and derives the title and link from the bean. Each
 * click builds a platform-specific content object, fills it from those fields and posts it through
 * the shared mController. The activity finishes as soon as a post starts, and the WeChat targets
 * are registered and shown only when a WeChat app id is configured.
 */
package hongbao.app.module.sendFlash.activity;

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
import hongbao.app.module.sendFlash.bean.SendFlashTopicBean;

public class PublicNumberShare extends BaseActivity implements View.OnClickListener {

    private RelativeLayout wx;            //微信分享
    private RelativeLayout wxCircle;     //微信朋友圈
    private RelativeLayout qq;          // QQ分享
    private RelativeLayout room;       //QQ 空间
    private LinearLayout popWindow; //分享弹框
    private LinearLayout ll_wx_maybey_hidden;
    private LinearLayout ll_main_bg;
    private SendFlashTopicBean bean;
    /**
     * One service instance for the whole panel: each share first calls setShareMedia on it and
     * then postShare, so a share always sends whatever content was set just before it.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * These three stay empty until initShares copies values from the bean; with no bean in the
     * intent, shares go out with an empty title and link.
     */
    private String mlink = "";
    private String mContent = "";
    private String mTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_information_share);
        App.getInstance().pushOneActivity(this);
        // Null when the intent carries no "bean" extra; initShares and both share methods check
        // for null before reading it.
        bean = (SendFlashTopicBean) getIntent().getSerializableExtra("bean");
        initView();
        // Must run after bean is read, because it derives mlink and mTitle from it.
        initShares();
    }

    public void initView() {
        popWindow = (LinearLayout) findViewById(R.id.ll_popweindow);
        wx = (RelativeLayout) findViewById(R.id.rl_wx_share);
        wxCircle = (RelativeLayout) findViewById(R.id.rl_wx_circle_share);
        qq = (RelativeLayout) findViewById(R.id.rl_qq_share);
        room = (RelativeLayout) findViewById(R.id.rl_room_share);
        // The backdrop container is clickable too, so tapping outside the four targets closes the
        // panel.
        popWindow.setOnClickListener(this);
        wx.setOnClickListener(this);
        wxCircle.setOnClickListener(this);
        qq.setOnClickListener(this);
        room.setOnClickListener(this);
        ll_wx_maybey_hidden = (LinearLayout) findViewById(R.id.ll_wx_maybey_hidden);
        ll_main_bg = (LinearLayout) findViewById(R.id.ll_main_bg);
        // Only a non-empty WeChat app id shows the WeChat row, swaps in the fuller background and
        // clears the QQ item's margins; otherwise the layout's own defaults stay in place.
        if (Constants.SHARE_WX_APP_ID.length() > 0) {
            ll_wx_maybey_hidden.setVisibility(View.VISIBLE);
            ll_main_bg.setBackgroundResource(R.drawable.share_bg);
            ViewGroup.MarginLayoutParams menuViewLP = (ViewGroup.MarginLayoutParams)
                    qq.getLayoutParams();
            menuViewLP.setMargins(0, 0, 0, 0);
            qq.setLayoutParams(menuViewLP);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_popweindow:
                finish();
                break;
            case R.id.rl_wx_share:
                // WeChat chats go through shareToWX; Moments, QQ and QZone all go through share.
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
        // Same test as in initView, so WeChat handlers are registered exactly when the WeChat row
        // is shown.
        if (Constants.SHARE_WX_APP_ID.length() > 0) {
            //微信分享
            UMWXHandler wxHandler = new UMWXHandler(this, Constants.SHARE_WX_APP_ID, Constants.SHARE_WX_APP_SECRET);
            wxHandler.addToSocialSDK();
            // 微信朋友圈
            UMWXHandler wxCircleHandler = new UMWXHandler(this, Constants.SHARE_WX_APP_ID, Constants.SHARE_WX_APP_SECRET);
            // Same id and secret as the first handler; setToCircle(true) makes this one target
            // Moments instead of chats.
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();
        }

        //qq分享
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        //qq空间
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        if (bean != null) {
            mContent = bean.getTitle();
            // Example: a bean with id 42 gives API_URL_COMMUNITY + "adlife/share?id=42"; title and
            // content both take the bean's title.
            mlink = NetworkConstants.API_URL_COMMUNITY + "adlife/share?id=" + bean.getId();
            mTitle = bean.getTitle();
        }
    }


    private void shareToWX(BaseShareContent shareContent, SHARE_MEDIA media) {
        // Image choice: no bean or an empty pic gives the bundled project icon; a relative path
        // such as "img/a.jpg" is prefixed with IMG_SERVE; a value starting with "http" is used
        // unchanged.
        if (bean == null || bean.getPic().length() == 0) {
            UMImage localImage = new UMImage(this, R.mipmap.project_icon);
            shareContent.setShareImage(localImage);
        } else {
            if (!bean.getPic().startsWith("http")) {
                UMImage localImage = new UMImage(this, NetworkConstants.IMG_SERVE + bean.getPic());
                shareContent.setShareImage(localImage);
            } else {
                UMImage localImage = new UMImage(this, bean.getPic());
                shareContent.setShareImage(localImage);
            }
        }

        // The body is a fixed slogan rather than mContent; only the title and target URL come from
        // the topic.
        shareContent.setShareContent("吃喝玩乐找甩啦");
        shareContent.setTitle(mTitle);
        shareContent.setTargetUrl(mlink);

        mController.setShareMedia(shareContent);
        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {

            //开始分享时关闭页面
            @Override
            public void onStart() {
                // Closing on start removes the panel before the platform's own client appears, so
                // the user comes back to the previous screen.
                finish();
            }

            //提示弹框
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

                // Only code 200 shows the success toast; any other code closes without a message.
                if (eCode == 200) {
                    Toast.makeText(PublicNumberShare.this, "分享成功", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }

    /**
     * Builds and posts the content with the same steps as shareToWX, for whichever platform and
     * content type the click passed in.
     */
    private void share(BaseShareContent shareContent, SHARE_MEDIA media) {
        if (bean == null || bean.getPic().length() == 0) {
            UMImage localImage = new UMImage(this, R.mipmap.project_icon);
            shareContent.setShareImage(localImage);
        } else {
            if (!bean.getPic().startsWith("http")) {
                UMImage localImage = new UMImage(this, NetworkConstants.IMG_SERVE + bean.getPic());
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
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                if (eCode == 200) {
                    Toast.makeText(PublicNumberShare.this, "分享成功", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }


}
