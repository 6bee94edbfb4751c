package hongbao.app.cart;

import static hongbao.app.Ui.login;
import static hongbao.app.Ui.waitForText;
import static hongbao.app.Ui.withText;
import static hongbao.app.cart.CartSteps.start;
import static hongbao.app.cart.CartSteps.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.module.sendFlash.activity.PayOrder;
import hongbao.stubserver.StubServer;

/**
 * Price and freight of the order being confirmed: goods plus freight, the freight waived from the
 * store's 满X元包邮 amount on; the market store charges its dearest product's freight once, 自营
 * charges per piece.
 */
@RunWith(AppTestRunner.class)
public class FreightTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
        App.getInstance().setToken("");
    }

    private static PayOrder confirm(String ids, String nums, int ifzy, String total) throws Exception {
        PayOrder order = start(PayOrder.class, new Intent().putExtra("id", ids).putExtra("edit", nums)
                .putExtra("type", 1).putExtra("status", 3).putExtra("ifzy", ifzy));
        waitShows(order, R.id.tv_total_price, total);
        return order;
    }

    private static String freight(PayOrder order) {
        View v = order.findViewById(R.id.tv_order_freight);
        return v.getVisibility() == View.VISIBLE ? ((android.widget.TextView) v).getText().toString() : "";
    }

    @Test
    public void totalsAddFreightUntilTheStoresFreeAmount() throws Exception {
        login("13800000001");
        // 郑州鲜果园, 满29元包邮: 19.90 + 5 freight; 19.90 + 15.00 = 34.90 ships free.
        PayOrder one = confirm("1001", "1", 0, "￥24.90");
        assertEquals("(含运费5.00)", freight(one));
        waitForText(one, "¥5.00");
        waitForText(one, "￥24.90");
        PayOrder two = confirm("1001,1202", "1,1", 0, "￥34.90");
        assertEquals("", freight(two));
        waitForText(two, "包邮");
        // 金水优选超市, 满39元包邮: 39.90 is just enough.
        assertEquals("", freight(confirm("1003", "1", 0, "￥39.90")));
        // 自营, 满59元包邮, 10 per piece below it.
        PayOrder zy = confirm("1301", "1", 1, "￥59.00");
        assertEquals("(含运费10.00)", freight(zy));
        assertNotNull(withText(zy, "单件补运费￥10.00"));
        assertNotNull(withText(zy, "共计运费￥10.00"));
        PayOrder zyTwo = confirm("1301", "2", 1, "￥98.00");
        assertEquals("", freight(zyTwo));
    }
}
