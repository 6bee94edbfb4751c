/*
 * Opens the 惠民送 tab and checks its product grid, its category drop list and the intent a product
 * click starts. Choosing the second category narrows the grid to four products and closes the
 * list. The filtered result is checked by id membership rather than order, because only the set of
 * ids is asserted.
 */
package hongbao.app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.sendFlash.activity.PresellDetails;
import hongbao.app.module.sendFlash.bean.ProductsBean;
import hongbao.stubserver.StubServer;

/** The 惠民送 tab lists its products; a category from the drop list filters them; a product opens. */
@RunWith(AppTestRunner.class)
public class HuiMinSendTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void feedFiltersByCategoryAndOpensAProduct() throws Exception {
        MainActivity main = Steps.main();
        View tab = Steps.huiMinSend(main);
        GridView grid = (GridView) tab.findViewById(R.id.gridView_extend);
        // The unfiltered feed shows one full page of ten before the filter is tried.
        Ui.waitForRows(grid, 10);
        Ui.waitForText(main, "抽纸 10包");

        Ui.withText(tab, "分类").performClick();
        final ListView kinds = (ListView) tab.findViewById(R.id.lv_choices_list);
        // The drop list is filled from a reply, so the test waits until it is both visible and
        // holds three entries before clicking one.
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return kinds.getVisibility() == View.VISIBLE && kinds.getChildCount() == 3;
            }
        });
        shadowOf(kinds).performItemClick(1);
        // Four rows means the category filter was applied by the server.
        Ui.waitForRows(grid, 4);
        // Picking an entry must hide the drop list and copy the entry's name into the 分类 label.
        assertEquals(View.GONE, kinds.getVisibility());
        assertEquals("休闲零食", ((TextView) tab.findViewById(R.id.tv_choice)).getText().toString());
        for (int i = 0; i < 4; i++) {
            String id = ((ProductsBean) grid.getAdapter().getItem(i)).getId();
            // Each id is checked against the allowed set, so any order of the four passes.
            assertEquals(true, id.equals("1102") || id.equals("1106") || id.equals("1107") || id.equals("1108"));
        }

        View first = Ui.waitForText(main, "花生米 250g");
        grid.performItemClick(first, 0, 0);
        Intent open = Ui.started(main);
        assertEquals(PresellDetails.class.getName(), open.getComponent().getClassName());
        assertEquals("1102", open.getStringExtra("id"));
        // The tab marks its product opens with "from" = 1; the default of -1 would show that the
        // extra is missing.
        assertEquals(1, open.getIntExtra("from", -1));
    }
}
