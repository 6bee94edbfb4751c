package hongbao.app.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.login.WebView;
import hongbao.app.module.manager.bean.YetJoinListBean;
import hongbao.app.module.manager.unitary.Unitary;
import hongbao.app.module.manager.unitary.UnitaryDetails;
import hongbao.app.module.manager.unitary.UnitaryStatements;
import hongbao.stubserver.StubServer;

/** J26: browse the cards, open one, choose a count, accept the rules, join. */
@RunWith(AppTestRunner.class)
public class JoinTreasureTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void joinFiveEntries() throws Exception {
        Ui.login("13800000001");
        Unitary unitary = TreasureUi.openUnitary();
        unitary.findViewById(R.id.iv_unitary_help).performClick();
        WebView help = Ui.next(unitary, WebView.class);
        assertEquals(StubServer.shared().url() + "mall/oneGradTreasure/toHelp",
                shadowOf((android.webkit.WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());

        ActivityController<UnitaryDetails> shown = TreasureUi.openCard(unitary, "信阳毛尖 250g");
        final UnitaryDetails details = shown.get();
        assertEquals("第12期", Ui.textOf(details.getWindow().getDecorView(), R.id.tv_phase));
        assertEquals("剩余17人次", Ui.textOf(details.getWindow().getDecorView(), R.id.tv_surplus_people));

        UnitaryStatements pay = TreasureUi.checkout(details, 5).get();
        assertEquals("参与人次：5", Ui.textOf(pay.getWindow().getDecorView(), R.id.tv_people));
        assertEquals("使用积分:5", Ui.textOf(pay.getWindow().getDecorView(), R.id.tv_total));

        // the rules must be accepted; the agreement opens in the web page
        pay.findViewById(R.id.tv_notice).performClick();
        WebView rules = Ui.next(pay, WebView.class);
        assertEquals(StubServer.shared().url() + "mall/oneGradTreasure/toUserXy",
                shadowOf((android.webkit.WebView) rules.findViewById(R.id.web_view)).getLastLoadedUrl());
        pay.findViewById(R.id.tv_notice_select).performClick();
        pay.findViewById(R.id.confirm).performClick();
        Ui.waitForToast("请先阅读并同意购买规则再购买!");
        pay.findViewById(R.id.tv_notice_select).performClick();
        TreasureUi.confirmWithAddress(pay);
        assertTrue(pay.isFinishing());
        assertEquals("95", TreasureUi.points());

        // the detail screen, shown again, counts the entries and lists them
        shown.pause().resume();
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "您参与5次抢宝活动".equals(Ui.textOf(details.getWindow().getDecorView(), R.id.tv_attend))
                        && "剩余12人次".equals(Ui.textOf(details.getWindow().getDecorView(), R.id.tv_surplus_people));
            }
        });
        ListView joins = ((PullToRefreshListView) details.findViewById(R.id.list_view)).getRefreshableView();
        YetJoinListBean newest = (YetJoinListBean) joins.getAdapter().getItem(joins.getHeaderViewsCount());
        assertEquals("张三", newest.getNickname());
        assertEquals("5", newest.getJoinNum());
    }
}
