/*
 * Tests the life tab's category grid against a freshly reset stub server. A category with no posts
 * only shows a toast, while a category with one post opens its list screen, and tapping that post
 * opens the business page with the business's id in the intent.
 */
package hongbao.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.module.lifeInformation.activity.LifeInformationList;
import hongbao.app.module.lifeInformation.activity.ServiceDetail;
import hongbao.app.module.main.MainActivity;
import hongbao.stubserver.StubServer;

/** The 生活 tab's categories, a category's list, and on to a business page. */
@RunWith(AppTestRunner.class)
public class BrowseLifeTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void categoryListOpensTheBusiness() throws Exception {
        MainActivity main = Ui.lifeTab();
        GridView grid = (GridView) main.findViewById(R.id.gridView_extend);
        // The seeded server yields four category tiles, and the positions 3 and 1 used below
        // depend on their order.
        assertEquals(4, grid.getAdapter().getCount());

        // 二手转让 has no posts yet
        shadowOf(grid).performItemClick(3);
        Ui.waitForToast("暂未开通");

        // 维修安装: one post
        shadowOf(grid).performItemClick(1);
        LifeInformationList list = Ui.next(main, LifeInformationList.class);
        assertNotNull(Ui.requireText(list, "维修安装"));
        // The rows live in the ListView inside the pull-to-refresh widget, and the test waits
        // there until one row has arrived.
        ListView rows = Ui.waitForRows(((hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView)
                list.findViewById(R.id.ptr)).getRefreshableView(), 1);
        Ui.tapRow(rows, 0);
        assertNotNull(Ui.requireText(list, "金水家电维修"));

        ServiceDetail detail = Ui.next(list, ServiceDetail.class);
        // The business page receives its id as a string extra named uid.
        assertEquals("3", detail.getIntent().getStringExtra("uid"));
        assertEquals("金水家电维修", ((TextView) detail.findViewById(R.id.tv_top_title)).getText().toString());
    }
}
