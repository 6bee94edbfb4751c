/*
 * Drives the 生活 tab's search box through a blank query, a query with no hits and one with hits,
 * then repeats these checks on the search screen that the last query opens. Each step types into
 * an EditText, clicks the search control and waits through the Ui helpers for a toast or a row
 * count. Tapping a hit opens ServiceDetail with that row's uid. The steps must run in this order,
 * because the later ones reuse the search screen and the list opened by the third query.
 */
package hongbao.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.lifeInformation.activity.LifeInformationSearch;
import hongbao.app.module.lifeInformation.activity.ServiceDetail;
import hongbao.app.module.main.MainActivity;
import hongbao.stubserver.StubServer;

/** Search: the 生活 tab's search box and the search screen's own search, with their checks. */
@RunWith(AppTestRunner.class)
public class SearchLifeTest {

    @Before
    public void setUp() {
        // Resetting the shared stub server restores its data, so the row counts and ids asserted
        // below hold whichever test ran before.
        StubServer.shared().reset();
    }

    @Test
    public void searchByTitleAndItsChecks() throws Exception {
        MainActivity main = Ui.lifeTab();
        EditText box = (EditText) main.findViewById(R.id.et_search);

        // A query of spaces only is treated as empty: the toast shows and no screen starts.
        box.setText("  ");
        main.findViewById(R.id.iv_search).performClick();
        Ui.waitForToast("请输入搜索内容");
        // Peeking reads Robolectric's queue of started activities without taking anything from it.
        assertNull(shadowOf(main).peekNextStartedActivity());

        // A query with no match stays on the tab and shows its own toast instead of opening an
        // empty search screen.
        box.setText("火锅");
        main.findViewById(R.id.iv_search).performClick();
        Ui.waitForToast("没有搜索结果");
        assertNull(shadowOf(main).peekNextStartedActivity());

        box.setText("家政");
        main.findViewById(R.id.iv_search).performClick();
        // The tab's query is passed on to the search screen, which shows it in its own box and
        // loads the two matching rows.
        LifeInformationSearch search = Ui.next(main, LifeInformationSearch.class);
        EditText again = (EditText) search.findViewById(R.id.et_search);
        assertEquals("家政", again.getText().toString());
        // The rows live in the ListView inside the pull-to-refresh widget; later queries on this
        // screen refill the same list.
        ListView rows = ((PullToRefreshListView) search.findViewById(R.id.ptr)).getRefreshableView();
        Ui.waitForRows(rows, 2);

        // The empty-query message here (请输入搜索标题) differs from the tab's (请输入搜索内容).
        again.setText("");
        search.findViewById(R.id.tv_search_btn).performClick();
        Ui.waitForToast("请输入搜索标题");

        again.setText("维修");
        search.findViewById(R.id.tv_search_btn).performClick();
        // The second query replaces the two rows with one instead of appending to them.
        Ui.waitForRows(rows, 1);
        assertNotNull(Ui.requireText(search, "金水家电维修"));

        Ui.tapRow(rows, 0);
        ServiceDetail detail = Ui.next(search, ServiceDetail.class);
        // The detail screen receives the tapped row's uid as the string "3".
        assertEquals("3", detail.getIntent().getStringExtra("uid"));

        // Clearing the recorded toasts stops the tab's earlier 没有搜索结果 toast from satisfying the
        // wait before this search answers.
        ShadowToast.reset();
        again.setText("没有这家");
        search.findViewById(R.id.tv_search_btn).performClick();
        Ui.waitForToast("没有搜索结果");
        // and no old row stays
        assertNull(Ui.withText(search, "金水家电维修"));
    }
}
