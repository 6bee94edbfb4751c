package hongbao.app.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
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
import hongbao.app.common.base.App;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.expressService.ExpressServiceActivity;
import hongbao.app.module.login.Login;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.sendFlash.activity.ExpressService;
import hongbao.app.module.sendFlash.activity.Logistics;
import hongbao.app.module.sendFlash.address.AddressList;
import hongbao.app.module.sendFlash.bean.PresellBannerAndVideoBean.TypeListBean.TowTypelistBeanX;
import hongbao.app.module.splash.Transfer;
import hongbao.app.module.splash.Welcome;
import hongbao.stubserver.StubServer;

/** J35: the home tile 快递 → 收发快递 (call a courier to an address, 快件查询 → the timeline, delete). */
@RunWith(AppTestRunner.class)
public class ExpressServiceTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
        App.getInstance().setToken("");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        System.clearProperty("hongbao.location");
    }

    @Test
    public void callCourierAndTrackShipments() throws Exception {
        MainActivity main = start();

        // Not logged in: the screen sends the user to Login and closes.
        ExpressServiceActivity express = openTile(main).get();
        final Intent toLogin = startedFromApp();
        assertEquals(Login.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(express.isFinishing());
        login(toLogin, "13800000001");

        ActivityController<ExpressServiceActivity> controller = openTile(main);
        express = controller.get();
        final TextView phone = (TextView) express.findViewById(R.id.button_phone);
        final TextView select = (TextView) express.findViewById(R.id.button_select);
        waitForText(express, "联系取件员");

        // 快件查询 → my shipments → one's timeline.
        select.performClick();
        ExpressService list = build(ExpressService.class, started(express));
        ListView rows = waitForRows(list, ((PullToRefreshListView) list.findViewById(R.id.list_view)).getRefreshableView());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("顺丰速运", ((TextView) row.findViewById(R.id.tv_express_name)).getText().toString());
        assertEquals("运单号:SF1000000001", ((TextView) row.findViewById(R.id.tv_waybill_num)).getText().toString());
        shadowOf(rows).performItemClick(0);
        final Logistics logistics = build(Logistics.class, started(list));
        waitForText(logistics, "已签收");
        ListView trace = waitForRows(logistics, (ListView) logistics.findViewById(R.id.lv_wuliu));
        assertEquals(3, trace.getAdapter().getCount());

        // 联系取件员 → choose the pickup address → confirm.
        phone.performClick();
        Intent toAddresses = started(express);
        assertEquals(1, toAddresses.getIntExtra("from", 0));
        final AddressList addresses = build(AddressList.class, toAddresses);
        ListView addressRows = waitForRows(addresses, (ListView) addresses.findViewById(R.id.alv_list_view));
        shadowOf(addressRows).performItemClick(0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(withText(confirm.getWindow().getDecorView(), "您确定让取件员到该地址取件吗?"));
        confirm.findViewById(R.id.dialog_common_ok).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return addresses.isFinishing();
            }
        });

        // Back on 收发快递: the pickup code shows while the courier is on the way.
        controller.pause().resume();
        waitForText(express, "取件码 8001");
        assertEquals("客服电话", phone.getText().toString());
        phone.performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertNotNull(withText(call.getWindow().getDecorView(), "客服电话"));
        assertNotNull(withText(call.getWindow().getDecorView(), "13800000003"));
    }

    @Test
    public void deleteAShipmentAfterConfirming() throws Exception {
        login(new Intent(RuntimeEnvironment.getApplication(), Login.class), "13800000001");
        ExpressServiceActivity express = Robolectric.buildActivity(ExpressServiceActivity.class).setup().get();
        waitForText(express, "快件查询");
        express.findViewById(R.id.button_select).performClick();
        final ExpressService list = build(ExpressService.class, started(express));
        final ListView rows = waitForRows(list, ((PullToRefreshListView) list.findViewById(R.id.list_view)).getRefreshableView());

        // 编辑 shows each row's 删除; 取消 keeps the shipment.
        withText(list, "编辑").performClick();
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_delete).getVisibility());
        row.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(withText(confirm.getWindow().getDecorView(), "您确定要删除吗?"));
        confirm.findViewById(R.id.dialog_common_cancel).performClick();
        assertTrue(serverList().contains("SF1000000001"));

        row.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_ok).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(list, "暂无快件") != null;
            }
        });
        assertEquals("[]", serverList());
    }

    /** The app started at 郑州市金水区 (a place whose home tab has the 快递 tile). */
    private static MainActivity start() throws Exception {
        System.setProperty("hongbao.location", "郑州市,金水区");
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        Transfer transfer = build(Transfer.class, started(welcome));
        return build(MainActivity.class, started(transfer));
    }

    /** Taps the home tile 快递 (a picture cell of the type grid) and builds the screen it opens. */
    private static ActivityController<ExpressServiceActivity> openTile(final MainActivity main) throws Exception {
        final GridView[] grid = new GridView[1];
        final int[] cell = {-1};
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                grid[0] = typeGrid(main.getWindow().getDecorView(), cell);
                return grid[0] != null;
            }
        });
        grid[0].performItemClick(grid[0].getChildAt(cell[0]), cell[0], cell[0]);
        Intent intent = started(main);
        assertEquals(ExpressServiceActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ExpressServiceActivity.class, intent).setup();
    }

    /** The shown grid with a 快递 item; its position goes into cell[0]. */
    private static GridView typeGrid(View root, int[] cell) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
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

    /** Logs in on the given Login intent and waits for the token. */
    private static void login(Intent intent, String mobile) throws Exception {
        final Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return App.getInstance().getToken().length() > 0 && login.isFinishing();
            }
        });
    }

    /** What the server now lists for the logged-in user. */
    private static String serverList() throws Exception {
        URL url = new URL(StubServer.shared().url() + "mall/express/getUserExpressList?pageNumber=1&token="
                + URLEncoder.encode(App.getInstance().getToken(), "UTF-8"));
        InputStream in = url.openStream();
        try {
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("resultCode").toString();
        } finally {
            in.close();
        }
    }

    private static ListView waitForRows(Activity activity, final ListView list) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        return list;
    }

    private static void waitForText(final Activity activity, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    // ---- small driving helpers (hongbao.app.Ui is package-private) ----

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    private static Intent started(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static Intent startedFromApp() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }
}
