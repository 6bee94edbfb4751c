/*
 * Follows a change of district from the home tab's label to Address. There the user picks a hot
 * district, or a province, a city and a district in turn, and then passes through TransferChange
 * to a new MainActivity. The test checks Constants.CITY and COUNTY and the new place's home
 * screen. The system does not run the activities: each started intent is read from a shadow and
 * built with Ui.build, and each finished activity's result is passed back with receiveResult.
 * Because of this, the steps must run in the order shown. tearDown clears the hongbao.location
 * system property after each test.
 */
package hongbao.app.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.common.base.Constants;
import hongbao.app.module.main.Address;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.main.SelectRegional;
import hongbao.app.module.splash.TransferChange;
import hongbao.stubserver.StubServer;

/** The home tab's district label → Address (hot list or province → city → district) → TransferChange → MainActivity. */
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
        // start waits until the district, the text after the comma, shows on the main screen.
        MainActivity main = start("郑州市,金水区");
        assertNotNull(Ui.withText(main, "生活"));
        Ui.withText(main, "金水区").performClick();
        Intent toAddress = Ui.started(main);
        Address address = Ui.build(Address.class, toAddress);

        RecyclerView hot = (RecyclerView) address.findViewById(R.id.recycler_view_grid);
        waitForItems(hot);
        View item = null;
        // The loop checks every laid-out tile without stopping, so if two tiles showed 郑州市二七区 the
        // last one would win.
        for (int i = 0; i < hot.getChildCount(); i++) {
            if (Ui.withText(hot.getChildAt(i), "郑州市二七区") != null) {
                item = hot.getChildAt(i).findViewById(R.id.root_layout);
            }
        }
        assertNotNull(item);
        item.performClick();
        // Picking a hot item finishes Address at once, without the finish button.
        assertEquals(true, address.isFinishing());

        MainActivity reloaded = backToMain(main, toAddress, address);
        assertEquals("郑州市", Constants.CITY);
        assertEquals("二七区", Constants.COUNTY);
        // 郑州市/二七区 has no life section: the new ifToShop answer was for the new district.
        assertNull(Ui.withText(reloaded, "生活"));
        assertNotNull(Ui.withText(reloaded, "二七区"));
    }

    @Test
    public void levelsMustBePickedInOrder() throws Exception {
        // 中原区 is a self-run place (ifOpen 0), so the home tab is FragmentOriginPurchase.
        MainActivity main = start("郑州市,中原区");
        Ui.withText(main, "中原区").performClick();
        Intent toAddress = Ui.started(main);
        Address address = Ui.build(Address.class, toAddress);
        waitForItems((RecyclerView) address.findViewById(R.id.recycler_view_grid));

        // Before a province is chosen, both finish and the city label toast 请选择省份, the district
        // label toasts 请选择城市, and no selector is started.
        address.findViewById(R.id.button_finish).performClick();
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
        address.findViewById(R.id.select_address2).performClick();
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
        address.findViewById(R.id.select_address3).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null, so none of the three clicks opened SelectRegional.
        assertNull(shadowOf(address).getNextStartedActivity());

        // pick expects grade 1 for the province label, 2 for city and 3 for district.
        pick(address, R.id.select_address1, 1, "河北省");
        address.findViewById(R.id.button_finish).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        address.findViewById(R.id.select_address3).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

        pick(address, R.id.select_address2, 2, "保定市");
        address.findViewById(R.id.button_finish).performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        // With a province and a city chosen, finish still refuses with 请选择地区 and Address stays
        // open.
        assertFalse(address.isFinishing());

        pick(address, R.id.select_address3, 3, "莲池区");
        address.findViewById(R.id.button_finish).performClick();
        assertEquals(true, address.isFinishing());

        MainActivity reloaded = backToMain(main, toAddress, address);
        assertEquals("保定市", Constants.CITY);
        assertEquals("莲池区", Constants.COUNTY);
        assertNotNull(Ui.withText(reloaded, "莲池区"));
    }

    /** Starts the app located at "city,district" and returns the main screen. */
    private static MainActivity start(String place) throws Exception {
        MainActivity main = Ui.launchAt(place);
        // For "郑州市,金水区" the text waited for is 金水区.
        Ui.waitForText(main, place.substring(place.indexOf(',') + 1));
        return main;
    }

    /** Taps a level label, checks SelectRegional asks for that grade and picks the named row. */
    private static void pick(Address address, int label, int grade, String name) throws Exception {
        address.findViewById(label).performClick();
        Intent intent = Ui.started(address);
        assertEquals(grade, intent.getIntExtra("grade", 0));
        SelectRegional select = Ui.build(SelectRegional.class, intent);
        ListView list = Ui.waitForSomeRows((ListView) select.findViewById(R.id.select_regional_list));
        // row stays -1 when no name matches, and when a name repeats the last match wins.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString())) {
                row = i;
            }
        }
        shadowOf(list).performItemClick(row);
        // The selector's result code and intent go back to Address under the intent it was started
        // with, and this sets the label checked next.
        shadowOf(address).receiveResult(intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(name, ((TextView) address.findViewById(label)).getText().toString());
    }

    /** Hands Address's result to the home tab and follows TransferChange to the new main screen. */
    private static MainActivity backToMain(MainActivity main, Intent toAddress, Address address) throws Exception {
        shadowOf(main).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        TransferChange change = Ui.next(main, TransferChange.class);
        // TransferChange gets the new county as its "county" extra, and the old main screen is
        // finishing by then.
        assertEquals(Constants.COUNTY, change.getIntent().getStringExtra("county"));
        assertEquals(true, main.isFinishing());
        return Ui.next(change, MainActivity.class);
    }

    private static void waitForItems(final RecyclerView list) throws Exception {
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grid creates children only when measured and laid out, so each poll lays it
                // out 1080 wide and at most 2000 high before it counts children.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 1080, list.getMeasuredHeight());
                return list.getChildCount() > 0;
            }
        });
    }
}
