/*
 * Logs in as 13800000003 and runs both merchant lists end to end against the reset stub server.
 * The 服务号 list (opened from rl_lao_sq) goes through add, call, term extension and cancel. The 碰碰球
 * list (opened from rl_company_sq) goes through add and recharge, and the new 甩啦币 total is then
 * checked on the merchant's own 我的 tab. Each list's ActivityController is kept, so pause and
 * resume can make the list reload after a child screen finishes. Row text is read from a freshly
 * inflated adapter view, and expiry dates are computed from the current clock.
 */
package hongbao.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.manager.MongerSetting;
import hongbao.app.module.manager.MongerSettingDetail;
import hongbao.app.module.manager.MongerSettingList;
import hongbao.app.module.manager.MongerSettingPP;
import hongbao.app.module.manager.PayIntegral;
import hongbao.stubserver.StubServer;

/** An authoriser's 服务号 and 碰碰球 lists: add, call, extend / recharge, cancel. */
@RunWith(AppTestRunner.class)
public class MerchantTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
        // CALL_PHONE is granted too, so the detail screen's call goes out as ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    @Test
    public void serviceAccountAddCallExtendCancel() throws Exception {
        Ui.login("13800000003");
        MainActivity main = MineUi.mineTab().get();
        View mine = MineUi.mine(main);
        // This account sees the authorisation entries that the user in AccountSummaryTest does
        // not.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_company_sq).getVisibility());
        mine.findViewById(R.id.rl_lao_sq).performClick();
        // nextController returns the controller rather than just the activity, so the list can be
        // paused and resumed later.
        ActivityController<MongerSettingList> listController = Ui.nextController(main, MongerSettingList.class);
        final MongerSettingList list = listController.get();
        final ListView rows = rows(list);
        Ui.waitForRows(rows, 1);
        // The stub starts with a single service account, 张三家政.
        assertEquals("张三家政", rowText(rows, 0, R.id.tv_title));

        // 新增: fill the form, pick a category and a photo, submit
        list.findViewById(R.id.tv_title_right).performClick();
        final MongerSetting add = Ui.next(list, MongerSetting.class);
        Ui.type(add, R.id.et_sl_account, "13800000002");
        Ui.type(add, R.id.et_company_name, "李四维修");
        Ui.type(add, R.id.et_custom_phone, "0371-5555");
        Ui.type(add, R.id.et_address, "30");
        add.findViewById(R.id.ll_cate_list).performClick();
        // The category grid holds four entries, and position 1 is 维修安装.
        GridView grid = Ui.waitForRows((GridView) add.findViewById(R.id.gridView_extend), 4);
        shadowOf(grid).performItemClick(1);
        assertEquals("维修安装", ((TextView) add.findViewById(R.id.tv_select_cate)).getText().toString());
        add.findViewById(R.id.iv_photo).performClick();
        MineUi.pickAlbumPhoto(add);
        add.findViewById(R.id.rl_sq).performClick();
        Ui.waitForToast("授权成功");
        // A successful add shows 授权成功 and closes the form.
        assertTrue(add.isFinishing());

        listController.pause().resume();
        Ui.waitForRows(rows, 2);
        // The new account is listed first, above 张三家政.
        assertEquals("李四维修", rowText(rows, 0, R.id.tv_title));
        // The expected expiry is today plus the 30 days typed into et_address.
        String term = after(30);
        assertEquals("到期时间：" + term, rowText(rows, 0, R.id.iv_sale));

        // the detail screen calls the service phone
        shadowOf(rows).performItemClick(0);
        MongerSettingDetail detail = Ui.next(list, MongerSettingDetail.class);
        assertEquals("维修安装", ((TextView) detail.findViewById(R.id.tv_phone_classify_show)).getText().toString());
        detail.findViewById(R.id.ll_phone).performClick();
        // The call waits behind a confirmation dialog, and its OK button places the call.
        MineUi.dialog().findViewById(R.id.dialog_common_ok).performClick();
        Intent call = Ui.started(detail);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0371-5555", call.getDataString());

        // 增加时限 on the row: 10 more days
        row(rows, 0).findViewById(R.id.rl_pay).performClick();
        // Opened from a 服务号 row, PayIntegral takes days: 10 on top of 30 gives the 40-day expiry
        // checked after the reload.
        PayIntegral pay = Ui.next(list, PayIntegral.class);
        Ui.type(pay, R.id.et_number, "10");
        pay.findViewById(R.id.tv_submit).performClick();
        Ui.waitForToast("增加时限成功");
        assertTrue(pay.isFinishing());
        listController.pause().resume();
        final String longer = "到期时间：" + after(40);
        // The reload answers asynchronously, so the row is polled until the new date appears.
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return longer.equals(rowText(rows, 0, R.id.iv_sale));
            }
        });

        // 注销 after the confirmation
        row(rows, 0).findViewById(R.id.rl_edit).performClick();
        // 注销 asks for confirmation first, and only the OK button sends the cancel.
        Dialog confirm = MineUi.dialog();
        assertEquals("确定注销吗？", ((TextView) confirm.findViewById(R.id.dialog_common_message)).getText().toString());
        confirm.findViewById(R.id.dialog_common_ok).performClick();
        Ui.waitForToast("注销成功");
        // The cancelled row leaves the list at once without a reload, and 张三家政 remains.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("张三家政", rowText(rows, 0, R.id.tv_title));
    }

    @Test
    public void bumperBallAddAndRecharge() throws Exception {
        Ui.login("13800000003");
        MainActivity main = MineUi.mineTab().get();
        MineUi.mine(main).findViewById(R.id.rl_company_sq).performClick();
        ActivityController<MongerSettingList> listController = Ui.nextController(main, MongerSettingList.class);
        MongerSettingList list = listController.get();
        final ListView rows = rows(list);
        Ui.waitForRows(rows, 1);

        list.findViewById(R.id.tv_title_right).performClick();
        final MongerSettingPP add = Ui.next(list, MongerSettingPP.class);
        Ui.type(add, R.id.et_sl_account, "13800000002");
        Ui.type(add, R.id.et_company_name, "李四小店");
        Ui.type(add, R.id.et_custom_phone, "0371-6666");
        Ui.type(add, R.id.et_number, "15");
        add.findViewById(R.id.iv_photo).performClick();
        // This form takes its photo from the camera, so the test also covers the output Uri that
        // MineUi resolves to a file.
        MineUi.takeCameraPhoto(add);
        add.findViewById(R.id.rl_sq).performClick();
        // this screen closes without a message
        Ui.waitForFinish(add);

        listController.pause().resume();
        Ui.waitForRows(rows, 2);
        assertEquals("李四小店", rowText(rows, 0, R.id.tv_title));
        // A 碰碰球 row shows the 15 甩啦币 typed into et_number instead of an expiry date.
        assertEquals("甩啦币：15", rowText(rows, 0, R.id.iv_sale));

        row(rows, 0).findViewById(R.id.rl_pay).performClick();
        PayIntegral pay = Ui.next(list, PayIntegral.class);
        // Adding 5 to the 15 makes the 20 that is checked on the merchant's own tab.
        Ui.type(pay, R.id.et_number, "5");
        pay.findViewById(R.id.tv_submit).performClick();
        Ui.waitForToast("充值成功");

        // the merchant now holds 20 甩啦币 and sees them on its own 我的 tab
        Ui.login("13800000002");
        // Logging in as 13800000002, the account entered on the form, shows that merchant's 我的
        // tab.
        View mine = MineUi.mine(MineUi.mineTab().get());
        assertEquals("甩啦币：20", ((TextView) mine.findViewById(R.id.tv_sl_money)).getText().toString());
    }

    private static ListView rows(MongerSettingList list) {
        return ((PullToRefreshListView) list.findViewById(R.id.ptr)).getRefreshableView();
    }

    private static View row(ListView rows, int position) {
        // A null convertView makes the adapter inflate a new row, so current data is read even for
        // rows that are not laid out.
        return rows.getAdapter().getView(position, null, rows);
    }

    private static String rowText(ListView rows, int position, int id) {
        return ((TextView) row(rows, position).findViewById(id)).getText().toString();
    }

    /**
     * Formats today plus the given number of days as yyyy-MM-dd, the format of the 到期时间 text;
     * Calendar.add rolls over month and year ends.
     */
    private static String after(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
