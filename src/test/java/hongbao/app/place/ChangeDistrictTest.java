package hongbao.app.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.common.base.Constants;
import hongbao.app.module.main.Address;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.main.SelectRegional;
import hongbao.app.module.splash.Transfer;
import hongbao.app.module.splash.TransferChange;
import hongbao.app.module.splash.Welcome;
import hongbao.stubserver.StubServer;

/** J2: the home tab's district label → Address (hot list or province → city → district) → TransferChange → MainActivity. */
@RunWith(AppTestRunner.class)
public class ChangeDistrictTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        System.clearProperty("hongbao.location");
    }

    @Test
    public void hotDistrictReloadsTheMainScreen() throws Exception {
        MainActivity main = start("郑州市,金水区");
        assertNotNull(withText(main, "生活"));
        withText(main, "金水区").performClick();
        Intent toAddress = started(main);
        Address address = build(Address.class, toAddress);

        RecyclerView hot = (RecyclerView) address.findViewById(R.id.recycler_view_grid);
        waitForItems(hot);
        View item = null;
        for (int i = 0; i < hot.getChildCount(); i++) {
            if (withText(hot.getChildAt(i), "郑州市二七区") != null) {
                item = hot.getChildAt(i).findViewById(R.id.root_layout);
            }
        }
        assertNotNull(item);
        item.performClick();
        assertEquals(true, address.isFinishing());

        MainActivity reloaded = backToMain(main, toAddress, address);
        assertEquals("郑州市", Constants.CITY);
        assertEquals("二七区", Constants.COUNTY);
        // 郑州市/二七区 has no life section: the new ifToShop answer was for the new district.
        assertNull(withText(reloaded, "生活"));
        assertNotNull(withText(reloaded, "二七区"));
    }

    @Test
    public void levelsMustBePickedInOrder() throws Exception {
        // 中原区 is a self-run place (ifOpen 0), so the home tab is FragmentOriginPurchase.
        MainActivity main = start("郑州市,中原区");
        withText(main, "中原区").performClick();
        Intent toAddress = started(main);
        Address address = build(Address.class, toAddress);
        waitForItems((RecyclerView) address.findViewById(R.id.recycler_view_grid));

        address.findViewById(R.id.button_finish).performClick();
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
        address.findViewById(R.id.select_address2).performClick();
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
        address.findViewById(R.id.select_address3).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(address).getNextStartedActivity());

        pick(address, R.id.select_address1, 1, "河北省");
        address.findViewById(R.id.button_finish).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        address.findViewById(R.id.select_address3).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

        pick(address, R.id.select_address2, 2, "保定市");
        address.findViewById(R.id.button_finish).performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        assertFalse(address.isFinishing());

        pick(address, R.id.select_address3, 3, "莲池区");
        address.findViewById(R.id.button_finish).performClick();
        assertEquals(true, address.isFinishing());

        MainActivity reloaded = backToMain(main, toAddress, address);
        assertEquals("保定市", Constants.CITY);
        assertEquals("莲池区", Constants.COUNTY);
        assertNotNull(withText(reloaded, "莲池区"));
    }

    /** Starts the app located at "city,district" and returns the main screen. */
    private static MainActivity start(String place) throws Exception {
        System.setProperty("hongbao.location", place);
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        Transfer transfer = build(Transfer.class, started(welcome));
        final MainActivity main = build(MainActivity.class, started(transfer));
        final String county = place.substring(place.indexOf(',') + 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(main, county) != null;
            }
        });
        return main;
    }

    /** Taps a level label, checks SelectRegional asks for that grade and picks the named row. */
    private static void pick(Address address, int label, int grade, String name) throws Exception {
        address.findViewById(label).performClick();
        Intent intent = started(address);
        assertEquals(grade, intent.getIntExtra("grade", 0));
        SelectRegional select = build(SelectRegional.class, intent);
        final ListView list = (ListView) select.findViewById(R.id.select_regional_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString())) {
                row = i;
            }
        }
        shadowOf(list).performItemClick(row);
        shadowOf(address).receiveResult(intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(name, ((TextView) address.findViewById(label)).getText().toString());
    }

    /** Hands Address's result to the home tab and follows TransferChange to the new main screen. */
    private static MainActivity backToMain(MainActivity main, Intent toAddress, Address address) throws Exception {
        shadowOf(main).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        TransferChange change = build(TransferChange.class, started(main));
        assertEquals(Constants.COUNTY, change.getIntent().getStringExtra("county"));
        assertEquals(true, main.isFinishing());
        return build(MainActivity.class, started(change));
    }

    private static void waitForItems(final RecyclerView list) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 1080, list.getMeasuredHeight());
                return list.getChildCount() > 0;
            }
        });
    }

    // ---- small driving helpers (hongbao.app.Ui is package-private) ----

    static void waitFor(Callable<Boolean> condition) throws Exception {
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

    static Intent started(final Activity from) throws Exception {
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

    static <T extends Activity> T build(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View withText(View root, String text) {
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

    static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }
}
