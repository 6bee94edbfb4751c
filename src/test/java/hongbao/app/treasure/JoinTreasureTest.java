/*
 * Walks one join of 5 entries in the 信阳毛尖 period 12, as the user does it. Along the way it checks
 * the help page, the rules page, the refusal while the rules are not accepted, and an address
 * picked in place of the default one. Afterwards it checks the join on the server (the address id
 * and the points) and on the resumed detail screen (the count, the places left and the newest
 * entry). setUp resets the stub server so that the period starts with 17 places left.
 */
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
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.login.WebView;
import hongbao.app.module.manager.bean.YetJoinListBean;
import hongbao.app.module.manager.unitary.Unitary;
import hongbao.app.module.manager.unitary.UnitaryDetails;
import hongbao.app.module.manager.unitary.UnitaryStatements;
import hongbao.app.module.sendFlash.address.AddressList;
import hongbao.stubserver.StubServer;

/** Browse the cards, open one, choose a count, accept the rules, join. */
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
        // The help icon opens the app's web page, which must have loaded the help path on the stub
        // server.
        assertEquals(StubServer.shared().url() + "mall/oneGradTreasure/toHelp",
                shadowOf((android.webkit.WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());

        ActivityController<UnitaryDetails> shown = TreasureUi.openCard(unitary, "信阳毛尖 250g");
        final UnitaryDetails details = shown.get();
        assertEquals("第12期", Ui.textOf(details.getWindow().getDecorView(), R.id.tv_phase));
        assertEquals("剩余17人次", Ui.textOf(details.getWindow().getDecorView(), R.id.tv_surplus_people));
        assertEquals("本期于2017-03-01 00:00:00开始", Ui.textOf(details.getWindow().getDecorView(), R.id.tv_publishtime));

        ActivityController<UnitaryStatements> checkout = TreasureUi.checkout(details, 5);
        UnitaryStatements pay = checkout.get();
        assertEquals("参与人次：5", Ui.textOf(pay.getWindow().getDecorView(), R.id.tv_people));
        // 5 entries cost 5 points, one point each here; together with the 95 checked later, this
        // means the user starts with 100.
        assertEquals("使用积分:5", Ui.textOf(pay.getWindow().getDecorView(), R.id.tv_total));

        // the rules must be accepted; the agreement opens in the web page
        pay.findViewById(R.id.tv_notice).performClick();
        WebView rules = Ui.next(pay, WebView.class);
        assertEquals(StubServer.shared().url() + "mall/oneGradTreasure/toUserXy",
                shadowOf((android.webkit.WebView) rules.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The first tap leaves the rules unaccepted, so confirm is refused with the toast; the
        // second tap accepts them before the real confirm.
        pay.findViewById(R.id.tv_notice_select).performClick();
        pay.findViewById(R.id.confirm).performClick();
        Ui.waitForToast("请先阅读并同意购买规则再购买!");
        pay.findViewById(R.id.tv_notice_select).performClick();

        // the default address shows first; an address picked instead stays when the screen resumes
        String picked = Server.postAs("13800000001", "mall/address/add", "id", "", "name", "赵小六",
                "mobile", "13912345678", "address", "农业路9号", "manageAddressId", "3").get("resultCode").getAsString();
        Ui.waitForReplies();
        // Pauses checkout before going to the address list, so the resume after picking matches
        // the return from another screen and must not bring back the default address.
        checkout.pause();
        pay.findViewById(R.id.rl_address).performClick();
        AddressList list = Ui.next(pay, AddressList.class);
        ListView rows = (ListView) list.findViewById(R.id.alv_list_view);
        // Taps the list row that shows 赵小六, the address just added.
        shadowOf(rows).performItemClick(rows.getPositionForView(Ui.waitForText(list, "赵小六")));
        // Robolectric does not pass a finished activity's result back on its own, so the picker's
        // result code and intent are handed to checkout here.
        shadowOf(pay).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        checkout.resume();
        Ui.waitForReplies();
        // After the resume, checkout still shows the picked address and not the default one.
        assertEquals("赵小六    13912345678", Ui.textOf(pay.getWindow().getDecorView(), R.id.tv_name_moblie));
        TreasureUi.confirmWithAddress(pay);
        // The server must record the picked address id for this user's join.
        assertEquals(picked, StubServer.shared().lastJoinAddressId("13800000001"));
        assertTrue(pay.isFinishing());
        assertEquals("95", TreasureUi.points());

        // the detail screen, shown again, counts the entries and lists them
        shown.pause().resume();
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both checks must hold together: 17 places minus 5 entries leaves 12.
                return "您参与5次抢宝活动".equals(Ui.textOf(details.getWindow().getDecorView(), R.id.tv_attend))
                        && "剩余12人次".equals(Ui.textOf(details.getWindow().getDecorView(), R.id.tv_surplus_people));
            }
        });
        ListView joins = ((PullToRefreshListView) details.findViewById(R.id.list_view)).getRefreshableView();
        // Skips the list's header views; the first real row must be the newest join.
        YetJoinListBean newest = (YetJoinListBean) joins.getAdapter().getItem(joins.getHeaderViewsCount());
        assertEquals("张三", newest.getNickname());
        assertEquals("5", newest.getJoinNum());
    }
}
