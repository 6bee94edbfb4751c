/*
 * Drives the express screens from the home tile 快递 and checks screen and server together. openTile
 * searches the shown view tree with typeGrid for the grid item named 快递, clicks it and builds the
 * ExpressServiceActivity it starts. The first test sees the logged-out screen send the user to
 * Login, then logs in, follows 快件查询 to one shipment's timeline, calls a courier through
 * AddressList and, after a resume, finds the pickup code and the service phone. The second deletes
 * a shipment from the list, first cancelling and then confirming, and checks the server list
 * through serverList each time.
 */
package hongbao.app.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.common.base.App;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.expressService.ExpressServiceActivity;
import hongbao.app.module.login.Login;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.sendFlash.activity.ExpressService;
import hongbao.app.module.sendFlash.activity.Logistics;
import hongbao.app.module.sendFlash.address.AddressList;
import hongbao.app.module.sendFlash.bean.PresellBannerAndVideoBean.TypeListBean.TowTypelistBeanX;
import hongbao.stubserver.StubServer;

/** The home tile 快递 → 收发快递 (call a courier to an address, 快件查询 → the timeline, delete). */
@RunWith(AppTestRunner.class)
public class ExpressServiceTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
        App.getInstance().setToken("");
        // Location permissions are granted up front, so each test can reach the home screen that
        // launchAt opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Clears this system property after each test so its value does not carry into the next.
        System.clearProperty("hongbao.location");
    }

    @Test
    public void callCourierAndTrackShipments() throws Exception {
        // The home tab opened here holds the 快递 tile.
        MainActivity main = Ui.launchAt("郑州市,金水区"); // its home tab has the 快递 tile

        // Not logged in: the screen sends the user to Login and closes.
        ExpressServiceActivity express = openTile(main).get();
        // The Login Intent is read from the application's started activities rather than from the
        // express screen.
        final Intent toLogin = startedFromApp();
        assertEquals(Login.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(express.isFinishing());
        // Logs in through the Login Intent that was just captured.
        Ui.login(toLogin, "13800000001");

        // The tile is opened again once logged in; this controller is kept for the pause and
        // resume further down.
        ActivityController<ExpressServiceActivity> controller = openTile(main);
        express = controller.get();
        // Both buttons are held so their text and clicks can be checked after the screen comes
        // back.
        final TextView phone = (TextView) express.findViewById(R.id.button_phone);
        final TextView select = (TextView) express.findViewById(R.id.button_select);
        Ui.waitForText(express, "联系取件员");

        // 快件查询 → my shipments → one's timeline.
        select.performClick();
        ExpressService list = Ui.next(express, ExpressService.class);
        ListView rows = Ui.waitForSomeRows(
                ((PullToRefreshListView) list.findViewById(R.id.list_view)).getRefreshableView());
        // getView with no recycled view builds a fresh row, so the test reads the first row's
        // fields whether or not it is on screen.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("顺丰速运", ((TextView) row.findViewById(R.id.tv_express_name)).getText().toString());
        assertEquals("运单号:SF1000000001", ((TextView) row.findViewById(R.id.tv_waybill_num)).getText().toString());
        shadowOf(rows).performItemClick(0);
        final Logistics logistics = Ui.next(list, Logistics.class);
        Ui.waitForText(logistics, "已签收");
        ListView trace = Ui.waitForSomeRows((ListView) logistics.findViewById(R.id.lv_wuliu));
        // The timeline for the first shipment has three entries.
        assertEquals(3, trace.getAdapter().getCount());

        // 联系取件员 → choose the pickup address → confirm.
        phone.performClick();
        Intent toAddresses = Ui.started(express);
        // The address list is opened with from = 1.
        assertEquals(1, toAddresses.getIntExtra("from", 0));
        final AddressList addresses = Ui.build(AddressList.class, toAddresses);
        ListView addressRows = Ui.waitForSomeRows((ListView) addresses.findViewById(R.id.alv_list_view));
        // Tapping an address asks for confirmation in a dialog; 确定 ends with AddressList
        // finishing.
        shadowOf(addressRows).performItemClick(0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(Ui.withText(confirm.getWindow().getDecorView(), "您确定让取件员到该地址取件吗?"));
        confirm.findViewById(R.id.dialog_common_ok).performClick();
        Ui.waitForFinish(addresses);

        // Back on 收发快递: the pickup code shows while the courier is on the way.
        controller.pause().resume();
        // After the resume the screen shows the pickup code, and the same button now reads 客服电话.
        Ui.waitForText(express, "取件码 8001");
        assertEquals("客服电话", phone.getText().toString());
        // That button now opens a dialog with the service phone number.
        phone.performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertNotNull(Ui.withText(call.getWindow().getDecorView(), "客服电话"));
        assertNotNull(Ui.withText(call.getWindow().getDecorView(), "13800000003"));
    }

    @Test
    public void deleteAShipmentAfterConfirming() throws Exception {
        Ui.login("13800000001");
        // This test builds the express screen directly instead of going through the home tile.
        ExpressServiceActivity express = Robolectric.buildActivity(ExpressServiceActivity.class).setup().get();
        Ui.waitForText(express, "快件查询");
        express.findViewById(R.id.button_select).performClick();
        final ExpressService list = Ui.next(express, ExpressService.class);
        final ListView rows = Ui.waitForSomeRows(
                ((PullToRefreshListView) list.findViewById(R.id.list_view)).getRefreshableView());

        // 编辑 shows each row's 删除; 取消 keeps the shipment.
        Ui.withText(list, "编辑").performClick();
        // 编辑 shows a 删除 on each row.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_delete).getVisibility());
        row.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(Ui.withText(confirm.getWindow().getDecorView(), "您确定要删除吗?"));
        // Cancelling the dialog leaves the shipment on the server.
        confirm.findViewById(R.id.dialog_common_cancel).performClick();
        assertTrue(serverList().contains("SF1000000001"));

        row.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_ok).performClick();
        // Confirming empties the list: the screen shows 暂无快件 and the server answers an empty
        // array.
        Ui.waitForText(list, "暂无快件");
        assertEquals("[]", serverList());
    }

    /** Taps the home tile 快递 (a picture cell of the type grid) and builds the screen it opens. */
    private static ActivityController<ExpressServiceActivity> openTile(final MainActivity main) throws Exception {
        // One-element arrays let the anonymous Callable hand back the grid and cell position it
        // finds.
        final GridView[] grid = new GridView[1];
        final int[] cell = {-1};
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tree is searched again on each poll, since the tile grid may not be filled
                // or visible at the first look.
                grid[0] = typeGrid(main.getWindow().getDecorView(), cell);
                return grid[0] != null;
            }
        });
        // The cell's position serves as both position and row id for the click.
        grid[0].performItemClick(grid[0].getChildAt(cell[0]), cell[0], cell[0]);
        // Builds the express screen from the Intent the click started.
        return Ui.nextController(main, ExpressServiceActivity.class);
    }

    /** The shown grid with a 快递 item; its position goes into cell[0]. */
    private static GridView typeGrid(View root, int[] cell) {
        // A hidden view and all its children are skipped, so only a shown grid is picked.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A grid whose adapter holds a TowTypelistBeanX named 快递 is the match; its index goes into
        // cell[0].
        if (root instanceof GridView && ((GridView) root).getAdapter() != null) {
            GridView grid = (GridView) root;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                Object item = grid.getAdapter().getItem(i);
                if (item instanceof TowTypelistBeanX && "快递".equals(((TowTypelistBeanX) item).getTypeName())) {
                    cell[0] = i;
                    return grid;
                }
            }
        }
        // Otherwise children are searched depth-first in order, and the first match wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                GridView found = typeGrid(((ViewGroup) root).getChildAt(i), cell);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the server now lists for the logged-in user. */
    private static String serverList() throws Exception {
        // Reads the server's list as JSON text with the current token, so an empty list is "[]".
        return Server.get("mall/express/getUserExpressList", "pageNumber", "1", "token", App.getInstance().getToken())
                .get("resultCode").toString();
    }

    private static Intent startedFromApp() throws Exception {
        final Intent[] next = new Intent[1];
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the application has started an activity and takes that Intent.
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }
}
