/*
 * Presents a share panel that posts a titled link with an image to WeChat, WeChat Moments, QQ or
 * QZone through the Umeng social SDK. onCreate calls initView and then initShares. initShares
 * registers the platform handlers and reads the title and id extras, which every later share uses.
 * WeChat handlers are registered, and the WeChat row shown, only when Constants.SHARE_WX_APP_ID is
 * non-empty. Each tap builds that platform's share content, sets it on the shared mController and
 * posts it. Tapping the background closes the panel.
 */
package hongbao.app.module.manager.unitary;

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

public class UnitaryDetailShare extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_wx_maybey_hidden;
    private LinearLayout ll_main_bg;
    private RelativeLayout wx;
    private RelativeLayout room;
    private RelativeLayout qq;
    private RelativeLayout wxCircle;
    private LinearLayout popWindow;

    /**
     * One controller serves all four platforms, and each share call sets its media with
     * setShareMedia just before postShare.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * mlink and mTitle are filled in by initShares and read when a share is posted.
     */
    private String mlink = "";
    private String mContent = "";
    private String mTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_information_share);

        App.getInstance().pushOneActivity(this);
        initView();
        initShares();
    }

    public void initView() {

        // Every tappable area routes to onClick, which tells them apart by view id.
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

        // With a WeChat app id, the WeChat row is shown, the panel background is swapped, and the
        // QQ button's margins are set to zero.
        if(Constants.SHARE_WX_APP_ID.length() > 0){
            ll_wx_maybey_hidden.setVisibility(View.VISIBLE);
            ll_main_bg.setBackgroundResource(R.drawable.share_bg);
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) qq.getLayoutParams();
            margin.setMargins(0, 0, 0, 0);
            qq.setLayoutParams(margin);
        }
    }


    @Override
    public void onClick(View v) {

        // A background tap closes the panel. WeChat friends go through shareToWX, and the other
        // three platforms go through share.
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

    private void initShares(){

        // WeChat handlers are registered only under the same app id check as the row visibility in
        // initView. The second one is switched to Moments with setToCircle(true).
        if(Constants.SHARE_WX_APP_ID.length() > 0){
            UMWXHandler wxHandler = new UMWXHandler(this, Constants.SHARE_WX_APP_ID, Constants.SHARE_WX_APP_SECRET);
            wxHandler.addToSocialSDK();
            UMWXHandler wxCircleHandler = new UMWXHandler(this, Constants.SHARE_WX_APP_ID, Constants.SHARE_WX_APP_SECRET);
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();
        }
        // QQ and QZone handlers are registered whatever the WeChat setting.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        mContent = getIntent().getStringExtra("content");
        // The share link is Constants.ONEACTION_SHARE followed by the id extra.
        mlink = Constants.ONEACTION_SHARE + getIntent().getStringExtra("id");
        mTitle = getIntent().getStringExtra("title");
    }

    private void shareToWX(BaseShareContent shareContent, SHARE_MEDIA media) {
        // Image choice: an empty pic uses the bundled icon. A value not starting with "http" is
        // added to IMG_SERVE, so "a/b.jpg" becomes IMG_SERVE + "a/b.jpg". Any other value is used
        // as given.
        if(getIntent().getStringExtra("pic").length() == 0){
            UMImage localImage = new UMImage(this, R.mipmap.project_icon);
            shareContent.setShareImage(localImage);
        }else {
            if (!getIntent().getStringExtra("pic").startsWith("http")) {
                UMImage localImage = new UMImage(this, NetworkConstants.IMG_SERVE + getIntent().getStringExtra("pic"));
                shareContent.setShareImage(localImage);
            } else {
                UMImage localImage = new UMImage(this, getIntent().getStringExtra("pic"));
                shareContent.setShareImage(localImage);
            }
        }
        // The share text is fixed, while the title and link come from initShares.
        shareContent.setShareContent("吃喝玩乐找甩啦");
        shareContent.setTitle(mTitle);
        shareContent.setTargetUrl(mlink);
        mController.setShareMedia(shareContent);

        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                // The panel closes as soon as posting starts, before the outcome is known.
                finish();
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                // A toast appears only for status code 200; other codes close the panel silently.
                if (stCode == 200) {
                    Toast.makeText(UnitaryDetailShare.this, "分享成功", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }

    private void share(BaseShareContent shareContent, SHARE_MEDIA media) {

        // The image rules are the same as in shareToWX: empty pic uses the icon, a relative path
        // is prefixed with IMG_SERVE, and a full URL is kept.
        if(getIntent().getStringExtra("pic").length() == 0){
            UMImage localImage = new UMImage(this, R.mipmap.project_icon);
            shareContent.setShareImage(localImage);
        }else {
            if (!getIntent().getStringExtra("pic").startsWith("http")) {
                UMImage localImage = new UMImage(this, NetworkConstants.IMG_SERVE + getIntent().getStringExtra("pic"));
                shareContent.setShareImage(localImage);
            } else {
                UMImage localImage = new UMImage(this, getIntent().getStringExtra("pic"));
                shareContent.setShareImage(localImage);
            }
        }
        shareContent.setShareContent("吃喝玩乐找甩啦");
        shareContent.setTitle(mTitle);
        shareContent.setTargetUrl(mlink);
        mController.setShareMedia(shareContent);

        // The same callbacks apply: close on start, and on completion a toast for status 200, then
        // close.
        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                finish();
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                if (stCode == 200) {
                    Toast.makeText(UnitaryDetailShare.this, "分享成功", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }

}
