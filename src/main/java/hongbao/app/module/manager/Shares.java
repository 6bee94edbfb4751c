/*
 * Builds an invitation screen. initView shows the download address and a one-row grid of share
 * targets, and initShares registers the platform handlers with the Umeng share service. A tap maps
 * the grid position to a platform, and share then fills that platform's content with the icon, the
 * text, the app name and the registration link before posting it through the shared controller.
 * Only a result code of 200 brings a success toast.
 */
package hongbao.app.module.manager;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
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
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.base.Constants;
import hongbao.app.common.base.adapter.BaseRecyclerAdapter;
import hongbao.app.module.manager.adapter.SharesAdapter;

/**
 * 邀请好友: shows the download page address and shares the invitation link to the platforms
 * SharesAdapter lists (WeChat friends, Moments, QQ, QZone; only QQ and QZone when no WeChat app id
 * is set).
 */
public class Shares extends BaseActivity implements BaseRecyclerAdapter.OnRecyclerViewListener {

    /**
     * One controller, looked up by its descriptor string, serves all four platforms; each share
     * call replaces the content set on it.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private RecyclerView recycler_view;
    private SharesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shares);
        setTitleImg(0, "邀请好友", 0);
        initView();
        initShares();
    }

    private void initView() {
        TextView link = (TextView) findViewById(R.id.tv_link);
        link.setText(Constants.TWO_DIMENSION_CODE_ADDRESS);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new SharesAdapter();
        adapter.isAuth = true;
        // The span count is taken from the item count, so every target sits on one row, for
        // example 4 columns with a WeChat id and 2 without.
        recycler_view.setLayoutManager(new GridLayoutManager(this, adapter.getItemCount()));
        recycler_view.setAdapter(adapter);
        adapter.setOnRecyclerViewListener(this);
    }

    private void initShares() {
        // 微信appid为空时不添加微信平台
        if (Constants.SHARE_WX_APP_ID.length() > 0) {
            // Two separate handlers share the same id and secret; setToCircle(true) turns the
            // second one into the Moments target.
            UMWXHandler wxHandler = new UMWXHandler(this, Constants.SHARE_WX_APP_ID, Constants.SHARE_WX_APP_SECRET);
            wxHandler.addToSocialSDK();
            UMWXHandler wxCircleHandler = new UMWXHandler(this, Constants.SHARE_WX_APP_ID, Constants.SHARE_WX_APP_SECRET);
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();
        }
        // The QQ and QZone handlers are registered whatever the WeChat setting, so those two
        // targets are always available.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, Constants.SHARE_QQ_APP_ID, Constants.SHARE_QQ_APP_KEY);
        qqSsoHandler.addToSocialSDK();
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, Constants.SHARE_QQ_APP_ID, Constants.SHARE_QQ_APP_KEY);
        qZoneSsoHandler.addToSocialSDK();
    }

    /**
     * Positions follow SharesAdapter: with a WeChat app id 0..3 are WeChat, Moments, QQ, QZone;
     * without one 0..1 are QQ, QZone.
     */
    @Override
    public void onItemClick(int position) {
        // Without WeChat the grid shows only QQ and QZone, so positions are shifted by 2; for
        // example, tapping the first cell (0) becomes 2 and shares to QQ.
        if (Constants.SHARE_WX_APP_ID.length() == 0) {
            position += 2;
        }
        // Positions outside 0 to 3 match no case and share nothing.
        switch (position) {
            case 0:
                share(new WeiXinShareContent(), SHARE_MEDIA.WEIXIN);
                break;
            case 1:
                share(new CircleShareContent(), SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 2:
                share(new QQShareContent(), SHARE_MEDIA.QQ);
                break;
            case 3:
                share(new QZoneShareContent(), SHARE_MEDIA.QZONE);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    private void share(BaseShareContent shareContent, SHARE_MEDIA media) {
        // Every platform gets the same icon, text, title and link; only the content class and the
        // target media differ.
        shareContent.setShareImage(new UMImage(this, R.mipmap.project_icon));
        shareContent.setShareContent("吃喝玩乐找甩啦");
        shareContent.setTitle(getString(R.string.app_name));
        shareContent.setTargetUrl(Constants.REGITER_INVITATION);
        // The content must be set on the shared controller before postShare, which sends whatever
        // was set last.
        mController.setShareMedia(shareContent);
        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {
            // Left empty, so nothing happens when posting starts.
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Any code other than 200 ends silently, with no toast.
                if (eCode == 200) {
                    Toast.makeText(Shares.this, "分享成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
