/*
 * Tests the order status moves at mall/order/updateStatus, and the counts that mall/order/getNum
 * returns and the 订单 tab shows as badges. Moves go straight to the stub server as the seed user.
 * assertMoved expects code 10000 and reads back the new status, while assertRefused expects code
 * 20001 and an unchanged status. The UI parts check that a refusal reaches the list as a toast,
 * and that the badges follow the server after the main activity is paused and resumed.
 */
package hongbao.app.orders;

import static hongbao.app.orders.OrdersUi.MOBILE;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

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
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.sendFlash.order.MyOrder;
import hongbao.stubserver.StubServer;

/** The order status moves the server allows, and the 订单 tab's counts computed from orders and cart. */
@RunWith(AppTestRunner.class)
public class OrderRulesTest {
    /** Seed orders of 13800000002 by status. */
    private static final String UNPAID = "20170314002", TO_SEND = "20170313002", SENT = "20170312002",
            DONE = "20170311002", CANCELLED = "20170308002";

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void onlyTheMovesTheStatusAllows() throws Exception {
        // refused: receipt before shipping, cancelling a shipped or finished order, any move of a cancelled one
        assertRefused(UNPAID, "4");
        assertRefused(TO_SEND, "4");
        assertRefused(SENT, "5");
        assertRefused(DONE, "5");
        assertRefused(DONE, "7");
        assertRefused(CANCELLED, "1");
        assertRefused(UNPAID, "6");
        // allowed
        assertMoved(UNPAID, "5");
        assertMoved(TO_SEND, "6");
        assertMoved(SENT, "4");
        // Once the order is at 4, asking for 4 again is refused.
        assertRefused(SENT, "4");
        // someone else's order is not found
        JsonObject other = Server.postAs("13800000001", "mall/order/updateStatus", "orderId", TO_SEND, "status", "5");
        // A user who does not own the order gets 20001, the same code as a refused move.
        assertEquals("20001", other.get("code").getAsString());

        // the list shows the server's refusal: cancelling an unpaid order already cancelled elsewhere
        StubServer.shared().reset();
        Ui.login(MOBILE);
        MainActivity main = Ui.mainScreen();
        OrdersUi.ordersTab(main).findViewById(R.id.tv_wait_pay_fragment).performClick();
        MyOrder unpaid = Ui.next(main, MyOrder.class);
        ListView list = ((PullToRefreshListView) unpaid.findViewById(R.id.pull_refresh)).getRefreshableView();
        Ui.waitForRows(list, 1);
        // The server cancels the order after the list has loaded it, so the row still reads 待付款
        // and its cancel button hits an order already at status 5.
        assertMoved(UNPAID, "5");
        OrdersUi.row(list, "待付款").findViewById(R.id.tv_center).performClick();
        Ui.confirmDialog("您确定要取消订单吗？", "确定");
        Ui.waitForToast("订单状态已变化，请刷新");
    }

    @Test
    public void countsFollowTheStoredOrdersAndCart() throws Exception {
        Ui.login(MOBILE);
        ActivityController<MainActivity> c = Ui.mainScreenController();
        View tab = OrdersUi.ordersTab(c.get());
        // The badges for 待付款, 待发货, 待收货 and 待评价 each start at 1 for the seed orders.
        waitBadges(tab, "1", "1", "1", "1");
        assertEquals("0", counts().get("cartNum").getAsString());

        // receive the shipped order, cancel the unpaid one, put 2 + 1 things in the cart
        assertMoved(SENT, "4");
        assertMoved(UNPAID, "5");
        assertEquals("10000", Server.postAs(MOBILE, "mall/cart/add", "productId", "1101", "num", "2")
                .get("code").getAsString());
        assertEquals("10000", Server.postAs(MOBILE, "mall/cart/add", "productId", "1103", "num", "1")
                .get("code").getAsString());
        JsonObject n = counts();
        assertEquals("0", n.get("waitPayOrderNum").getAsString());
        assertEquals("1", n.get("sendGoodsOrderNum").getAsString());
        assertEquals("0", n.get("waitInOrderNum").getAsString());
        // evaluateNum becomes 2, the seed order that was already waiting plus the one just
        // received, and cartNum is the total quantity, 2 + 1 = 3.
        assertEquals("2", n.get("evaluateNum").getAsString());
        assertEquals("3", n.get("cartNum").getAsString());

        // the tab shows them when the app comes back (payment and receipt badges hidden at 0)
        c.pause().stop().restart().start().resume();
        waitBadges(tab, null, "1", null, "2");
    }

    /** Waits for the tab's badges 待付款/待发货/待收货/待评价 (null = hidden). */
    private static void waitBadges(final View tab, final String pay, final String send, final String get,
                                   final String say) throws Exception {
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return badge(tab, R.id.aftv_payment_num, pay) && badge(tab, R.id.aftv_send_num, send)
                        && badge(tab, R.id.aftv_get_num, get) && badge(tab, R.id.aftv_say_num, say);
            }
        });
    }

    private static boolean badge(View tab, int id, String expected) {
        TextView v = (TextView) tab.findViewById(id);
        // null means the badge must be GONE, not merely empty.
        if (expected == null) {
            return v.getVisibility() == View.GONE;
        }
        return v.getVisibility() == View.VISIBLE && expected.equals(v.getText().toString());
    }

    private static JsonObject counts() throws Exception {
        return Server.getAs(MOBILE, "mall/order/getNum").getAsJsonObject("resultCode");
    }

    private static void assertMoved(String orderId, String to) throws Exception {
        assertMoved(MOBILE, orderId, to);
    }

    private static void assertMoved(String mobile, String orderId, String to) throws Exception {
        JsonObject r = Server.postAs(mobile, "mall/order/updateStatus", "orderId", orderId, "status", to);
        // The message "orderId → status" names the move that failed.
        assertEquals(orderId + " → " + to, "10000", r.get("code").getAsString());
        assertEquals(to, OrdersUi.status(mobile, orderId));
    }

    private static void assertRefused(String orderId, String to) throws Exception {
        // Reading the status first lets the unchanged check work whatever status the order held.
        String before = OrdersUi.status(MOBILE, orderId);
        JsonObject r = Server.postAs(MOBILE, "mall/order/updateStatus", "orderId", orderId, "status", to);
        assertEquals(orderId + " → " + to, "20001", r.get("code").getAsString());
        assertEquals(before, OrdersUi.status(MOBILE, orderId));
    }
}
