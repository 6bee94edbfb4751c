package hongbao.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.common.base.Constants;
import hongbao.app.module.funnyVideo.FunnyVideo;
import hongbao.app.module.login.WebView;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.sendFlash.activity.SendFlashZyDetail;
import hongbao.stubserver.StubServer;

/** 产地代购 → video list → a video page → its product; back on the list the play is counted. */
@RunWith(AppTestRunner.class)
public class WatchVideoTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void videoPageLeadsToItsProduct() throws Exception {
        // 中原区 is self-run: the home tab is FragmentOriginPurchase with the 产地代购 button (in the
        // list's header, which shows once the server has answered)
        MainActivity main = Ui.mainThroughTransfer("中原区");
        Ui.waitForText(main, "产地代购").performClick();
        ActivityController<FunnyVideo> ctl = Robolectric.buildActivity(FunnyVideo.class, MediaUi.started(main, FunnyVideo.class)).setup();
        FunnyVideo videos = ctl.get();
        ListView list = MediaUi.rows(videos, 3);
        assertNotNull(Ui.withText(list, "焦作铁棍山药采挖"));
        assertNotNull(Ui.withText(list, "播放35次"));

        // a video with a product: its page and 查看详情
        Ui.tapRow(list, 0);
        WebView page = Ui.next(videos, WebView.class);
        assertEquals(Constants.QBB_DETAIL + "1", shadowOf(MediaUi.webView(page)).getLastLoadedUrl());
        assertTrue(Server.getText("mall/tvPlan/playTvPlan", "id", "1").contains("焦作铁棍山药采挖"));
        Ui.withText(page, "查看详情").performClick();
        SendFlashZyDetail product = Ui.next(page, SendFlashZyDetail.class);
        assertEquals("1301", product.getIntent().getStringExtra("id"));
        Ui.waitForText(product, "产地直采铁棍山药。");

        // back on the list, the row shows one more play
        ctl.pause().resume();
        Ui.layOut(list);
        assertNotNull(Ui.withText(list, "播放36次"));

        // a video without a product has no 查看详情
        Ui.tapRow(list, 2);
        WebView plain = Ui.next(videos, WebView.class);
        assertEquals(View.GONE, plain.findViewById(R.id.tv_detail).getVisibility());
        ctl.pause().resume();
        Ui.layOut(list);
        assertNotNull(Ui.withText(list, "播放9次"));
    }
}
