/*
 * Walks both address forms through their checks in the order each one applies them, filling one
 * field per step until the next message appears. saveSays clears earlier toasts, taps save, waits
 * for the expected message and requires the form to stay open. The market form checks name,
 * mobile, mobile format, district and detail. The self-run form checks province, city, district,
 * detail, name, mobile and format. At the end, the account's server list is unchanged.
 */
package hongbao.app.cart;

import static hongbao.app.Server.postAs;
import static hongbao.app.Ui.login;
import static hongbao.app.Ui.type;
import static hongbao.app.Ui.waitForToast;
import static hongbao.app.cart.AddressTest.pickDistrict;
import static hongbao.app.cart.AddressTest.pickRegion;
import static hongbao.app.cart.CartSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.module.sendFlash.address.AddressModify;
import hongbao.app.module.sendFlash.address.AddressZyModify;
import hongbao.stubserver.StubServer;

/** The address form's checks: each missing or bad field stops the save with its message; nothing reaches the server. */
@RunWith(AppTestRunner.class)
public class AddressFormTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
        // Starts logged out; the test logs in itself.
        App.getInstance().setToken("");
    }

    private static void saveSays(Activity form, String message) throws Exception {
        // Without this reset, an earlier toast with the same text could satisfy the wait before
        // this click has produced its own.
        ShadowToast.reset();
        form.findViewById(R.id.bt_address_commit).performClick();
        waitForToast(message);
        assertFalse(form.isFinishing());
    }

    @Test
    public void marketAndSelfRunFormsCheckEveryField() throws Exception {
        login("13800000001");
        // As AddressList's 新增地址 opens it.
        AddressModify form = start(AddressModify.class, new Intent().putExtra("modify", 0).putExtra("type", 2)
                .putExtra("from", 2).putExtra("mid", "202").putExtra("ifzy", 0));
        saveSays(form, "请填写收货人");
        type(form, R.id.et_name, "孙八");
        saveSays(form, "请填写手机号码");
        // Ten digits fail the format check; the eleven-digit number on the next step passes it.
        type(form, R.id.et_mobile, "1380000000");
        saveSays(form, "手机号码格式不正确");
        type(form, R.id.et_mobile, "13800000008");
        saveSays(form, "请选择区/街道");
        pickDistrict(form);
        saveSays(form, "请填写详细地址");

        // As AddressZyList's 新增地址 opens it.
        AddressZyModify zy = start(AddressZyModify.class, new Intent().putExtra("modify", 0).putExtra("type", 2)
                .putExtra("from", 2).putExtra("mid", "301"));
        // Tapping city before a province is chosen is refused with its own toast, separate from
        // the save check.
        ShadowToast.reset();
        zy.findViewById(R.id.select_address2).performClick();
        waitForToast("请选择省份");
        saveSays(zy, "请选择省");
        pickRegion(zy, R.id.select_address1, "河南省");
        saveSays(zy, "请选择市");
        pickRegion(zy, R.id.select_address2, "郑州市");
        saveSays(zy, "请选择区");
        pickRegion(zy, R.id.select_address3, "金水区");
        saveSays(zy, "请填写详细地址");
        type(zy, R.id.et_detail_address, "农业路3号");
        saveSays(zy, "请填写收货人");
        type(zy, R.id.et_name, "孙八");
        saveSays(zy, "请填写手机号码");
        // Twelve digits also fail the format check.
        type(zy, R.id.et_mobile, "138000000088");
        saveSays(zy, "手机号码格式不正确");

        // The list still holds exactly one address, so none of the refused saves created one.
        assertEquals(1, postAs("13800000001", "love/address/list.do").getAsJsonArray("resultCode").size());
    }
}
