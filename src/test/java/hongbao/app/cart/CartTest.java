/*
 * Exercises the cart tab of MainActivity against the shared StubServer: each test seeds cart lines
 * or a login through postAs and login, drives the list rows by click, then checks both what the
 * screen shows and what the server now holds. The first test walks one cart through the
 * empty-checkout toast, quantity changes, edit-mode delete and select-all checkout, ending at the
 * Intent for PayOrder. The second opens the tab logged out and shows that a pause and resume after
 * logging in gives the logged-in cart with its 编辑 switch.
 */
package hongbao.app.cart;

import static hongbao.app.Server.postAs;
import static hongbao.app.Ui.login;
import static hongbao.app.Ui.started;
import static hongbao.app.Ui.textOf;
import static hongbao.app.Ui.waitFor;
import static hongbao.app.Ui.waitForText;
import static hongbao.app.Ui.waitForToast;
import static hongbao.app.Ui.withText;
import static hongbao.app.cart.CartSteps.main;
import static hongbao.app.cart.CartSteps.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.common.base.App;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.sendFlash.activity.PayOrder;
import hongbao.stubserver.StubServer;

/** The cart tab: select, change quantities, delete, check out. */
@RunWith(AppTestRunner.class)
public class CartTest {

    @Before
    public void setUp() {
        // Each test starts from a reset server and an empty token, so carts, orders and logins
        // from one test do not reach the next.
        StubServer.shared().reset();
        App.getInstance().setToken("");
    }

    /** The list row that shows this product's title. */
    static View row(ListView list, String title) {
        // Rows are found by their title text; if no descendant shows the title, withText gives
        // null and the loop below fails on it, so callers must first wait for the text.
        View v = withText(list, title);
        // Climbs from the matched text view to the list's direct child, the whole row, so the
        // row's buttons can be found from it.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void selectChangeDeleteAndCheckOut() throws Exception {
        // Two lines in one cart: 1001 at 500g and 1202 at 5斤, each at quantity 1.
        login("13800000001");
        postAs("13800000001", "mall/cart/add", "productId", "1001", "num", "1", "cate", "500g");
        postAs("13800000001", "mall/cart/add", "productId", "1202", "num", "1", "cate", "5斤");
        MainActivity main = main();
        withText(main, "购物车").performClick();
        // The apple line's title shows only once the cart has loaded, so the list below is filled
        // before any row is clicked.
        waitForText(main, "限时抢 苹果 5斤");
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.address_manage_listView)).getRefreshableView();

        // Nothing is ticked yet, so checkout must refuse with a toast.
        main.findViewById(R.id.bt_pay).performClick();
        waitForToast("请选择商品");

        View dates = row(list, "新郑红枣 500g");
        dates.findViewById(R.id.ll_select_area).performClick();
        // The row is looked up again after each click, since a click may re-render the list and
        // leave an earlier View no longer on screen.
        row(list, "新郑红枣 500g").findViewById(R.id.button_in).performClick();
        // One ticked line at quantity 2: 2 × 19.90 gives ¥39.80.
        waitShows(main, R.id.tv_total_price, "¥39.80");
        assertTicked(row(list, "新郑红枣 500g").findViewById(R.id.iv_select));
        // The button counts pieces, not lines: one ticked line at quantity 2 shows 结算(2).
        assertEquals("结算(2)", textOf(main, R.id.bt_pay));
        row(list, "新郑红枣 500g").findViewById(R.id.button_out).performClick();
        waitShows(main, R.id.tv_total_price, "¥19.90");
        // At quantity 1 the minus button refuses with a toast and the count stays at 1.
        row(list, "新郑红枣 500g").findViewById(R.id.button_out).performClick();
        waitForToast("数量不能小于1");
        assertEquals("1", ((android.widget.TextView) row(list, "新郑红枣 500g").findViewById(R.id.tv_count)).getText().toString());

        // Edit mode: delete the apples only.
        row(list, "新郑红枣 500g").findViewById(R.id.ll_select_area).performClick();
        row(list, "限时抢 苹果 5斤").findViewById(R.id.ll_select_area).performClick();
        // In edit mode the same bt_pay button deletes instead of checking out.
        waitForText(main, "编辑").performClick();
        assertEquals("删除", textOf(main, R.id.bt_pay));
        main.findViewById(R.id.bt_pay).performClick();
        // Polls the server until the delete lands: resultCode holds the store groups, and the
        // first group's productList must fall from two lines to one.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return postAs("13800000001", "mall/cart/list").getAsJsonArray("resultCode").get(0).getAsJsonObject()
                        .getAsJsonArray("productList").size() == 1;
            }
        });
        // A final copy so the anonymous Callable can read the list.
        final ListView shown = list;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The shown list must catch up with the server: apples gone, dates still there.
                return withText(shown, "限时抢 苹果 5斤") == null && withText(shown, "新郑红枣 500g") != null;
            }
        });
        // the reloaded list starts with nothing ticked, and the totals say so
        waitShows(main, R.id.tv_total_price, "¥0.00");
        // The one line left on the server is the dates, product 1001.
        JsonArray left = postAs("13800000001", "mall/cart/list").getAsJsonArray("resultCode").get(0).getAsJsonObject()
                .getAsJsonArray("productList");
        assertEquals("1001", left.get(0).getAsJsonObject().get("productId").getAsString());

        // Back to checkout mode, select all and check out.
        waitForText(main, "完成").performClick();
        // Select-all back in checkout mode ticks the single remaining line, so count and total are
        // one piece at ¥19.90.
        main.findViewById(R.id.ll_choosedAll).performClick();
        assertTicked(main.findViewById(R.id.is_chooseAll));
        assertEquals("结算(1)", textOf(main, R.id.bt_pay));
        assertEquals("¥19.90", textOf(main, R.id.tv_total_price));
        main.findViewById(R.id.bt_pay).performClick();
        // started returns the Intent the screen fired without building PayOrder, so only the
        // extras are checked here.
        Intent pay = started(main);
        assertEquals(PayOrder.class.getName(), pay.getComponent().getClassName());
        assertEquals("1001", pay.getStringExtra("id"));
        assertEquals("1", pay.getStringExtra("edit"));
        // ifzy 0 marks a market-store order; status 3 and the 500g category go with it.
        assertEquals(0, pay.getIntExtra("ifzy", -1));
        assertEquals(3, pay.getIntExtra("status", -1));
        assertEquals("500g", pay.getStringExtra("cate"));
    }

    @Test
    public void logInFromTheCartTabThenEdit() throws Exception {
        // Same open-market setting CartSteps.main uses, but the controller is kept so the test can
        // pause and resume the activity.
        App.getInstance().setIfOpen(1);
        ActivityController<MainActivity> controller = Ui.mainScreenController();
        MainActivity main = controller.get();
        Ui.chooseTab(main, "购物车");
        // Logged out, the cart tab shows 登录 instead of the cart.
        waitForText(main, "登录");
        login("13800000001");
        // Pausing and resuming stands for coming back from Login; the tab only shows the logged-in
        // cart after this.
        controller.pause().resume(); // back from the login screen
        waitForText(main, "编辑").performClick();
        assertEquals("删除", textOf(main, R.id.bt_pay));
    }

    /** The circle shows its ticked state: the code switches the background, and nothing is drawn over it. */
    private static void assertTicked(View circle) {
        assertNull(((ImageView) circle).getDrawable());
        // Checks which drawable resource the background was created from, since a ticked circle
        // differs only in its background.
        assertEquals(R.drawable.project_right_check, shadowOf(circle.getBackground()).getCreatedFromResId());
    }
}
