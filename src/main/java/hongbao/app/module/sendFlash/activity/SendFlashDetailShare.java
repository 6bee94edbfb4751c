/*
 * Shows a share panel for one of two detail item types and posts it to WeChat, WeChat Moments, QQ
 * or QZone through the Umeng social SDK. The int extra "ifzy" picks the type: 1 reads the "bean"
 * extra as SendFlashDetailZyBean, and any other value, including the -1 default when it is
 * missing, reads it as SendFlashDetailBean. onCreate stores the chosen bean, initView wires the
 * platform rows, and initShares registers the handlers and builds the title and link from that
 * bean. Both share methods check "ifzy" again to choose the bean for the image, then set text,
 * title and link, post through the shared controller and call finish() from the SDK's callbacks.
 * The WeChat rows and handlers appear only when the WeChat app id is non-empty.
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
import hongbao.app.module.sendFlash.bean.SendFlashDetailZyBean;

public class SendFlashDetailShare extends BaseActivity implements View.OnClickListener {

    private LinearLayout popWindow;
    private RelativeLayout wx, wxCircle, qq, room;
    /**
     * Filled only when "ifzy" is not 1; otherwise null and beanZy is used.
     */
    private SendFlashDetailBean bean;
    /**
     * Filled only when "ifzy" equals 1; at most one of bean and beanZy is set by onCreate.
     */
    private SendFlashDetailZyBean beanZy;

    /**
     * setShareMedia is followed by postShare in both share methods, so the content from the latest
     * click is the one posted.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Built in initShares from PRODUCT_SHARE_ZY or PRODUCT_SHARE, depending on "ifzy", followed by
     * the bean id; empty if the chosen bean is null.
     */
    private String mlink = "";
    private String mContent = "";
    private String mTitle = "";

    /**
     * Changed only when the WeChat app id is non-empty: the first becomes visible and the second
     * gets the share_bg background.
     */
    private LinearLayout ll_wx_maybey_hidden, ll_main_bg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_information_share);
        App.getInstance().pushOneActivity(this);
        // Uses the same "bean" key for both types, so the value of "ifzy" decides which cast is
        // applied; a missing extra yields -1 and falls to the SendFlashDetailBean branch.
        if (getIntent().getIntExtra("ifzy", -1) == 1) {
            // 使用SendFlashDetailZyBean
            beanZy = (SendFlashDetailZyBean) getIntent().getSerializableExtra("bean");
        } else {
            bean = (SendFlashDetailBean) getIntent().getSerializableExtra("bean");
        }
        // initShares must run after the bean is stored, since it reads the bean to build the title
        // and link.
        initView();
        initShares();
    }

    public void initView() {
        popWindow = (LinearLayout) findViewById(R.id.ll_popweindow);
        wx = (RelativeLayout) findViewById(R.id.rl_wx_share);
        wxCircle = (RelativeLayout) findViewById(R.id.rl_wx_circle_share);
        qq = (RelativeLayout) findViewById(R.id.rl_qq_share);
        room = (RelativeLayout) findViewById(R.id.rl_room_share);
        // Tapping the outer panel closes the activity without sharing.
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
            // The QQ row's margins are cleared only when the WeChat rows are shown; otherwise the
            // layout margins stay.
            marginParams.setMargins(0, 0, 0, 0);
            qq.setLayoutParams(marginParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Plain WeChat uses shareToWX and the other rows use share, each given a new content
        // object of the platform's type and the matching SHARE_MEDIA value.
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
     * Called once from onCreate. Two WeChat handlers share one id and secret, and
     * setToCircle(true) makes the second serve Moments; QQ and QZone each get one handler with the
     * same id and key.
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

        // Tests "ifzy" the same way onCreate does, so it reads the bean that onCreate filled.
        if (getIntent().getIntExtra("ifzy", -1) == 1) {
            // 使用SendFlashDetailZyBean

            if (null != beanZy) {
                mContent = beanZy.getTitle();
                // For an id of 7 this gives PRODUCT_SHARE_ZY + "7"; the other branch uses
                // PRODUCT_SHARE instead.
                mlink = Constants.PRODUCT_SHARE_ZY + beanZy.getId();
                mTitle = beanZy.getTitle();
            }
        } else {
            if (null != bean) {
                mContent = bean.getTitle();
                mlink = Constants.PRODUCT_SHARE + bean.getId();
                mTitle = bean.getTitle();
            }
        }
    }


    /**
     * Requires the bean chosen by "ifzy" to be set and its picture list to have an entry at index
     * 0, because that entry is read directly. An empty path uses the bundled icon, a path starting
     * with "http" is used unchanged, and any other path is prefixed with
     * NetworkConstants.IMG_SERVE, so "p/1.png" becomes IMG_SERVE + "p/1.png".
     */
    private void shareToWX(BaseShareContent shareMedia, SHARE_MEDIA share_media) {

        if (getIntent().getIntExtra("ifzy", -1) == 1) {
            // 使用SendFlashDetailZyBean

            if (beanZy.getPicMainList().get(0).getPic().length() == 0) {
                UMImage localImage = new UMImage(SendFlashDetailShare.this, R.mipmap.project_icon);
                shareMedia.setShareImage(localImage);
            } else {
                if (!beanZy.getPicMainList().get(0).getPic().startsWith("http")) {
                    UMImage localImage = new UMImage(SendFlashDetailShare.this, NetworkConstants.IMG_SERVE + beanZy.getPicMainList().get(0).getPic());
                    shareMedia.setShareImage(localImage);
                } else {
                    UMImage localImage = new UMImage(SendFlashDetailShare.this, beanZy.getPicMainList().get(0).getPic());
                    shareMedia.setShareImage(localImage);
                }
            }

        } else {

            // 使用SendFlashDetailBean
            if (bean.getPicMainList().get(0).getPic().length() == 0) {
                UMImage localImage = new UMImage(SendFlashDetailShare.this, R.mipmap.project_icon);
                shareMedia.setShareImage(localImage);
            } else {
                if (!bean.getPicMainList().get(0).getPic().startsWith("http")) {
                    UMImage localImage = new UMImage(SendFlashDetailShare.this, NetworkConstants.IMG_SERVE + bean.getPicMainList().get(0).getPic());
                    shareMedia.setShareImage(localImage);
                } else {
                    UMImage localImage = new UMImage(SendFlashDetailShare.this, bean.getPicMainList().get(0).getPic());
                    shareMedia.setShareImage(localImage);
                }
            }

        }


        // The body text is fixed; the title and link are the values initShares derived from the
        // chosen bean.
        shareMedia.setShareContent("吃喝玩乐找甩啦");
        shareMedia.setTitle(mTitle);
        shareMedia.setTargetUrl(mlink);

        mController.setShareMedia(shareMedia);
        // finish() runs on onStart and again on onComplete, so the panel closes whatever the
        // outcome is.
        mController.postShare(this, share_media, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
                finish();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Only a code of 200 shows the success toast.
                if (eCode == 200) {
                    Toast.makeText(SendFlashDetailShare.this, "分享成功", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }

    /**
     * Picks the image by exactly the same rules and with the same requirements as shareToWX, and
     * serves Moments, QQ and QZone.
     */
    private void share(BaseShareContent shareMedia, SHARE_MEDIA share_media) {


        // Reads "ifzy" from the intent again instead of checking which bean field is set.
        if (getIntent().getIntExtra("ifzy", -1) == 1) {
            // 使用SendFlashDetailZyBean

            if (beanZy.getPicMainList().get(0).getPic().length() == 0) {
                UMImage localImage = new UMImage(SendFlashDetailShare.this, R.mipmap.project_icon);
                shareMedia.setShareImage(localImage);
            } else {
                if (!beanZy.getPicMainList().get(0).getPic().startsWith("http")) {
                    UMImage localImage = new UMImage(SendFlashDetailShare.this, NetworkConstants.IMG_SERVE + beanZy.getPicMainList().get(0).getPic());
                    shareMedia.setShareImage(localImage);
                } else {
                    UMImage localImage = new UMImage(SendFlashDetailShare.this, beanZy.getPicMainList().get(0).getPic());
                    shareMedia.setShareImage(localImage);
                }
            }

        } else {

            // 使用SendFlashDetailBean
            if (bean.getPicMainList().get(0).getPic().length() == 0) {
                UMImage localImage = new UMImage(SendFlashDetailShare.this, R.mipmap.project_icon);
                shareMedia.setShareImage(localImage);
            } else {
                if (!bean.getPicMainList().get(0).getPic().startsWith("http")) {
                    UMImage localImage = new UMImage(SendFlashDetailShare.this, NetworkConstants.IMG_SERVE + bean.getPicMainList().get(0).getPic());
                    shareMedia.setShareImage(localImage);
                } else {
                    UMImage localImage = new UMImage(SendFlashDetailShare.this, bean.getPicMainList().get(0).getPic());
                    shareMedia.setShareImage(localImage);
                }
            }

        }


        // The text, title and link are set exactly as in shareToWX.
        shareMedia.setShareContent("吃喝玩乐找甩啦");
        shareMedia.setTitle(mTitle);
        shareMedia.setTargetUrl(mlink);

        mController.setShareMedia(shareMedia);

        // The callbacks match shareToWX: finish() on start and on completion, and a toast only for
        // code 200.
        mController.postShare(this, share_media, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
                finish();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                if (eCode == 200) {
                    Toast.makeText(SendFlashDetailShare.this, "分享成功", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });


    }


}
