/*
 * Checks the category list and the 惠民送 feed against the same paging and sorting rules. Each sort
 * or refresh shows page 1 of ten, and each pull-up appends the next page. The first test walks the
 * sales sort, both price directions, a pull-down refresh and a search that resets the price
 * toggle. The second checks that a price-sorted feed keeps its order and its distinct ids across
 * pages, then shows the end marker when no page is left. The helpers read ids and prices from the
 * adapter so that waits can poll it.
 */
package hongbao.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.sendFlash.activity.GoodsDetail;
import hongbao.app.module.sendFlash.bean.ProductsBean;
import hongbao.stubserver.StubServer;

/**
 * The list rules: 10 a page, pull up for the next page in the same order, pull down for page 1;
 * 销量 sorts by sales, 价格 toggles cheapest-first / dearest-first.
 */
@RunWith(AppTestRunner.class)
public class SortPagingTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void categoryListSortsAndPages() throws Exception {
        MainActivity main = Steps.main();
        GridView tiles = Steps.homeTiles(main);
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        GoodsDetail goods = Ui.next(main, GoodsDetail.class);
        PullToRefreshListView ptr = (PullToRefreshListView) goods.findViewById(R.id.ptr);
        ListView list = ptr.getRefreshableView();
        Ui.waitForRows(list, 10);
        // The first id of the default order is kept to recognise that order again after the search
        // below.
        String first = id(list, 0);

        goods.findViewById(R.id.tv_sales).performClick();
        // Under the sales sort, 1002 leads and 1004 follows.
        Ui.waitFor(() -> "1002".equals(id(list, 0)));
        assertEquals("1004", id(list, 1));

        goods.findViewById(R.id.tv_price).performClick();
        // The first price click sorts cheapest first, with 1013 on top.
        Ui.waitFor(() -> "1013".equals(id(list, 0)));
        pullUp(ptr, list);
        // Twelve rows means page 2 added only two, so the category holds twelve products, and the
        // check below spans both pages.
        Ui.waitForRows(list, 12);
        assertOrdered(list, true);

        goods.findViewById(R.id.tv_price).performClick();
        // The second price click flips to dearest first and shows page 1 again, which is why the
        // count drops back to ten.
        Ui.waitForRows(list, 10);
        assertEquals("1005", id(list, 0));
        assertOrdered(list, false);

        pullUp(ptr, list);
        Ui.waitForRows(list, 12);
        assertOrdered(list, false);
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A positive drag at the top of the list is a pull down, which reloads page 1 and keeps
        // the dearest-first order.
        Ui.drag(ptr, 300);
        Ui.waitForRows(list, 10);
        assertEquals("1005", id(list, 0));

        // the arrow beside 价格 sorts too, and a search starts the price order over, cheapest first
        goods.findViewById(R.id.iv_price).performClick();
        Ui.waitFor(() -> "1013".equals(id(list, 0)));
        goods.findViewById(R.id.iv_search).performClick();
        // The search field is untouched, so the search brings back the default order seen at the
        // start.
        Ui.waitFor(() -> first.equals(id(list, 0)));
        goods.findViewById(R.id.iv_price).performClick();
        // After the search, one click gives cheapest first again, so the search must have reset
        // the price toggle.
        Ui.waitFor(() -> "1013".equals(id(list, 0)));
    }

    @Test
    public void huiMinSendPriceSortKeepsItsOrderOnTheNextPage() throws Exception {
        MainActivity main = Steps.main();
        View tab = Steps.huiMinSend(main);
        GridView grid = (GridView) tab.findViewById(R.id.gridView_extend);
        Ui.waitForRows(grid, 10);

        Ui.withText(tab, "价格").performClick();
        // In the 惠民送 feed the cheapest product is 1110.
        Ui.waitFor(() -> "1110".equals(id(grid, 0)));
        loadMore(tab);
        Ui.waitForRows(grid, 12);
        assertOrdered(grid, true);
        Set<String> ids = new HashSet<String>();
        for (int i = 0; i < 12; i++) {
            ids.add(id(grid, i));
        }
        // Twelve distinct ids across two pages means page 2 repeats nothing from page 1.
        assertEquals(12, ids.size());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_bottom).getVisibility());

        // nothing after the last page: the end marker shows, the list stays
        loadMore(tab);
        Ui.waitFor(() -> tab.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        // The empty pull leaves the twelve rows in place rather than clearing them.
        assertEquals(12, grid.getAdapter().getCount());
        assertTrue(Ui.withText(tab, "已经到底了~") != null);
    }

    /**
     * Returns null instead of throwing while the adapter is absent or too short, so the waits can
     * poll it before the reply has arrived.
     */
    private static String id(AdapterView<?> list, int i) {
        return list.getAdapter() == null || list.getAdapter().getCount() <= i ? null
                : ((ProductsBean) list.getAdapter().getItem(i)).getId();
    }

    private static void assertOrdered(AdapterView<?> list, boolean cheapestFirst) {
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            // Prices are strings and are parsed as doubles. For example, "3.5" then "4.0" passes
            // cheapest-first, and "4.0" then "3.5" passes dearest-first. Equal neighbours pass
            // both.
            double a = Double.parseDouble(((ProductsBean) list.getAdapter().getItem(i - 1)).getPref_price());
            double b = Double.parseDouble(((ProductsBean) list.getAdapter().getItem(i)).getPref_price());
            assertTrue("price order at " + i, cheapestFirst ? a <= b : a >= b);
        }
    }

    /** Scrolls the list to its end and pulls up. */
    private static void pullUp(PullToRefreshListView ptr, ListView list) {
        // The list must first sit at its last row, or the pull would not count as a pull-up.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Ui.drag(ptr, -300);
    }

    /** Lets an earlier pull's tip go, scrolls the feed to its end and pulls up. */
    private static void loadMore(View tab) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ScrollView scroll = (ScrollView) tab.findViewById(R.id.listview_placemore);
        // Scrolling by the height of the scroll view's only child moves it to its end.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        // The drag acts on the refresh container, not on the scroll view.
        Ui.drag(tab.findViewById(R.id.refresh_view), -300);
    }
}
