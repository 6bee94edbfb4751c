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

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.sendFlash.activity.Logistics;
import hongbao.stubserver.StubServer;

/** J23: 查看物流 on an order waiting to be received shows the shipment's state and timeline. */
@RunWith(AppTestRunner.class)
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
        Ui.waitForRows(all, 5);
        View row = OrdersUi.row(all, "待收货");
        assertEquals("查看物流", ((TextView) row.findViewById(R.id.tv_center)).getText().toString());
        row.findViewById(R.id.tv_center).performClick();

        final Logistics logistics = Ui.next(main, Logistics.class);
        ListView trace = Ui.waitForSomeRows((ListView) logistics.findViewById(R.id.lv_wuliu));
        assertEquals("在途中", Ui.textOf(logistics, R.id.tv_state));
        assertEquals("中通快递  运单号:ZT2000000002", Ui.textOf(logistics, R.id.tv_company));
        assertEquals("发件时间：2017-03-12 16:00:00", Ui.textOf(logistics, R.id.tv_num));
        assertEquals(View.GONE, logistics.findViewById(R.id.tv_no).getVisibility());
        assertEquals(2, trace.getAdapter().getCount());
        View first = trace.getAdapter().getView(0, null, trace);
        assertEquals("快件已从郑州转运中心发出", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());

        // a number that no shipment and no order holds: the server's failure message
        Robolectric.buildActivity(Logistics.class, new Intent().putExtra("expressNumber", "ZT9999999999")
                .putExtra("expressId", "3")).setup();
        Ui.waitForToast("暂无物流信息");
    }
}
