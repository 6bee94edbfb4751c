/*
 * Opens the 新闻 channel from the 生活 tab, loads the next page of its list, taps rows, then checks
 * that 娱乐 shows only its own news, all against a freshly reset stub server. Robolectric only
 * records the activities that MainActivity starts, so each channel activity is built by hand from
 * that recorded intent. The News controller is kept so that pause and resume can reload the list
 * after the article page has counted a read. MediaUi supplies the list lookup, the pull-up and the
 * checks on started intents.
 */
package hongbao.app.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.module.lifeInformation.newsList.News;
import hongbao.app.module.lifeInformation.newsList.YL;
import hongbao.app.module.login.WebView;
import hongbao.app.module.main.MainActivity;
import hongbao.stubserver.StubServer;

/** 生活 → 新闻 / 娱乐 lists, paging down, a news page; only topicType "2" opens. */
@RunWith(AppTestRunner.class)
public class ReadNewsTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void newsListPagesAndOpensAnArticle() throws Exception {
        MainActivity main = Ui.lifeTab();
        ((View) Ui.withText(main, "新闻").getParent()).performClick();
        // The intent is taken from MainActivity's recorded starts and checked to target News
        // before the activity is built from it.
        ActivityController<News> ctl = Robolectric.buildActivity(News.class,
                MediaUi.started(main, News.class)).setup();
        News news = ctl.get();
        // The first page holds ten rows; the pull-up below brings the total to 12, so the second
        // page adds two.
        ListView list = MediaUi.rows(news, 10);
        assertNotNull(Ui.withText(list, "郑州地铁新线路开通"));
        assertNotNull(Ui.withText(list, "阅读120"));

        // pulling up at the bottom appends the next page
        MediaUi.pullUp(news);
        list = MediaUi.rows(news, 12);
        Ui.layOut(list);
        assertNotNull(Ui.withText(list, "金水河治理进展"));

        // a picture topic (topicType "1") opens nothing
        assertNotNull(Ui.withText(list.getChildAt(3), "图集：雪后龙湖"));
        // Row 3 is the picture topic checked just above; tapping it must start nothing.
        Ui.tapRow(list, 3);
        assertNull(shadowOf(news).getNextStartedActivity());

        // an article opens its page, which counts the read
        Ui.tapRow(list, 0);
        WebView page = Ui.next(news, WebView.class);
        String url = shadowOf(MediaUi.webView(page)).getLastLoadedUrl();
        // Only the prefix up to deviceId= is compared: topic 901 and uid 0 are checked, and the
        // device id itself is not.
        assertTrue(url, url.startsWith(NetworkConstants.API_URL_COMMUNITY + "public/topicDetail?id=901&uid=0&deviceId="));
        // Stripping the stub server's base URL leaves the path and query, which are fetched again;
        // the page text shows the count raised from 120 to 121.
        assertTrue(Server.getText(url.substring(StubServer.shared().url().length())).contains("阅读 121"));
        // Pausing and resuming makes News reload, so the row shows the new count.
        ctl.pause().resume();
        Ui.layOut(list);
        assertNotNull(Ui.withText(list, "阅读121"));

        // another channel shows only its own news
        news.finish();
        ((View) Ui.withText(main, "娱乐").getParent()).performClick();
        // YL is the 娱乐 channel's activity; its list holds a single row.
        YL yl = Robolectric.buildActivity(YL.class, MediaUi.started(main, YL.class)).setup().get();
        assertNotNull(Ui.withText(MediaUi.rows(yl, 1), "新电影定档"));
    }
}
