/*
 * Plays one period of the 怀山药 draw to its end. The logged-in user buys all 10 entries through the
 * shared TreasureUi steps. Then the detail screen, a direct server request, the card pager and the
 * past-draws list are checked for the winner, the closed period and the opening of period 9. The
 * expected values depend on the stub server's seed data, which setUp resets before the test.
 */
package hongbao.app.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.common.base.App;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.manager.unitary.AgoTheLottery;
import hongbao.app.module.manager.unitary.Unitary;
import hongbao.app.module.manager.unitary.UnitaryDetails;
import hongbao.stubserver.StubServer;

/** The draw: the entry that fills a period draws its winning number and opens the next period. */
@RunWith(AppTestRunner.class)
public class DrawTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void fillingAPeriodDrawsAndOpensTheNext() throws Exception {
        // 怀山药 period 8 needs 10 entries at 2 points; 张三 takes them all
        Ui.login("13800000001");
        // openCard returns the controller rather than the activity, so that later the detail
        // screen can be paused and resumed to show the finished period.
        ActivityController<UnitaryDetails> shown = TreasureUi.openCard(TreasureUi.openUnitary(), "怀山药 2kg");
        final UnitaryDetails details = shown.get();
        // A quick pick of 10 takes every open entry; at 2 points each that spends 20, which is why
        // 80 points remain afterwards.
        TreasureUi.confirmWithAddress(TreasureUi.checkout(details, 10).get());
        assertEquals("80", TreasureUi.points());

        // the period is full and shows its winner: 张三 holds every number, 10000001 to 10000010
        shown.pause().resume();
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "得宝用户：张三".equals(Ui.textOf(details.getWindow().getDecorView(), R.id.win_name));
            }
        });
        // Strips the label so that only the number is parsed; since 张三 holds all ten numbers, the
        // drawn one must lie in 10000001 to 10000010.
        String prize = Ui.textOf(details.getWindow().getDecorView(), R.id.win_num).replace("揭晓号码：", "");
        int n = Integer.parseInt(prize);
        assertTrue(prize, n >= 10000001 && n <= 10000010);
        assertEquals("已满", Ui.textOf(details.getWindow().getDecorView(), R.id.tv_surplus_people));
        assertEquals("活动结束", Ui.textOf(details.getWindow().getDecorView(), R.id.tv_pay));
        // The pay row must stop taking taps once the period is closed, not only change its label.
        assertFalse(details.findViewById(R.id.ll_pay).isClickable());
        // Posts a join for id 802 straight to the server, which bypasses the disabled button, to
        // show that the server itself refuses with 活动结束.
        String reply = Server.postText("mall/oneGradTreasure/add", "token", App.getInstance().getToken(),
                "oneyuanbuyId", "802", "num", "1", "pic", "", "addressId", "1");
        assertTrue(reply, reply.contains("活动结束"));

        // the cards now offer period 9, empty; its past draws list period 8 with the winner
        Unitary unitary = TreasureUi.openUnitary();
        UnitaryDetails next = TreasureUi.openCard(unitary, "怀山药 2kg").get();
        assertEquals("期号:9", Ui.textOf(TreasureUi.currentCard(unitary), R.id.tv_period));
        assertEquals("剩余10人次", Ui.textOf(TreasureUi.currentCard(unitary), R.id.tv_need_num));
        assertEquals("第9期", Ui.textOf(next.getWindow().getDecorView(), R.id.tv_phase));
        next.findViewById(R.id.ll_past).performClick();
        AgoTheLottery past = Ui.next(next, AgoTheLottery.class);
        ListView list = ((PullToRefreshListView) past.findViewById(R.id.list_view)).getRefreshableView();
        // Exactly one past draw is expected, the period 8 just drawn.
        Ui.waitForRows(list, 1);
        assertEquals(1, list.getAdapter().getCount());
        Ui.waitForText(past, "第8期");
        Ui.waitForText(past, "揭晓号码：" + prize);
        Ui.waitForText(past, "得宝用户：张三");
    }
}
