package hongbao.app.cart;

import static hongbao.app.cart.CartSteps.api;
import static hongbao.app.cart.CartSteps.login;
import static hongbao.app.cart.CartSteps.next;
import static hongbao.app.cart.CartSteps.start;
import static hongbao.app.cart.CartSteps.text;
import static hongbao.app.cart.CartSteps.toast;
import static hongbao.app.cart.CartSteps.waitFor;
import static hongbao.app.cart.CartSteps.waitText;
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

/** J16: a product's detail → pick a category → 加入购物车 → badge and cart. */
@RunWith(AppTestRunner.class)
public class AddToCartTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
        App.getInstance().setToken("");
    }

    /** The detail as the product feed opens it, once its category chips show. */
    private static PresellDetails detail(String productId, String chip) throws Exception {
        PresellDetails detail = start(PresellDetails.class, new Intent().putExtra("id", productId).putExtra("from", 1));
        waitText(detail, chip);
        return detail;
    }

    @Test
    public void addsTheChosenCategoryAndTheCartShowsIt() throws Exception {
        login("13800000001");
        final PresellDetails detail = detail("1001", "1000g");
        waitText(detail, "1000g").performClick();
        detail.findViewById(R.id.ll_custom).performClick();
        toast("加入购物车成功");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(text(detail, R.id.aftv_shop_cart_num));
            }
        });

        JsonArray groups = api("13800000001", "mall/cart/list").getAsJsonArray("resultCode");
        JsonObject line = groups.get(0).getAsJsonObject().getAsJsonArray("productList").get(0).getAsJsonObject();
        assertEquals("1001", line.get("productId").getAsString());
        assertEquals("1000g", line.get("cate").getAsString());
        assertEquals("1", line.get("num").getAsString());

        detail.findViewById(R.id.ll_shop_cart).performClick();
        ShopCart cart = next(detail, ShopCart.class);
        waitText(cart, "新郑红枣 500g");
    }

    @Test
    public void soldOutOrLoggedOutAddsNothing() throws Exception {
        PresellDetails loggedOut = detail("1001", "1000g");
        loggedOut.findViewById(R.id.ll_custom).performClick();
        next(loggedOut, LoginAndRegister.class);

        login("13800000001");
        PresellDetails soldOut = detail("1002", "标准装");
        soldOut.findViewById(R.id.ll_custom).performClick();
        toast("已售罄");
        assertEquals(0, api("13800000001", "mall/cart/list").getAsJsonArray("resultCode").size());
    }
}
