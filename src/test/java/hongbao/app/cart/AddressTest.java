/*
 * Runs the two delivery-address flows: the market list and form reached from PayOrder, and the
 * self-run list and form with region pickers. pickDistrict waits for a new popup and confirms its
 * first district. pickRegion opens SelectRegional for one level, clicks the row with the given
 * name and hands the result back to the form. row climbs from a text view to its list row, so the
 * buttons in that row can be reached. The tests add, edit, delete and choose addresses, and after
 * each change they compare the screens with the server's address list.
 */
package hongbao.app.cart;

import static hongbao.app.Server.postAs;
import static hongbao.app.Ui.confirmDialog;
import static hongbao.app.Ui.login;
import static hongbao.app.Ui.next;
import static hongbao.app.Ui.textOf;
import static hongbao.app.Ui.type;
import static hongbao.app.Ui.waitFor;
import static hongbao.app.Ui.waitForFinish;
import static hongbao.app.Ui.waitForText;
import static hongbao.app.Ui.waitForToast;
import static hongbao.app.Ui.withText;
import static hongbao.app.cart.CartSteps.orders;
import static hongbao.app.cart.CartSteps.returnResult;
import static hongbao.app.cart.CartSteps.start;
import static hongbao.app.cart.CartSteps.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.module.main.SelectRegional;
import hongbao.app.module.sendFlash.activity.PayOrder;
import hongbao.app.module.sendFlash.address.AddressList;
import hongbao.app.module.sendFlash.address.AddressModify;
import hongbao.app.module.sendFlash.address.AddressZyList;
import hongbao.app.module.sendFlash.address.AddressZyModify;
import hongbao.stubserver.StubServer;

