/*
 * Follows a product's reviews from the detail header to the full review list and on to a review
 * picture shown large. The header shows a subset, and the list shows all three with nickname,
 * merchant reply and picture grid. The large view's save button writes the page currently on
 * screen. When the server fails the fetch, it toasts failure instead. The row helper lets rows
 * that are off screen be checked as well.
 */
package hongbao.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.sendFlash.activity.EvaluateListPicView;
import hongbao.app.module.sendFlash.activity.GoodsDetail;
import hongbao.app.module.sendFlash.activity.PresellDetails;
import hongbao.app.module.sendFlash.activity.ValuateList;
import hongbao.stubserver.StubServer;

/** The detail shows the two newest reviews; 宝贝评价 lists all of them; a review picture opens large. */
@RunWith(AppTestRunner.class)
public class ProductReviewsTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void allReviewsAndTheirPictures() throws Exception {
        MainActivity main = Steps.main();
        GridView tiles = Steps.homeTiles(main);
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        GoodsDetail goods = Ui.next(main, GoodsDetail.class);
        ListView goodsList = ((PullToRefreshListView) goods.findViewById(R.id.ptr)).getRefreshableView();
        // waitForText already waits for the first page, so no row-count wait is needed before the
        // click.
        goodsList.performItemClick(Ui.waitForText(goods, "新郑红枣 500g500g/袋"), 0, 0);
        PresellDetails detail = Ui.next(goods, PresellDetails.class);

        // the header: newest two of three
        Ui.waitForText(detail, "枣很甜");
        assertNotNull(Ui.withText(detail.getWindow().getDecorView(), "包装很好"));
        // Of three reviews the header holds two, so the third reviewer's name must be absent.
        assertEquals(null, Ui.withText(detail.getWindow().getDecorView(), "赵六"));

        assertNotNull(Ui.withText(detail.getWindow().getDecorView(), "宝贝评价"));
        detail.getWindow().getDecorView().findViewById(R.id.ll_title_evaluate).performClick();
        ValuateList all = Ui.next(detail, ValuateList.class);
        ListView list = ((PullToRefreshListView) all.findViewById(R.id.pull_refresh)).getRefreshableView();
        // The full list holds all three reviews.
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is the anonymous review with a merchant reply and two pictures.
        View wang = row(list, 1);
        assertEquals("包装很好", Ui.textOf(wang, R.id.tv_description));
        assertEquals("匿名", Ui.textOf(wang, R.id.tv_nickname));
        assertEquals("商家回复:感谢惠顾", Ui.textOf(wang, R.id.tv_reply_comment));
        assertEquals("好评", Ui.textOf(row(list, 2), R.id.tv_description));
        assertEquals("赵六", Ui.textOf(row(list, 2), R.id.tv_nickname));

        GridView pics = (GridView) wang.findViewById(R.id.my_gridview);
        assertEquals(2, pics.getAdapter().getCount());
        // Clicking the second picture opens the viewer on it, so the counter reads "2/2".
        pics.performItemClick(pics.getChildAt(1), 1, 1);
        EvaluateListPicView big = Ui.next(all, EvaluateListPicView.class);
        assertEquals("2/2", Ui.textOf(big.getWindow().getDecorView(), R.id.header_bar_photo_count));

        // 保存 keeps the picture on screen: swiped back to the first, that one is written
        ViewPager pager = (ViewPager) big.findViewById(R.id.albumviewpager);
        pager.setCurrentItem(0);
        big.findViewById(R.id.header_save).performClick();
        Ui.waitForToast("保存成功！");
        File folder = new File(Environment.getExternalStorageDirectory(), "hongbao/Community/save");
        // 2.png must exist and 3.png must not, tying the saved file to the page shown after the
        // swipe rather than to the picture first opened.
        assertTrue(new File(folder, "2.png").exists());
        assertFalse(new File(folder, "3.png").exists());
        // a picture that cannot be fetched is not reported saved
        pager.setCurrentItem(1);
        // Failing mode is switched off right after the toast so the rest of this test talks to a
        // working server again.
        StubServer.shared().setFailing(true);
        big.findViewById(R.id.header_save).performClick();
        Ui.waitForToast("保存失败");
        StubServer.shared().setFailing(false);
    }

    /** The list's row for the position, laid out as the list shows it (built if off screen). */
    private static View row(ListView list, int position) {
        // Rows in view are reused as laid out. For example, with first visible 0 and two children,
        // position 1 gives child 1, while position 2 fails the bound (2 - 0 < 2 is false).
        int first = list.getFirstVisiblePosition();
        if (position >= first && position - first < list.getChildCount()) {
            return list.getChildAt(position - first);
        }
        // An off-screen row is built fresh from the adapter with no recycled view.
        return list.getAdapter().getView(position, null, list);
    }
}
