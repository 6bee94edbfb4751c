package hongbao.app.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.common.base.App;
import hongbao.app.module.manager.unitary.UnitaryDetails;
import hongbao.app.module.manager.unitary.UnitaryShop;
import hongbao.app.module.manager.unitary.UnitaryStatements;
import hongbao.stubserver.StubServer;

/** The points check: the count is held to what the points pay for, and no points means no entry. */
@RunWith(AppTestRunner.class)
public class PointsCheckTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void pointsLimitTheEntries() throws Exception {
        // 王管理 has 10 points and no address; 怀山药 costs 2 points an entry
        Ui.login("13800000003");
        ActivityController<UnitaryDetails> shown = TreasureUi.openCard(TreasureUi.openUnitary(), "怀山药 2kg");
        UnitaryDetails details = shown.get();
        details.findViewById(R.id.ll_pay).performClick();
        final UnitaryShop shop = Ui.next(details, UnitaryShop.class);
        Ui.waitForReplies(); // the shop's allowance from the server resets the count
        shop.findViewById(R.id.tv_ten).performClick();
        Ui.waitForToast("您的积分不够抢宝10次");
        for (int k = 0; k < 5; k++) {
            shop.findViewById(R.id.button_in).performClick();
        }
        Ui.waitForToast("您的积分只能抢宝5次");
        assertEquals("5", Ui.textOf(shop.getWindow().getDecorView(), R.id.sum_shop));
        shop.findViewById(R.id.confirm).performClick();
        ActivityController<UnitaryStatements> checkout = Ui.nextController(shop, UnitaryStatements.class);
        UnitaryStatements pay = checkout.get();
        pay.findViewById(R.id.confirm).performClick();
        Ui.waitForToast("您还没有选择地址");

        // with an address (saved as the app's address screen does) the five entries spend all 10 points
        String token = App.getInstance().getToken();
        Server.postText("mall/address/add", "token", token, "name", "王管理", "mobile", "13800000003",
                "manageAddressId", "1", "address", "农业路9号");
        checkout.pause().resume();
        TreasureUi.confirmWithAddress(pay);
        assertEquals("0", TreasureUi.points());

        // now even one entry is too much: checkout (points read again) refuses, a fresh detail
        // screen refuses, and so does the server
        details.findViewById(R.id.ll_pay).performClick();
        UnitaryShop stale = Ui.next(details, UnitaryShop.class);
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.textOf(stale.getWindow().getDecorView(), R.id.tv_total_sum).endsWith("5次");
            }
        });
        stale.findViewById(R.id.confirm).performClick();
        Ui.waitForToast("您的积分不够了哦");
        assertNull(shadowOf(stale).getNextStartedActivity());
        UnitaryDetails fresh = TreasureUi.openCard(TreasureUi.openUnitary(), "怀山药 2kg").get();
        fresh.findViewById(R.id.ll_pay).performClick();
        Ui.waitForToast("积分不够了哦");
        assertNull(shadowOf(fresh).getNextStartedActivity());
        String reply = Server.postText("mall/oneGradTreasure/add", "token", token, "oneyuanbuyId", "802", "num", "1",
                "pic", "", "addressId", Server.get("mall/oneGradTreasure/getDefaultAddress", "token", token)
                        .getAsJsonObject("resultCode").get("id").getAsString());
        assertTrue(reply, reply.contains("您的积分不够了哦"));
        assertEquals("0", TreasureUi.points());
    }
}
