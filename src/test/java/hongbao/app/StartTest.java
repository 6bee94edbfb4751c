/*
 * Drives the app's start under Robolectric against the shared stub server: Welcome takes a place
 * from the hongbao.location property or, without one, offers a manual pick in AddressFirst, and
 * Transfer then opens MainActivity. tearDown clears the property and the server's failing switch,
 * since both outlive a single test.
 */
package hongbao.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import hongbao.app.common.base.App;
import hongbao.app.module.main.AddressFirst;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.splash.Transfer;
import hongbao.app.module.splash.Welcome;
import hongbao.stubserver.StubServer;

/** Welcome → (location or the manual pick) → Transfer → MainActivity. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Cleared after each test so that a later test setting no place really has no location, as
        // noLocationTakesTheManualPath needs.
        System.clearProperty("hongbao.location");
        StubServer.shared().setFailing(false);
    }

    @Test
    public void locatedCityReachesMainActivity() throws Exception {
        // The property holds "city,district"; the assertions below expect Transfer to receive the
        // two halves as its city and county extras.
        System.setProperty("hongbao.location", "郑州市,金水区");
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        Transfer transfer = Ui.next(welcome, Transfer.class);
        assertEquals("郑州市", transfer.getIntent().getStringExtra("city"));
        assertEquals("金水区", transfer.getIntent().getStringExtra("county"));

        MainActivity main = Ui.next(transfer, MainActivity.class);
        // For this district Transfer is expected to pass ifToPublic 1 and to set App's ifOpen to 1
        // as well.
        assertEquals(1, main.getIntent().getIntExtra("ifToPublic", -1));
        assertEquals(1, App.getInstance().getIfOpen());
        assertNotNull(Ui.withText(main, "生活"));
    }

    @Test
    public void turningTheMainScreenShowsOneTab() {
        // recreate() destroys and rebuilds the activity as a configuration change does; exactly
        // one fragment afterwards shows the old tab fragment is not kept beside a new one.
        MainActivity main = Ui.mainScreenController().recreate().get();
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void noLocationTakesTheManualPath() throws Exception {
        // No hongbao.location is set here, so the test waits for the location-failed text before
        // it chooses the manual path.
        final Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.withText(welcome, "定位失败~") != null;
            }
        });
        Ui.withText(welcome, "手动选择").performClick();
        final AddressFirst pick = Ui.next(welcome, AddressFirst.class);
        final ListView list = (ListView) pick.findViewById(R.id.list_view);
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        shadowOf(list).performItemClick(0);
        Transfer transfer = Ui.next(pick, Transfer.class);
        assertNotNull(transfer.getIntent().getStringExtra("county"));
        Ui.next(transfer, MainActivity.class);
    }

    @Test
    public void failingServerShowsRetryUntilItAnswers() throws Exception {
        // With the server set to fail, Transfer is expected to show its network-error text instead
        // of opening MainActivity.
        StubServer.shared().setFailing(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Transfer.class)
                .putExtra("city", "郑州市").putExtra("county", "金水区");
        final Transfer transfer = Robolectric.buildActivity(Transfer.class, intent).setup().get();
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.withText(transfer, "网络开小差~") != null;
            }
        });
        // The server must answer again before the retry tap, or the refresh would fail the same
        // way; tearDown also clears the switch in case the test stops earlier.
        StubServer.shared().setFailing(false);
        Ui.withText(transfer, "刷新试试").performClick();
        Ui.next(transfer, MainActivity.class);
    }
}
