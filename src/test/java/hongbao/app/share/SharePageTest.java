/*
 * Checks that two share sheets pass the shared page's own link, title, text and picture to the
 * share service, which keeps each share as a ShareRecord in the static UMSocialService.SHARED
 * list. The video test opens the first video from the video list and shares it to WeChat and then
 * QQ through share(). It compares both records and then fetches the shared link from the stub
 * server. The business-post test opens the first row under the 生活 tab and shares that post to
 * QZone.
 */
package hongbao.app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.ShareRecord;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.funnyVideo.FunnyVideo;
import hongbao.app.module.funnyVideo.activity.FunnyVideoShare;
import hongbao.app.module.lifeInformation.activity.LifeInformationDetail;
import hongbao.app.module.lifeInformation.activity.LifeInformationShare;
import hongbao.app.module.lifeInformation.bean.AdLifeListBean;
import hongbao.app.module.login.WebView;
import hongbao.app.module.main.MainActivity;
import hongbao.stubserver.StubServer;

/** A video page's and a business post's share sheets hand on the page's own link, title, text and picture. */
@RunWith(AppTestRunner.class)
public class SharePageTest {

    @Before
    public void setUp() {
        // Resets the stub server so the first video (id 1, titled 焦作铁棍山药采挖) and the first life
        // post are the same in every run.
        StubServer.shared().reset();
        // SHARED is static, so it outlives a test; without clearing it, size 2 and index 0 would
        // also count earlier tests' shares.
        UMSocialService.SHARED.clear();
    }

    @Test
    public void videoSharedToWeChatAndQq() throws Exception {
        // the video list (产地代购) and its first video's page
        ActivityController<FunnyVideo> ctl = Robolectric.buildActivity(FunnyVideo.class).setup();
        final FunnyVideo videos = ctl.get();
        ListView list = ((PullToRefreshListView) videos.findViewById(R.id.list_view)).getRefreshableView();
        Ui.tapRow(Ui.waitForSomeRows(list), 0);
        WebView page = Ui.next(videos, WebView.class);

        // The order of the two shares fixes the records' order: index 0 must be WEIXIN and index 1
        // QQ, as the platforms array below expects.
        share(page, R.id.rl_wx_share);
        share(page, R.id.rl_qq_share);
        // back on the list (which counts the play)
        page.finish();
        ctl.pause().resume();

        // Exactly two records: going back to the list and resuming it must add no share of its
        // own.
        assertEquals(2, UMSocialService.SHARED.size());
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ};
        for (int i = 0; i < 2; i++) {
            ShareRecord r = UMSocialService.SHARED.get(i);
            assertEquals(platforms[i], r.platform);
            assertEquals("焦作铁棍山药采挖", r.title);
            assertEquals("吃喝玩乐找甩啦", r.text);
            assertEquals(NetworkConstants.API_URL_MALL + "tvPlan/playTvPlanToShare?id=1", r.targetUrl);
            assertEquals(NetworkConstants.IMG_SERVE + "tv/1.png", r.imageUrl);
        }
        // the shared link is a page the server serves for this video
        String link = UMSocialService.SHARED.get(0).targetUrl.substring(StubServer.shared().url().length());
        assertTrue(Server.getText(link).contains("焦作铁棍山药采挖"));
    }

    @Test
    public void businessPostSharedToQZone() throws Exception {
        MainActivity main = Ui.mainScreen();
        Ui.withText(main, "生活").performClick();
        ListView list = Ui.waitForPtrRows(main);
        // Reads the post from the same adapter row that is tapped, so the expected title and id
        // are the ones the detail screen was opened with.
        AdLifeListBean post = (AdLifeListBean) list.getAdapter().getItem(0);
        Ui.tapRow(list, 0);
        LifeInformationDetail detail = Ui.next(main, LifeInformationDetail.class);

        detail.findViewById(R.id.tv_title_right).performClick();
        Ui.next(detail, LifeInformationShare.class).findViewById(R.id.rl_room_share).performClick();
        Ui.waitForToast("分享成功");
        ShareRecord r = UMSocialService.SHARED.get(0);
        assertEquals(SHARE_MEDIA.QZONE, r.platform);
        assertEquals(post.getTitle(), r.title);
        assertEquals(NetworkConstants.API_URL_COMMUNITY + "adlife/share?id=" + post.getId(), r.targetUrl);
    }

    /** Opens the page's share sheet from the title bar and taps one platform; waits for "分享成功". */
    private static void share(WebView page, int platformRow) throws Exception {
        // Clears earlier toasts so that, on the second call, waitForToast cannot match the first
        // share's 分享成功.
        ShadowToast.reset();
        page.findViewById(R.id.tv_title_right).performClick();
        final FunnyVideoShare sheet = Ui.next(page, FunnyVideoShare.class);
        sheet.findViewById(platformRow).performClick();
        Ui.waitForToast("分享成功");
        // After a share the sheet must be closing itself, so the next share() opens a new sheet
        // from the title bar.
        assertTrue(sheet.isFinishing());
    }
}
