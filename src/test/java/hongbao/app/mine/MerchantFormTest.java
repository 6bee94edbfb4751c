/*
 * Checks the validation of the two merchant forms, MongerSetting and MongerSettingPP, filling one
 * field per step and expecting the message for the next empty field. It then checks PayIntegral's
 * message in each of its two modes. submit clicks the rl_sq button and waits for a given toast, so
 * every call depends on the fields filled before it. Photos come from MineUi's album pick. The
 * service-account form ends on the server's refusal of an unregistered account, and the form stays
 * open.
 */
package hongbao.app.mine;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.module.manager.MongerSetting;
import hongbao.app.module.manager.MongerSettingPP;
import hongbao.app.module.manager.PayIntegral;
import hongbao.stubserver.StubServer;

/** The checks of the merchant forms: each empty field is named in turn, then a refused account. */
@RunWith(AppTestRunner.class)
public class MerchantFormTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
        // Granting camera and storage up front keeps the photo steps from stopping at a runtime
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void serviceAccountFormNamesTheFirstMissingField() throws Exception {
        Ui.login("13800000003");
        MongerSetting form = Robolectric.buildActivity(MongerSetting.class).setup().get();
        submit(form, "甩啦账号不能为空");
        Ui.type(form, R.id.et_sl_account, "13899999999");
        submit(form, "服务街不能为空");
        Ui.type(form, R.id.et_company_name, "某某维修");
        submit(form, "服务电话不能为空");
        Ui.type(form, R.id.et_custom_phone, "0371-5555");
        submit(form, "授权时效不能为空");
        // The 30 typed into et_address answers the 授权时效 check; MerchantTest reads this value back
        // as a 30-day term.
        Ui.type(form, R.id.et_address, "30");
        submit(form, "请选择分类");
        form.findViewById(R.id.ll_cate_list).performClick();
        // The category grid fills from a server reply, so the test waits for at least one row
        // before tapping the first.
        GridView grid = Ui.waitForSomeRows((GridView) form.findViewById(R.id.gridView_extend));
        shadowOf(grid).performItemClick(0);
        submit(form, "请上传图片");
        form.findViewById(R.id.iv_photo).performClick();
        // The crop request is kept so that its extras can be checked.
        Intent crop = MineUi.pickAlbumPhoto(form);
        // a shop picture keeps its own ratio: the crop is not forced to a fixed shape
        assertFalse(crop.hasExtra("aspectX") || crop.hasExtra("outputY"));
        Ui.tapWhileUploadsFail(form.findViewById(R.id.rl_sq));
        // complete, but the account is not registered: the server's message shows, the form stays
        submit(form, "该甩啦账号不存在");
        assertFalse(form.isFinishing());
    }

    @Test
    public void bumperBallAndRechargeFormsNameTheMissingField() throws Exception {
        Ui.login("13800000003");
        // This form asks for a recharge amount in et_number instead of a term and a category.
        MongerSettingPP form = Robolectric.buildActivity(MongerSettingPP.class).setup().get();
        submit(form, "甩啦账号不能为空");
        Ui.type(form, R.id.et_sl_account, "13800000002");
        submit(form, "商家名称不能为空");
        Ui.type(form, R.id.et_company_name, "李四小店");
        submit(form, "客服电话不能为空");
        Ui.type(form, R.id.et_custom_phone, "0371-6666");
        submit(form, "请填写充值积分");
        Ui.type(form, R.id.et_number, "15");
        submit(form, "请上传图片");
        form.findViewById(R.id.iv_photo).performClick();
        MineUi.pickAlbumPhoto(form);
        Ui.tapWhileUploadsFail(form.findViewById(R.id.rl_sq));
        assertFalse(form.isFinishing());

        // PayIntegral is opened as if from a list row: type "0" asks for days (授权时效), and type "1"
        // asks for 甩啦币 (请填写充值积分).
        Intent days = new Intent(RuntimeEnvironment.getApplication(), PayIntegral.class)
                .putExtra("id", "1").putExtra("type", "0");
        PayIntegral pay = Robolectric.buildActivity(PayIntegral.class, days).setup().get();
        pay.findViewById(R.id.tv_submit).performClick();
        Ui.waitForToast("授权时效不能为空");
        // Copying the intent keeps id "1" and changes only the type.
        Intent coins = new Intent(days).putExtra("type", "1");
        pay = Robolectric.buildActivity(PayIntegral.class, coins).setup().get();
        pay.findViewById(R.id.tv_submit).performClick();
        Ui.waitForToast("请填写充值积分");
        assertFalse(pay.isFinishing());
    }

    /**
     * Clicks the form's submit button and fails unless the given toast appears.
     */
    private static void submit(Activity form, String message) throws Exception {
        form.findViewById(R.id.rl_sq).performClick();
        Ui.waitForToast(message);
    }
}
