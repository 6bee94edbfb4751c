/*
 * Covers the buy-now path from a product detail: the buy button opens the ExchangeShop quantity
 * sheet, and confirming it opens PayOrder. sheet() starts the detail with a from mode, waits for a
 * chip and taps the buy button. The normal purchase checks the stock, the lower limit, the
 * quantity and the intent extras passed to the order, then the total. The points test shows a
 * 10-point account refused both on the sheet and directly by the server. A 100-point account,
 * reaching the item through the 我的 tab, is capped by its points, places the exchange and sees its
 * balance fall.
 */
package hongbao.app.cart;

import static hongbao.app.Server.postAs;
import static hongbao.app.Ui.confirmDialog;
import static hongbao.app.Ui.login;
import static hongbao.app.Ui.next;
import static hongbao.app.Ui.textOf;
import static hongbao.app.Ui.waitForText;
import static hongbao.app.Ui.waitForToast;
import static hongbao.app.cart.CartSteps.orders;
import static hongbao.app.cart.CartSteps.start;
import static hongbao.app.cart.CartSteps.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.common.base.App;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.manager.exchange.ExchangeShop;
import hongbao.app.module.sendFlash.activity.PayOrder;
import hongbao.app.module.sendFlash.activity.PresellDetails;
import hongbao.app.module.sendFlash.activity.SLLove;
import hongbao.stubserver.StubServer;

/** Buy now from a detail through the quantity sheet, and exchanging for points. */
@RunWith(AppTestRunner.class)
public class BuyNowTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
        App.getInstance().setToken("");
    }

    /** Detail → 立即购买 (ifLogin) → the quantity sheet. from 2 is the points mode (the 积分 cards open it so). */
    private static ExchangeShop sheet(String productId, int from, String chip) throws Exception {
        PresellDetails detail = start(PresellDetails.class, new Intent().putExtra("id", productId).putExtra("from", from));
        waitForText(detail, chip);
        // Tapped only after the chip shows, so the sheet opens for a loaded product.
        detail.findViewById(R.id.ll_pay).performClick();
        return next(detail, ExchangeShop.class);
    }

    @Test
    public void buyNowOpensTheOrderWithTheChosenQuantity() throws Exception {
        login("13800000001");
        ExchangeShop sheet = sheet("1003", 1, "5kg");
        assertEquals("库存：50", textOf(sheet, R.id.save_shop));
        sheet.findViewById(R.id.button_out).performClick();
        // The minus button cannot take the quantity below 1.
        waitForToast("数量不能小于1");
        sheet.findViewById(R.id.button_in).performClick();
        // One press of plus takes the quantity from 1 to 2.
        assertEquals("2", textOf(sheet, R.id.sum_shop));
        sheet.findViewById(R.id.confirm).performClick();

        PayOrder order = next(sheet, PayOrder.class);
        assertEquals("1003", order.getIntent().getStringExtra("id"));
        // The quantity reaches the order as the string extra edit, and status 1 marks an ordinary
        // purchase.
        assertEquals("2", order.getIntent().getStringExtra("edit"));
        assertEquals(1, order.getIntent().getIntExtra("status", -1));
        assertEquals("5kg", order.getIntent().getStringExtra("cate"));
        // 2 × 39.90 = 79.80.
        waitShows(order, R.id.tv_total_price, "￥79.80");
        waitForText(order, "x2");
    }

    @Test
    public void pointsAreCheckedOnTheSheetAndByTheServer() throws Exception {
        // 10 points cannot pay 30.
        login("13800000003");
        ExchangeShop poor = sheet("1401", 2, "白色");
        // This account's 10 points, checked below, cannot cover the price of 30.
        assertEquals("积分:30", textOf(poor, R.id.tv_price));
        poor.findViewById(R.id.confirm).performClick();
        waitForToast("您的积分不够了哦");
        // The refusal starts no activity, so no order screen opens.
        assertTrue(shadowOf(poor).getNextStartedActivity() == null);
        // Nor does the server take an exchange the points do not cover.
        String address = postAs("13800000003", "mall/address/add", "id", "", "name", "王五", "mobile", "13800000003",
                "address", "大学路1号", "manageAddressId", "3").get("resultCode").getAsString();
        JsonObject refused = postAs("13800000003", "mall/order/oneAddOrderSecond", "productIds", "1401", "productNums", "1",
                "order_Price", "30", "addressId", address, "ifCart", "0", "note", "", "category", "白色");
        // The server refuses the exchange for the same reason, and the account's points stay at
        // 10.
        assertEquals("您的积分不够了哦", refused.get("message").getAsString());
        assertEquals(10, StubServer.shared().points("13800000003"));

        // 100 points: 我的 → the 积分 cards → the cup's card, in points mode throughout.
        login("13800000001");
        MainActivity main = Ui.mainScreen();
        Ui.chooseTab(main, "我的");
        // The wallet figure on 我的 shows the account's 100 points.
        waitShows(main, R.id.tv_money_bag, "100");
        main.findViewById(R.id.iv_two).performClick();
        SLLove cards = next(main, SLLove.class);
        View card = waitForText(cards, "积分兑换 保温杯350ml");
        // Climbs to the ViewPager's child, the whole card, so its price and tap target can be
        // found.
        while (!(card.getParent() instanceof ViewPager)) {
            card = (View) card.getParent();
        }
        assertEquals("积分 30", textOf(card, R.id.tv_price));
        card.findViewById(R.id.rl_card).performClick();
        PresellDetails detail = next(cards, PresellDetails.class);
        assertEquals("1401", detail.getIntent().getStringExtra("id"));
        waitForText(detail, "白色");
        // In points mode, the detail's button reads 立即兑换.
        assertEquals("立即兑换", textOf(detail, R.id.tv_pay));
        detail.findViewById(R.id.ll_pay).performClick();
        ExchangeShop sheet = next(detail, ExchangeShop.class);
        sheet.findViewById(R.id.button_in).performClick();
        sheet.findViewById(R.id.button_in).performClick();
        // 100 points buy at most 3 cups at 30 each: from 1, two presses reach 3, and this third
        // press is refused.
        sheet.findViewById(R.id.button_in).performClick();
        ShadowToast.reset();
        sheet.findViewById(R.id.button_in).performClick();
        // The reset before the fourth press makes sure the toast seen here comes from that press.
        waitForToast("您的积分只能兑换3件了哦");
        sheet.findViewById(R.id.button_out).performClick();
        // After the refused presses the quantity is 3, so one minus leaves 2.
        assertEquals("2", textOf(sheet, R.id.sum_shop));
        sheet.findViewById(R.id.confirm).performClick();

        PayOrder order = next(sheet, PayOrder.class);
        assertEquals(2, order.getIntent().getIntExtra("status", -1));
        // Status 2 marks a points order: 2 × 30 = 60 points, sent to the account's default
        // address.
        waitShows(order, R.id.tv_total_price, "积分60");
        waitForText(order, "张三    13800000001");
        order.findViewById(R.id.btn_pay).performClick();
        confirmDialog("确认购买该商品？", "确定下单");
        waitForToast("兑换成功");
        Ui.chooseTab(main, "首页");
        Ui.chooseTab(main, "我的");
        // Switching away and back reloads 我的, which then shows 100 − 60 = 40 points.
        waitShows(main, R.id.tv_money_bag, "40");
        JsonObject placed = orders("13800000001").get(0).getAsJsonObject();
        assertEquals("2", placed.get("status").getAsString());
        // The first order listed for the account is the exchange, with status 2 and two items.
        assertEquals("2", placed.get("allNum").getAsString());
    }
}
