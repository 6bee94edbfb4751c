/*
 * Opens the fruit category list and finds an in-stock row and a sold-out row. It checks the
 * sold-out marker on each, then on the sold-out product's detail. On that detail, both the
 * add-to-cart and the order button must answer with a toast and start nothing.
 */
package hongbao.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.sendFlash.activity.GoodsDetail;
import hongbao.app.module.sendFlash.activity.PresellDetails;
import hongbao.stubserver.StubServer;

/** A sold-out product (num = sale_num) is marked in the list and its detail, and can be neither added nor ordered. */
@RunWith(AppTestRunner.class)
public class SoldOutTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void soldOutProductIsMarkedAndRefused() throws Exception {
        MainActivity main = Steps.main();
        GridView tiles = Steps.homeTiles(main);
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        GoodsDetail goods = Ui.next(main, GoodsDetail.class);
        ListView list = ((PullToRefreshListView) goods.findViewById(R.id.ptr)).getRefreshableView();
        // Each view is taken from its row's title text, so both start one level below their row.
        View inStock = (View) Ui.waitForText(goods, "新郑红枣 500g500g/袋").getParent();
        View soldOut = (View) Ui.waitForText(goods, "荥阳河阴石榴 4个4个/盒").getParent();
        // Both views climb in step until the sold-out one is a direct child of the list. This
        // assumes both rows nest their titles at the same depth.
        while (soldOut.getParent() != list) {
            soldOut = (View) soldOut.getParent();
            inStock = (View) inStock.getParent();
        }
        // The marker sits in the same place in every row and is only shown for the sold-out one.
        assertEquals(View.GONE, inStock.findViewById(R.id.iv_finish).getVisibility());
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.iv_finish).getVisibility());

        // Position 1 is the sold-out product's place in the list.
        list.performItemClick(soldOut, 1, 1);
        PresellDetails detail = Ui.next(goods, PresellDetails.class);
        Ui.waitForText(detail, "荥阳河阴石榴 4个4个/盒");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_finish).getVisibility());

        // both buttons stop at the stock check: no login screen, no request
        detail.findViewById(R.id.ll_custom).performClick();
        assertEquals("已售罄", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.ll_pay).performClick();
        // A count of two proves that each button showed its own toast, not that one toast was read
        // twice.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("已售罄", ShadowToast.getTextOfLatestToast());
        // No started activity means neither button reached a login screen or an order screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
