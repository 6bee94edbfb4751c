package hongbao.app.orders;

import static org.junit.Assert.fail;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import hongbao.app.R;
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.order.FragmentOrder;

/** Steps only the order tests take: the 订单 tab, a row by its status, an order's status on the server. */
final class OrdersUi {
    /** The seed user with one order in each status 1..5. */
    static final String MOBILE = "13800000002";

    private OrdersUi() {
    }

    /** Clicks MainActivity's 订单 tab and returns FragmentOrder's view once it is shown. */
    static View ordersTab(MainActivity main) throws Exception {
        Ui.requireText(main, "订单").performClick();
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FragmentOrder.instance != null && FragmentOrder.instance.getView() != null
                        && FragmentOrder.instance.isVisible();
            }
        });
        Ui.waitForReplies(); // the list and the badge counts
        return FragmentOrder.instance.getView();
    }

    /** Row view of the list's row whose status label (tv_status) shows status. */
    static View row(ListView list, String status) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, list);
            TextView label = (TextView) v.findViewById(R.id.tv_status);
            if (label != null && status.equals(label.getText().toString())) {
                return v;
            }
        }
        fail("no row " + status);
        return null;
    }

    /** Status of the user's order as the server holds it ("" when it is gone). */
    static String status(String mobile, String orderId) throws Exception {
        JsonObject o = Server.getAs(mobile, "mall/order/detail", "orderId", orderId);
        if (!"10000".equals(o.get("code").getAsString())) {
            return "";
        }
        return o.getAsJsonObject("resultCode").get("status").getAsString();
    }
}