/** Delivery addresses, the market's (AddressList) and the 自营 ones (AddressZyList). */
@RunWith(AppTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
        // Starts logged out; each test logs in as its own account.
        App.getInstance().setToken("");
    }

    /** Taps the district field and confirms the first district of the wheel. */
    static void pickDistrict(Activity form) throws Exception {
        // Remembered so the wait accepts only a popup opened by this click, not one left over from
        // an earlier pick.
        final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        form.findViewById(R.id.et_address_item).performClick();
        final PopupWindow[] pop = new PopupWindow[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return pop[0] != null && pop[0] != before && pop[0].isShowing();
            }
        });
        // Confirming without turning the wheel takes its first district, which the add test reads
        // back as 金水区 经三路.
        pop[0].getContentView().findViewById(R.id.tv_commit).performClick();
    }

    /** Picks a region level on SelectRegional (opened for a result by the form) and hands it back. */
    static void pickRegion(Activity form, int field, String name) throws Exception {
        form.findViewById(field).performClick();
        SelectRegional select = next(form, SelectRegional.class);
        final ListView list = (ListView) select.findViewById(R.id.select_regional_list);
        // Waits for the region list to load before its rows are searched.
        waitForText(select, name);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Stops at the first row whose view shows the name and clicks that position.
            if (withText(list.getChildAt(i), name) != null) {
                shadowOf(list).performItemClick(i);
                break;
            }
        }
        returnResult(form, select);
    }

    /**
     * Fails with the text as its message when it isn't shown; otherwise climbs parents until
     * reaching the direct child of the list, so that sibling buttons such as tv_write and
     * tv_delete can be found.
     */
    static View row(ListView list, String text) {
        View v = withText(list, text);
        assertNotNull(text, v);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static JsonArray addresses(String mobile) throws Exception {
        // Reads the account's addresses straight from the server, independent of what the screen
        // shows.
        return postAs(mobile, "love/address/list.do").getAsJsonArray("resultCode");
    }

    @Test
    public void marketAddressesAreAddedEditedDeletedAndChosenForTheOrder() throws Exception {
        login("13800000003");
        PayOrder order = PlaceOrderTest.fromCart("1001", "1");
        waitShows(order, R.id.tv_total_price, "￥24.90");
        order.findViewById(R.id.btn_pay).performClick();
        // Paying with no address is refused before any order is made.
        waitForToast("您还没有选择地址");

        order.findViewById(R.id.tv_add_address).performClick();
        final AddressList list = next(order, AddressList.class);
        assertEquals("新增地址", textOf(list, R.id.bt_add_address));
        final ListView rows = (ListView) list.findViewById(R.id.alv_list_view);

        // Add two.
        String[][] people = {{"王五", "花园路8号"}, {"赵七", "大学路1号"}};
        // Each pass adds one address through a new form, hands the form's result back to the list,
        // and waits for the new name to show.
        for (String[] p : people) {
            list.findViewById(R.id.bt_add_address).performClick();
            AddressModify form = next(list, AddressModify.class);
            type(form, R.id.et_name, p[0]);
            type(form, R.id.et_mobile, "13800000003");
            pickDistrict(form);
            assertEquals("金水区 经三路", textOf(form, R.id.et_address_item));
            type(form, R.id.et_detail_address, p[1]);
            form.findViewById(R.id.bt_address_commit).performClick();
            waitForFinish(form);
            returnResult(list, form);
            waitForText(list, p[0]);
        }
        // Both additions reached the server.
        assertEquals(2, addresses("13800000003").size());

        // Edit the first.
        row(rows, "王五").findViewById(R.id.tv_write).performClick();
        // The edit form comes filled with the saved values, so only the name is changed.
        AddressModify edit = next(list, AddressModify.class);
        assertEquals("花园路8号", textOf(edit, R.id.et_detail_address));
        type(edit, R.id.et_name, "王五五");
        edit.findViewById(R.id.bt_address_commit).performClick();
        waitForFinish(edit);
        returnResult(list, edit);
        waitForText(list, "王五五");

        // Delete the second.
        row(rows, "赵七").findViewById(R.id.tv_delete).performClick();
        // Deletion happens only after the dialog is confirmed.
        confirmDialog("您确定要删除地址吗?", "删除");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The row disappears once the list reloads after the delete.
                return withText(rows, "赵七") == null;
            }
        });
        JsonArray kept = addresses("13800000003");
        assertEquals(1, kept.size());
        // The server keeps only the edited address, under its new name.
        assertEquals("王五五", kept.get(0).getAsJsonObject().get("name").getAsString());

        // Choose it for the order.
        shadowOf(rows).performItemClick(0);
        returnResult(order, list);
        assertEquals("王五五    13800000003", textOf(order, R.id.tv_name_mobile));
        // The screen puts two spaces between the district and the detail, while the server stores
        // the joined address with one space.
        assertEquals("金水区 经三路  花园路8号", textOf(order, R.id.tv_address));
        order.findViewById(R.id.btn_pay).performClick();
        // This shipping hint appears because the 24.90 total is below 29; confirming it places the
        // order.
        confirmDialog("温馨提示：凑够29元，可省5.0元运费哟", "确定下单");
        waitForFinish(order);
        // The first entry in the account's order list is the one just placed, and its detail
        // carries the chosen name and address.
        String orderId = orders("13800000003").get(0).getAsJsonObject().get("orderId").getAsString();
        JsonObject detail = postAs("13800000003", "mall/order/detail", "orderId", orderId)
                .getAsJsonObject("resultCode");
        assertEquals("王五五", detail.get("userName").getAsString());
        assertEquals("金水区 经三路 花园路8号", detail.get("address").getAsString());
    }

    @Test
    public void selfRunAddressIsAddedMadeDefaultAndTheOldOneDeleted() throws Exception {
        login("13800000001");
        // As PayOrder opens it for a 自营 order.
        final AddressZyList list = start(AddressZyList.class, new Intent().putExtra("from", 2).putExtra("mid", "301")
                .putExtra("ifzy", 1).putExtra("id", "1301"));
        final ListView rows = (ListView) list.findViewById(R.id.alv_list_view);
        waitForText(list, "张三");

        list.findViewById(R.id.bt_add_address).performClick();
        AddressZyModify form = next(list, AddressZyModify.class);
        // Province, city and district are picked in turn, each on its own SelectRegional screen.
        pickRegion(form, R.id.select_address1, "河南省");
        pickRegion(form, R.id.select_address2, "郑州市");
        pickRegion(form, R.id.select_address3, "二七区");
        type(form, R.id.et_detail_address, "大学路2号");
        type(form, R.id.et_name, "赵六");
        type(form, R.id.et_mobile, "13800000004");
        form.findViewById(R.id.bt_address_commit).performClick();
        waitForFinish(form);
        returnResult(list, form);
        // A self-run row shows province, city, district and detail joined with no separators.
        waitForText(list, "河南省郑州市二七区大学路2号");

        // The new one is not the default yet: 设为默认 on its row.
        withText(row(rows, "赵六"), "设为默认").performClick();
        waitForToast("设置默认地址成功");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View zhao = withText(rows, "赵六");
                // Waits until the list reloads: 赵六's row shows 默认地址 and 张三's row offers 设为默认
                // again.
                return zhao != null && withText(row(rows, "赵六"), "默认地址") != null
                        && withText(row(rows, "张三"), "设为默认") != null;
            }
        });
        for (JsonElement e : addresses("13800000001")) {
            JsonObject a = e.getAsJsonObject();
            // On the server, only 赵六 has isdefault 1 and every other address has 0; the name is
            // the assertion message.
            assertEquals(a.get("name").getAsString(), "赵六".equals(a.get("name").getAsString()) ? "1" : "0",
                    a.get("isdefault").getAsString());
        }

        row(rows, "张三").findViewById(R.id.tv_delete).performClick();
        confirmDialog("您确定要删除地址吗?", "删除");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The old address is gone and the new default is still listed.
                return withText(rows, "张三") == null && withText(rows, "赵六") != null;
            }
        });
        assertEquals(1, addresses("13800000001").size());
    }
}
