/*
 * Checks out one of two cart lines for the same product through PayOrder as cash on delivery. The
 * test ticks the 500g line by position, confirms the 24.90 total with 5.00 freight, the default
 * address and the line's size, types a note, and accepts the freight reminder dialog. The result
 * is checked twice: the Intent to MyOrder, then the stored order, its detail and the cart, where
 * only the ticked 500g line is gone.
 */
package hongbao.app.cart;

import static hongbao.app.Server.postAs;
import static hongbao.app.Ui.build;
import static hongbao.app.Ui.confirmDialog;
import static hongbao.app.Ui.layOut;
import static hongbao.app.Ui.login;
import static hongbao.app.Ui.started;
import static hongbao.app.Ui.textOf;
import static hongbao.app.Ui.waitForText;
import static hongbao.app.Ui.withText;
import static hongbao.app.cart.CartSteps.main;
import static hongbao.app.cart.CartSteps.orders;
import static hongbao.app.cart.CartSteps.start;
import static hongbao.app.cart.CartSteps.waitShows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.sendFlash.activity.PayOrder;
import hongbao.app.module.sendFlash.order.MyOrder;
import hongbao.stubserver.StubServer;

/** The cart's checkout → PayOrder with the default address and a note → 货到付款. */
@RunWith(AppTestRunner.class)
public class PlaceOrderTest {

    /**
     * Each test starts from a reset server and an empty token.
     */
    @Before
    public void setUp() {
        StubServer.shared().reset();
        App.getInstance().setToken("");
    }

    /** PayOrder with the market cart's extras (CartTest checks them), less the category. */
    static PayOrder fromCart(String ids, String nums) {
        // Opens PayOrder with the id and quantity lists and type 1, status 3, ifzy 0; no category
        // extra is set.
        return start(PayOrder.class, new Intent().putExtra("id", ids).putExtra("edit", nums)
                .putExtra("type", 1).putExtra("status", 3).putExtra("ifzy", 0));
    }

    @Test
    public void cashOnDeliveryOrderIsStoredWithAddressNoteAndFreight() throws Exception {
        login("13800000001");
        // The same product 1001 in two sizes makes two cart lines with equal counts, so the test
        // tells them apart by position, not by title or count.
        postAs("13800000001", "mall/cart/add", "productId", "1001", "num", "1", "cate", "1000g");
        postAs("13800000001", "mall/cart/add", "productId", "1001", "num", "1", "cate", "500g");
        MainActivity main = main();
        withText(main, "购物车").performClick();
        ListView cart = ((PullToRefreshListView) main.findViewById(R.id.address_manage_listView)).getRefreshableView();
        waitForText(main, "新郑红枣 500g");
        // The list needs a layout pass before getChildAt can return rows; the header count offsets
        // the index.
        layOut(cart);
        // two sizes at the same count: the second line (500g) is ticked
        cart.getChildAt(cart.getHeaderViewsCount() + 1).findViewById(R.id.ll_select_area).performClick();
        main.findViewById(R.id.bt_pay).performClick();
        // Builds PayOrder from the Intent the checkout fired.
        PayOrder order = build(PayOrder.class, started(main));
        // Goods 19.90 plus 5.00 freight, since 19.90 is below the store's 29 for free shipping.
        waitShows(order, R.id.tv_total_price, "￥24.90");
        assertEquals("(含运费5.00)", textOf(order, R.id.tv_order_freight));
        // The default address is filled in with the user's name and phone.
        waitForText(order, "张三    13800000001");
        ListView goods = (ListView) order.findViewById(R.id.lv_goods_list);
        // getView with no recycled view builds the first goods row from the adapter; it must carry
        // the ticked line's size.
        assertEquals("种类:500g", textOf(goods.getAdapter().getView(0, null, goods), R.id.tv_cate));
        assertEquals("货到付款", textOf(order, R.id.btn_pay));
        ((EditText) order.findViewById(R.id.et_note)).setText("请下午送");

        order.findViewById(R.id.btn_pay).performClick();
        // Below the free-freight amount, submitting first asks for confirmation; 确定下单 accepts it.
        confirmDialog("温馨提示：凑够29元，可省5.0元运费哟", "确定下单");
        Intent next = started(order);
        assertEquals(MyOrder.class.getName(), next.getComponent().getClassName());
        // An empty orderStatus extra is sent to MyOrder.
        assertEquals("", next.getStringExtra("orderStatus"));

        JsonObject placed = orders("13800000001").get(0).getAsJsonObject();
        // A cash-on-delivery order is stored as status "2" straight away, with the note, freight
        // and 24.90 sum.
        assertEquals("2", placed.get("status").getAsString());
        assertEquals("货到付款", placed.get("supportmethod").getAsString());
        assertEquals("请下午送", placed.get("note").getAsString());
        assertEquals("5.00", placed.get("freight").getAsString());
        assertEquals("24.90", placed.get("order_sumPrice").getAsString());
        JsonObject line = placed.getAsJsonArray("detailList").get(0).getAsJsonObject();
        assertEquals("1001", line.get("productId").getAsString());
        assertEquals("1", line.get("quantity").getAsString());
        // The order detail holds the address name and the ordered size, which the order list is
        // not checked for.
        JsonObject detail = postAs("13800000001", "mall/order/detail", "orderId", placed.get("orderId").getAsString())
                .getAsJsonObject("resultCode");
        assertEquals("张三", detail.get("userName").getAsString());
        // The line ticked gives the size, and only it leaves the cart.
        assertEquals("500g", detail.getAsJsonArray("detailList").get(0).getAsJsonObject().get("category").getAsString());
        // Only the 1000g line, never ticked, is left in the cart.
        JsonObject left = postAs("13800000001", "mall/cart/list").getAsJsonArray("resultCode").get(0).getAsJsonObject()
                .getAsJsonArray("productList").get(0).getAsJsonObject();
        assertEquals("1000g", left.get("cate").getAsString());
    }
}
