/*
 * Drives the home screen's category tiles against the stub server and follows each of the three
 * paths a tile can take. The middle tile opens a product detail directly, and the first opens a
 * searchable list. The list is searched twice: once with hits, where a hit row opens its detail,
 * and once with none. Each step that depends on a server reply waits for the text or row count it
 * expects rather than reading the screen at once.
 */
package hongbao.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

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
import hongbao.app.module.sendFlash.bean.ProductsBean;
import hongbao.stubserver.StubServer;

/** The home tiles open a category list (searchable), a single product, or say "暂未开通". */
@RunWith(AppTestRunner.class)
public class HomeTilesTest {

    @Before
    public void setUp() {
        // The server is shared by every test, so it is reset here to give each test the same
        // catalogue.
        StubServer.shared().reset();
    }

    @Test
    public void tilesOpenTheirCategoryAndSearchFindsByTitle() throws Exception {
        MainActivity main = Steps.main();
        GridView tiles = Steps.homeTiles(main);

        // 家居清洁 has no products yet
        tiles.performItemClick(tiles.getChildAt(2), 2, 2);
        // The toast is read right after the click, with no wait, so the empty-category answer must
        // be shown before any later reply is needed.
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());

        // 粮油米面 has one product: its detail opens directly
        tiles.performItemClick(tiles.getChildAt(1), 1, 1);
        Intent one = Ui.started(main);
        assertEquals(PresellDetails.class.getName(), one.getComponent().getClassName());
        // The id travels as a string extra, not an int.
        assertEquals("1003", one.getStringExtra("id"));

        // 新鲜水果 has many: the list of the category, first page
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        GoodsDetail goods = Ui.next(main, GoodsDetail.class);
        ListView list = ((PullToRefreshListView) goods.findViewById(R.id.ptr)).getRefreshableView();
        // Ten rows is one full first page, so waiting for ten also proves the category has at
        // least that many products.
        Ui.waitForRows(list, 10);
        // Row text joins the title and the unit with no space between them, so "新郑红枣 500g" plus
        // "500g/袋" is searched as one string.
        Ui.waitForText(goods, "新郑红枣 500g500g/袋");

        ((TextView) goods.findViewById(R.id.et_search)).setText("枣");
        goods.findViewById(R.id.iv_search).performClick();
        // The search for "枣" narrows the list to exactly the two titles that contain it.
        Ui.waitForRows(list, 2);
        assertEquals("新郑红枣 500g", ((ProductsBean) list.getAdapter().getItem(0)).getTitle());
        assertEquals("新郑大枣 礼盒", ((ProductsBean) list.getAdapter().getItem(1)).getTitle());

        View row = Ui.waitForText(goods, "新郑大枣 礼盒1kg/盒");
        // Position 1 is the second adapter item, which is the gift box whose detail carries id
        // "1005".
        list.performItemClick(row, 1, 1);
        PresellDetails detail = Ui.next(goods, PresellDetails.class);
        assertEquals("1005", detail.getIntent().getStringExtra("id"));
        Ui.waitForText(detail, "新郑大枣 礼盒1kg/盒");

        // a search with no hits leaves no old rows
        ((TextView) goods.findViewById(R.id.et_search)).setText("榴莲");
        goods.findViewById(R.id.iv_search).performClick();
        // A search with no hits adds no row to wait for, so the test waits for the server's
        // replies and drains the main looper instead. Only then would a stale row still be on
        // screen.
        Ui.waitForReplies();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Ui.withText(goods, "新郑大枣 礼盒1kg/盒"));
    }
}
