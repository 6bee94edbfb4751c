/*
 * Checks adding to the cart from the product detail, as the product feed opens it. A logged-in
 * user picks a category chip and taps the add button. The test then expects the success toast and
 * a cart badge of 1, a matching line in the server's cart list, and the product on the ShopCart
 * screen. A logged-out user tapping the same button is sent to LoginAndRegister.
 */
package hongbao.app.cart;

import static hongbao.app.Server.postAs;
import static hongbao.app.Ui.login;
import static hongbao.app.Ui.next;
import static hongbao.app.Ui.textOf;
import static hongbao.app.Ui.waitFor;
import static hongbao.app.Ui.waitForText;
import static hongbao.app.Ui.waitForToast;
import static hongbao.app.cart.CartSteps.start;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.module.login.LoginAndRegister;
import hongbao.app.module.sendFlash.activity.PresellDetails;
import hongbao.app.module.sendFlash.activity.ShopCart;
import hongbao.stubserver.StubServer;

/** A product's detail → pick a category → 加入购物车 → badge and cart. */
@RunWith(AppTestRunner.class)
public class AddToCartTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
        // Clearing the token makes each test start logged out unless it calls login.
        App.getInstance().setToken("");
    }

    /** The detail as the product feed opens it, once its category chips show. */
    private static PresellDetails detail(String productId, String chip) throws Exception {
        // The extras id and from 1 are what the feed passes; the chip appearing shows that the
        // detail and its categories have loaded.
        PresellDetails detail = start(PresellDetails.class, new Intent().putExtra("id", productId).putExtra("from", 1));
        waitForText(detail, chip);
        return detail;
    }

    @Test
    public void addsTheChosenCategoryAndTheCartShowsIt() throws Exception {
        login("13800000001");
        final PresellDetails detail = detail("1001", "1000g");
        // The chip has to be chosen before the add button, so that the cart line carries that
        // category.
        waitForText(detail, "1000g").performClick();
        detail.findViewById(R.id.ll_custom).performClick();
        waitForToast("加入购物车成功");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The badge updates after the add request returns, so it is polled until it reads
                // 1.
                return "1".equals(textOf(detail, R.id.aftv_shop_cart_num));
            }
        });

        JsonArray groups = postAs("13800000001", "mall/cart/list").getAsJsonArray("resultCode");
        // The server groups cart lines: the first group's first product is the only line this
        // account has added.
        JsonObject line = groups.get(0).getAsJsonObject().getAsJsonArray("productList").get(0).getAsJsonObject();
        assertEquals("1001", line.get("productId").getAsString());
        assertEquals("1000g", line.get("cate").getAsString());
        assertEquals("1", line.get("num").getAsString());

        detail.findViewById(R.id.ll_shop_cart).performClick();
        ShopCart cart = next(detail, ShopCart.class);
        // The cart screen shows the product title as the stub server has it, not the chosen chip.
        waitForText(cart, "新郑红枣 500g");
    }

    @Test
    public void loggedOutAddsNothing() throws Exception {
        PresellDetails loggedOut = detail("1001", "1000g");
        // With no token, the add button leads to login instead of sending a request.
        loggedOut.findViewById(R.id.ll_custom).performClick();
        next(loggedOut, LoginAndRegister.class);
    }
}
