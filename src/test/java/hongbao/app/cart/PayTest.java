/*
 * Takes 自营 orders to PayPlatForm and checks both screen and server after a payment attempt. One
 * test goes ShopCartZy → PayOrder → PayPlatForm, where tapping pay gives 支付未完成 and the order stays
 * status "1". The other places the order straight on the server, opens PayPlatForm with the extras
 * the order list uses, posts the WeChat notify, and on resume the screen finishes with RESULT_OK
 * while the order turns to status "2". status reads each order's state through mall/order/detail.
 */
package hongbao.app.cart;

import static hongbao.app.Server.postAs;
import static hongbao.app.Ui.login;
import static hongbao.app.Ui.next;
import static hongbao.app.Ui.textOf;
import static hongbao.app.Ui.waitForFinish;
import static hongbao.app.Ui.waitForText;
import static hongbao.app.Ui.waitForToast;
import static hongbao.app.cart.CartSteps.orders;
import static hongbao.app.cart.CartSteps.start;
import static hongbao.app.cart.CartSteps.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.module.sendFlash.activity.PayOrder;
import hongbao.app.module.sendFlash.activity.PayPlatForm;
import hongbao.app.module.sendFlash.activity.ShopCartZy;
import hongbao.stubserver.StubServer;

/** A 自营 order goes from the cart to payment; the billing stand-in leaves it unpaid. */
@RunWith(AppTestRunner.class)
public class PayTest {

    /**
     * Each test starts from a reset server and an empty token.
     */
    @Before
    public void setUp() {
        StubServer.shared().reset();
        App.getInstance().setToken("");
    }

    /** Test only: the user pays in WeChat and WeChat tells the merchant's server (the stand-in never pays). */
    private static void payInWeChat(String orderId) throws Exception {
        // The notify is keyed by the prepay id, which here is "prepay-" followed by the order id.
        postAs("13800000001", "sdk/wxpay/notify", "prepayId", "prepay-" + orderId);
    }

    /**
     * Reads the server's status string for one order: "1" while unpaid and "2" once paid, as the
     * two tests check.
     */
    private static String status(String orderId) throws Exception {
        return postAs("13800000001", "mall/order/detail", "orderId", orderId).getAsJsonObject("resultCode")
                .get("status").getAsString();
    }

    @Test
    public void selfRunOrderIsPaidForButStaysUnpaid() throws Exception {
        login("13800000001");
        // Product 1301 at 2kg comes to ¥59.00 in all, 10.00 of it freight, as checked below.
        postAs("13800000001", "mall/cart/add", "productId", "1301", "num", "1", "cate", "2kg");
        ShopCartZy cart = start(ShopCartZy.class, new Intent());
        waitForText(cart, "自营 怀山药 2kg");
        // Select-all ticks the only line in this 自营 cart.
        cart.findViewById(R.id.ll_choosedAll).performClick();
        assertEquals("结算(1)", textOf(cart, R.id.bt_pay));
        cart.findViewById(R.id.bt_pay).performClick();

        // next takes the PayOrder that the cart started.
        PayOrder order = next(cart, PayOrder.class);
        waitShows(order, R.id.tv_total_price, "￥59.00");
        waitForText(order, "河南省郑州市金水区经三路1号院2号楼");
        // A 自营 order is submitted for online payment, so the button reads 提交订单 where the market
        // order shows 货到付款.
        assertEquals("提交订单", textOf(order, R.id.btn_pay));
        order.findViewById(R.id.btn_pay).performClick();

        final PayPlatForm pay = next(order, PayPlatForm.class);
        // The server lists orders newest first, so the first entry is the one just placed.
        JsonObject placed = orders("13800000001").get(0).getAsJsonObject();
        String orderId = placed.get("orderId").getAsString();
        assertEquals("在线支付", placed.get("supportmethod").getAsString());
        assertEquals("10.00", placed.get("freight").getAsString());
        // PayPlatForm shows the server's order id and the same total as PayOrder.
        assertEquals("订单号：" + orderId, textOf(pay, R.id.tv_order_id));
        assertEquals("￥59.00", textOf(pay, R.id.tv_total_price));
        waitShows(pay, R.id.tv_pay_status, "待付款");

        // The pay attempt ends unpaid: toast, status still 待付款, screen still open, server status
        // still "1".
        pay.findViewById(R.id.tv_pay).performClick();
        waitForToast("支付未完成");
        waitShows(pay, R.id.tv_pay_status, "待付款");
        assertFalse(pay.isFinishing());
        assertEquals("1", status(orderId));
    }

    @Test
    public void paidOrderReturnsOkToTheOrderList() throws Exception {
        login("13800000001");
        // Places a 自营 order for product 1302 directly on the server and keeps its id; no cart or
        // PayOrder screen is involved.
        String orderId = postAs("13800000001", "mall/order/zyOneAddOrder", "productIds", "1302", "productNums", "1",
                "order_Price", "98", "addressId", "1", "ifCart", "0", "note", "", "category", "罐装")
                .getAsJsonObject("resultCode").get("orderId").getAsString();
        // As MyOrder / FragmentOrder open it.
        ActivityController<PayPlatForm> controller = Robolectric.buildActivity(PayPlatForm.class,
                new Intent(RuntimeEnvironment.getApplication(), PayPlatForm.class).putExtra("orderId", orderId)
                .putExtra("total_price", "98.00").putExtra("type", "2").putExtra("help", "1")).setup();
        // The controller is kept so the test can pause and resume the screen as if returning from
        // WeChat.
        final PayPlatForm pay = controller.get();
        waitShows(pay, R.id.tv_pay_status, "待付款");

        pay.findViewById(R.id.tv_pay).performClick();
        waitForToast("支付未完成");
        // The server must hear of the payment before the resume, since the screen reads the paid
        // state only after it.
        payInWeChat(orderId);
        controller.pause().resume(); // back from WeChat's pay screen
        // Once paid, the screen finishes with RESULT_OK for the order list that opened it, and the
        // server status is "2".
        waitForFinish(pay);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        waitForToast("支付成功");
        assertEquals("2", status(orderId));
    }
}
