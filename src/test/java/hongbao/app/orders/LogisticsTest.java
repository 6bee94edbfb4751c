/*
 * Checks the Logistics screen in three ways. First it is opened from the 查看物流 button of the 待收货
 * row. Next it is built directly with an express number and id after the server marks the order
 * received. Last it is built with a number the server knows nothing about. Native graphics mode
 * lets TextView measure real text, so the time's line count can be asserted.
 */
package hongbao.app.orders;

import static hongbao.app.orders.OrdersUi.MOBILE;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.sendFlash.activity.Logistics;
import hongbao.stubserver.StubServer;

/** 查看物流 on an order waiting to be received shows the shipment's state and timeline. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogisticsTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void trackTheShipmentOfAnOrder() throws Exception {
        Ui.login(MOBILE);
        MainActivity main = Ui.mainScreen();
        View tab = OrdersUi.ordersTab(main);
        ListView all = ((PullToRefreshListView) tab.findViewById(R.id.pull_refresh)).getRefreshableView();
        // All five of the seed user's orders must load before a row can be found by its status
        // label.
        Ui.waitForRows(all, 5);
        View row = OrdersUi.row(all, "待收货");
        assertEquals("查看物流", ((TextView) row.findViewById(R.id.tv_center)).getText().toString());
        row.findViewById(R.id.tv_center).performClick();

        final Logistics logistics = Ui.next(main, Logistics.class);
        // Ui.waitForSomeRows returns the list once its adapter has rows, which happens only after
        // the tracking reply is applied.
        ListView trace = Ui.waitForSomeRows((ListView) logistics.findViewById(R.id.lv_wuliu));
        assertEquals("在途中", Ui.textOf(logistics, R.id.tv_state));
        assertEquals("中通快递  运单号:ZT2000000002", Ui.textOf(logistics, R.id.tv_company));
        assertEquals("发件时间：2017-03-12 16:00:00", Ui.textOf(logistics, R.id.tv_num));
        // tv_no stays hidden whenever a trace is shown.
        assertEquals(View.GONE, logistics.findViewById(R.id.tv_no).getVisibility());
        // only what the server holds for the order: sent, not yet received
        assertEquals(1, trace.getAdapter().getCount());
        View first = trace.getAdapter().getView(0, null, trace);
        assertEquals("中通快递已收件", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        // the date sits on one line
        first.measure(View.MeasureSpec.makeMeasureSpec(trace.getWidth(), View.MeasureSpec.EXACTLY), 0);
        first.layout(0, 0, first.getMeasuredWidth(), first.getMeasuredHeight());
        assertEquals(1, ((TextView) first.findViewById(R.id.tv_time)).getLineCount());

        // received: the receipt, stamped when it was confirmed, tops the trace
        Server.postAs(MOBILE, "mall/order/updateStatus", "orderId", "20170312002", "status", "4");
        // After status 4 is stored on the server, a new Logistics built with the same number and
        // id shows two entries, with the receipt first.
        Logistics again = Robolectric.buildActivity(Logistics.class, new Intent()
                .putExtra("expressNumber", "ZT2000000002")
                .putExtra("expressId", "2")).setup().get();
        trace = Ui.waitForSomeRows((ListView) again.findViewById(R.id.lv_wuliu));
        assertEquals(2, trace.getAdapter().getCount());
        first = trace.getAdapter().getView(0, null, trace);
        assertEquals("快件已签收", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("已签收", Ui.textOf(again, R.id.tv_state));

        // a number that no shipment and no order holds: the server's failure message
        Robolectric.buildActivity(Logistics.class, new Intent().putExtra("expressNumber", "ZT9999999999")
                .putExtra("expressId", "3")).setup();
        // Building the activity alone sends the query, and only the toast shows the outcome.
        Ui.waitForToast("暂无物流信息");
    }
}
