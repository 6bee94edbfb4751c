/*
 * Covers the two product detail screens and the customer-call button on each. The 自营 detail is
 * reached from a tile in a different district and must show its pictures, reviews, merchant reply
 * and shipping note. Its call button opens a dialog that dials the hotline. The presell detail is
 * reached through search, and its seller has no phone, so the button only toasts.
 */
package hongbao.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.sendFlash.activity.GoodsDetail;
import hongbao.app.module.sendFlash.activity.PresellDetails;
import hongbao.app.module.sendFlash.activity.SendFlashZyDetail;
import hongbao.stubserver.StubServer;

/** A product's detail (pictures, categories, reviews, shipping) and its call dialog. */
@RunWith(AppTestRunner.class)
public class ProductDetailTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
        // Clearing the dialog record matters for the second test, which must tell a dialog from
        // this test apart from none at all.
        ShadowDialog.reset();
    }

    @Test
    public void selfRunDetailShowsTheProductAndCallsTheHotline() throws Exception {
        // A different district from the one Steps.main uses; here row 1 of the home list holds a
        // 自营 tile with a single product.
        final MainActivity main = Ui.mainThroughTransfer("中原区");
        final ListView rows = (ListView) main.findViewById(R.id.list_view);
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than one child is needed because child 0 is the banner header.
                return rows.getAdapter() != null && rows.getChildCount() > 1;
            }
        });
        // 自营 tile with one product (the row after the banner header): its detail opens directly
        rows.getChildAt(1).findViewById(R.id.iv_hor).performClick();
        SendFlashZyDetail detail = Ui.next(main, SendFlashZyDetail.class);
        assertEquals("1301", detail.getIntent().getStringExtra("id"));

        Ui.waitForText(detail, "自营 怀山药 2kg2kg/箱");
        Ui.waitForText(detail, "山药很面");
        // Searching the whole decor view also finds text outside the content view.
        assertNotNull(Ui.withText(detail.getWindow().getDecorView(), "2kg"));
        assertNotNull(Ui.withText(detail.getWindow().getDecorView(), "匿名"));
        assertNotNull(Ui.withText(detail.getWindow().getDecorView(), "商家回复:谢谢支持"));
        assertNotNull(Ui.withText(detail.getWindow().getDecorView(), "满59元包邮"));

        // 自营: the add-to-cart place reads 联系客服 and dials the hotline
        assertNotNull(Ui.withText(detail.getWindow().getDecorView(), "联系客服"));
        detail.findViewById(R.id.ll_custom).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("拨打电话", ((TextView) call.findViewById(R.id.dialog_common_title)).getText().toString());
        assertEquals("4000000000", ((TextView) call.findViewById(R.id.dialog_common_message)).getText().toString());
        // The permission is granted only after the dialog is open and just before OK, the click
        // that leads to the ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        call.findViewById(R.id.dialog_common_ok).performClick();
        Intent dial = Ui.started(detail);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The number in the dialog message and in the tel: URI must match.
        assertEquals("tel:4000000000", dial.getData().toString());
    }

    @Test
    public void sellerWithoutPhoneSaysSo() throws Exception {
        MainActivity main = Steps.main();
        GridView tiles = Steps.homeTiles(main);
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        GoodsDetail goods = Ui.next(main, GoodsDetail.class);
        ListView list = ((PullToRefreshListView) goods.findViewById(R.id.ptr)).getRefreshableView();
        Ui.waitForRows(list, 10);
        ((TextView) goods.findViewById(R.id.et_search)).setText("香瓜");
        goods.findViewById(R.id.iv_search).performClick();
        Ui.waitForRows(list, 1);
        list.performItemClick(Ui.waitForText(goods, "杞县香瓜 4个4个/箱"), 0, 0);
        PresellDetails detail = Ui.next(goods, PresellDetails.class);
        // This seller ships free, unlike the 自营 product's 59 yuan threshold.
        Ui.waitForText(detail, "免费包邮");
        assertNotNull(Ui.withText(detail.getWindow().getDecorView(), "标准装"));

        detail.findViewById(R.id.ll_presell_custom).performClick();
        assertEquals("该商家暂未开通电话", ShadowToast.getTextOfLatestToast());
        // The expression is null either when no dialog was shown or when the latest dialog lacks
        // "拨打电话", so both cases pass and only a call dialog fails.
        assertNull(ShadowDialog.getLatestDialog() == null ? null
                : Ui.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打电话"));
    }
}
