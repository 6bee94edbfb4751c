/*
 * Shows a share panel for a detail item passed in the intent as a serializable "bean" extra, and
 * posts it to WeChat, WeChat Moments, QQ or QZone through the Umeng social SDK. onCreate reads the
 * bean, initView wires the four platform rows and the outer panel to onClick, and initShares
 * registers the platform handlers and derives the title and link from the bean. Those fields must
 * be filled before any click, because shareToWX and share read mTitle and mlink when building the
 * content. Both share methods pick an image from the bean's first picture, set text, title and
 * link on a fresh content object, hand it to the shared controller and call finish() from the
 * SDK's start and completion callbacks. The WeChat rows appear, and the WeChat handlers are
 * registered, only when the WeChat app id is non-empty.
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
import hongbao.app.module.sendFlash.bean.SendFlashDetailBean;

public class SLLoveDetailShare extends BaseActivity implements View.OnClickListener {

    private LinearLayout popWindow;
    private RelativeLayout wx, wxCircle, qq, room;
    /**
     * Stays null when the intent has no "bean" extra; initShares then leaves title and link empty,
     * and both share methods fall back to the bundled icon.
     */
    private SendFlashDetailBean bean;

    /**
     * Each share method first calls setShareMedia on this controller and then postShare, so the
     * content from the latest click is what gets posted; the two calls must stay in that order.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Built in initShares as Constants.PRODUCT_SHARE followed by the bean id, and left empty when
     * there is no bean.
     */
    private String mlink = "";
    private String mContent = "";
    private String mTitle = "";

    /**
     * Both layouts keep their layout-file state unless the WeChat app id is non-empty, in which
     * case the first is made visible and the second gets the share_bg background.
     */
    private LinearLayout ll_wx_maybey_hidden, ll_main_bg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_information_share);
        App.getInstance().pushOneActivity(this);
        // Read before initView and initShares, because initShares derives the title and link from
        // this bean.
        bean = (SendFlashDetailBean) getIntent().getSerializableExtra("bean");
        initView();
        initShares();
    }


    public void initView() {
        popWindow = (LinearLayout) findViewById(R.id.ll_popweindow);
        wx = (RelativeLayout) findViewById(R.id.rl_wx_share);
        wxCircle = (RelativeLayout) findViewById(R.id.rl_wx_circle_share);
        qq = (RelativeLayout) findViewById(R.id.rl_qq_share);
        room = (RelativeLayout) findViewById(R.id.rl_room_share);
        // Tapping the outer panel closes the activity without posting anything.
        popWindow.setOnClickListener(this);
        wx.setOnClickListener(this);
        wxCircle.setOnClickListener(this);
        qq.setOnClickListener(this);
        room.setOnClickListener(this);


        ll_wx_maybey_hidden = (LinearLayout) findViewById(R.id.ll_wx_maybey_hidden);
        ll_main_bg = (LinearLayout) findViewById(R.id.ll_main_bg);

        //  根据微信appid的长度判断是否显示微信分享
        if (Constants.SHARE_WX_APP_ID.length() > 0) {
            ll_wx_maybey_hidden.setVisibility(View.VISIBLE);
            ll_main_bg.setBackgroundResource(R.drawable.share_bg);

            // 重新设置qq按钮边距为0
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) qq.getLayoutParams();
            // Only in the WeChat case is the QQ row's margin cleared; without WeChat it keeps
            // whatever margins the layout gives it.
            marginParams.setMargins(0, 0, 0, 0);
            qq.setLayoutParams(marginParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Plain WeChat goes through shareToWX and the other three rows through share; each call
        // gets a new content object of the platform's type plus the matching SHARE_MEDIA value.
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

    /**
     * Called once from onCreate. WeChat needs two handlers built from the same id and secret, the
     * second with setToCircle(true) so it serves Moments; QQ and QZone each get one handler built
     * from the same id and key.
     */
    private void initShares() {
        // 微信appid为空时不添加微信平台
        if (Constants.SHARE_WX_APP_ID.length() > 0) {
            UMWXHandler wxHandler = new UMWXHandler(this, Constants.SHARE_WX_APP_ID, Constants.SHARE_WX_APP_SECRET);
            wxHandler.addToSocialSDK();

            UMWXHandler wxCircleHandler = new UMWXHandler(this, Constants.SHARE_WX_APP_ID, Constants.SHARE_WX_APP_SECRET);
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();
        }

        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();


        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        // mContent and mTitle both take the bean title; the link appends the id to PRODUCT_SHARE,
        // so an id of 42 gives PRODUCT_SHARE + "42".
        if (null != bean) {
            mContent = bean.getTitle();
            mlink = Constants.PRODUCT_SHARE + bean.getId();
            mTitle = bean.getTitle();
        }
    }


    /**
     * Only picture index 0 is read. A missing bean, no picture entry or an empty
     * path uses the bundled icon. A path starting with "http" (which includes "https") is used as
     * is. Anything else is prefixed with NetworkConstants.IMG_SERVE, so "a/b.jpg" becomes
     * IMG_SERVE + "a/b.jpg".
     */
    private void shareToWX(BaseShareContent shareMedia, SHARE_MEDIA share_media) {
        // The conditions are tested left to right, so get(0) is reached only after the list is
        // known to be non-null and non-empty.
        if (bean == null || bean.getPicMainList() == null || bean.getPicMainList().size() == 0
                || bean.getPicMainList().get(0).getPic().length() == 0) {
            UMImage localImage = new UMImage(SLLoveDetailShare.this, R.mipmap.project_icon);
            shareMedia.setShareImage(localImage);
        } else {
            if (!bean.getPicMainList().get(0).getPic().startsWith("http")) {
                UMImage localImage = new UMImage(SLLoveDetailShare.this, NetworkConstants.IMG_SERVE + bean.getPicMainList().get(0).getPic());
                shareMedia.setShareImage(localImage);
            } else {
                UMImage localImage = new UMImage(SLLoveDetailShare.this, bean.getPicMainList().get(0).getPic());
                shareMedia.setShareImage(localImage);
            }
        }

        // The body text is fixed, while the title and target link come from initShares and are
        // empty strings when no bean was passed.
        shareMedia.setShareContent("吃喝玩乐找甩啦");
        shareMedia.setTitle(mTitle);
        shareMedia.setTargetUrl(mlink);

        mController.setShareMedia(shareMedia);
        // finish() runs from onStart and again from onComplete, so the panel closes whether or not
        // the post succeeds.
        mController.postShare(this, share_media, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
                finish();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // A code of 200 is the only one that shows the success toast; any other code
                // closes the panel silently.
                if (eCode == 200) {
                    Toast.makeText(SLLoveDetailShare.this, "分享成功", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });

    }

    /**
     * Same image, text and link rules as shareToWX. Used for
     * Moments, QQ and QZone.
     */
    private void share(BaseShareContent shareMedia, SHARE_MEDIA share_media) {

        // Same guard order as in shareToWX: each later check runs only after the earlier ones
        // pass.
        if (bean == null || bean.getPicMainList() == null || bean.getPicMainList().size() == 0
                || bean.getPicMainList().get(0).getPic().length() == 0) {
            UMImage localImage = new UMImage(SLLoveDetailShare.this, R.mipmap.project_icon);
            shareMedia.setShareImage(localImage);
        } else {
            if (!bean.getPicMainList().get(0).getPic().startsWith("http")) {
                UMImage localImage = new UMImage(SLLoveDetailShare.this, NetworkConstants.IMG_SERVE + bean.getPicMainList().get(0).getPic());
                shareMedia.setShareImage(localImage);
            } else {
                UMImage localImage = new UMImage(SLLoveDetailShare.this, bean.getPicMainList().get(0).getPic());
                shareMedia.setShareImage(localImage);
            }
        }

        // Fixed body text, bean title and mlink, exactly as in shareToWX.
        shareMedia.setShareContent("吃喝玩乐找甩啦");
        shareMedia.setTitle(mTitle);
        shareMedia.setTargetUrl(mlink);

        mController.setShareMedia(shareMedia);

        synchronized (SLLoveDetailShare.class) {
            mController.postShare(this, share_media, new SocializeListeners.SnsPostListener() {

                @Override
                public void onStart() {
                    finish();
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                    // As in shareToWX, only code 200 produces the toast, and every completion
                    // calls finish().
                    if (eCode == 200) {
                        Toast.makeText(SLLoveDetailShare.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
            });
        }

        try {
            synchronized (SLLoveDetailShare.this) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
