/*
 * Runs the seed user's order actions through the UI and checks each one against the status the
 * server stores. It cancels the 待付款 order from the all-orders list, confirms receipt on the 待收货
 * screen, and deletes the cancelled order from its detail page. The all-orders list is used again
 * after the other screens, and OrdersUi.row builds fresh row views from its adapter each time, so
 * the cancelled row is found by its new label.
 */
package hongbao.app.orders;

import static hongbao.app.orders.OrdersUi.MOBILE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.sendFlash.order.MyOrder;
import hongbao.app.module.sendFlash.order.MyOrderDetail;
import hongbao.stubserver.StubServer;

/** The 订单 tab lists my orders; cancel one, confirm receipt in 待收货, open one and delete it. */
@RunWith(AppTestRunner.class)
public class MyOrdersTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void listCancelConfirmOpenAndDelete() throws Exception {
        Ui.login(MOBILE);
        MainActivity main = Ui.mainScreen();
        View tab = OrdersUi.ordersTab(main);
        ListView all = ((PullToRefreshListView) tab.findViewById(R.id.pull_refresh)).getRefreshableView();
        Ui.waitForRows(all, 5);
        // The 待付款 badge reads 1 for the single unpaid seed order.
        assertEquals("1", ((TextView) tab.findViewById(R.id.aftv_payment_num)).getText().toString());
        // the tab wires no refresh, so its list offers no pull
        Ui.drag(tab.findViewById(R.id.pull_refresh), 300);
        // A 300-pixel drag would show the refreshing label if the list reacted to pulls, so the
        // label's absence is the check.
        assertNull(Ui.withText(tab, "正在刷新..."));

        // 待付款 → 取消订单
        View unpaid = OrdersUi.row(all, "待付款");
        assertEquals("取消订单", ((TextView) unpaid.findViewById(R.id.tv_center)).getText().toString());
        unpaid.findViewById(R.id.tv_center).performClick();
        Ui.confirmDialog("您确定要取消订单吗？", "确定");
        Ui.waitForToast("操作成功");
        // After a cancel the server stores status 5, read back through the order's detail.
        assertEquals("5", OrdersUi.status(MOBILE, "20170314002"));

        // 待收货 → 确认收货; the filtered list is then empty
        tab.findViewById(R.id.tv_wait_get_fragment).performClick();
        final MyOrder receiving = Ui.next(main, MyOrder.class);
        ListView toReceive = ((PullToRefreshListView) receiving.findViewById(R.id.pull_refresh)).getRefreshableView();
        // The filtered screen holds only the one 待收货 order.
        Ui.waitForRows(toReceive, 1);
        OrdersUi.row(toReceive, "待收货").findViewById(R.id.tv_right).performClick();
        Ui.confirmDialog("您确定要确认收货吗?", "确定");
        Ui.waitForToast("确认收货成功！");
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return receiving.findViewById(R.id.ll_order_null).getVisibility() == View.VISIBLE;
            }
        });
        // Confirming receipt moves the order to status 4.
        assertEquals("4", OrdersUi.status(MOBILE, "20170312002"));

        // open the cancelled order and delete it
        OrdersUi.row(all, "已取消").findViewById(R.id.ll_parent).performClick();
        // The detail loads asynchronously, so waiting for its status label keeps the order number
        // from being read before it is filled.
        final MyOrderDetail detail = Ui.next(main, MyOrderDetail.class);
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已取消".equals(((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString());
            }
        });
        String orderId = ((TextView) detail.findViewById(R.id.tv_order_number)).getText().toString();
        assertEquals("李四     13800000002", ((TextView) detail.findViewById(R.id.tv_name_moblie)).getText().toString());
        Ui.requireText(detail, "删除订单").performClick();
        Ui.confirmDialog("您确定要删除订单吗?", "确定");
        Ui.waitForToast("删除订单成功");
        assertTrue(detail.isFinishing());
        // OrdersUi.status returns "" when the detail call does not answer code 10000, so "" means
        // the server no longer holds the order.
        assertEquals("", OrdersUi.status(MOBILE, orderId));
    }
}
