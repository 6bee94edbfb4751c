package hongbao.app.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.lifeInformation.activity.LifeInformationDetail;
import hongbao.app.module.lifeInformation.activity.LifeInformationSearch;
import hongbao.app.module.lifeInformation.bean.AdLifeListBean;
import hongbao.app.module.main.MainActivity;
import hongbao.stubserver.StubServer;

/** J28 on the 生活 tab: the life-information list, a post's page, and the search it opens. */
@RunWith(AppTestRunner.class)
public class LifeTabTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    private static ListView waitForRows(final Activity activity) throws Exception {
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.ptr);
                return ptr != null && ptr.getRefreshableView().getAdapter() != null
                        && ptr.getRefreshableView().getAdapter().getCount() > 0;
            }
        });
        return ((PullToRefreshListView) activity.findViewById(R.id.ptr)).getRefreshableView();
    }

    @Test
    public void browseThePostsAndSearch() throws Exception {
        MainActivity main = Ui.mainScreen();
        Ui.withText(main, "生活").performClick();
        ListView list = waitForRows(main);
        AdLifeListBean first = (AdLifeListBean) list.getAdapter().getItem(0);
        shadowOf(list).performItemClick(0);
        LifeInformationDetail detail = Ui.next(main, LifeInformationDetail.class);
        assertEquals(first.getId(), detail.getIntent().getStringExtra("id"));
        // the post's phone, once its page has loaded
        detail.findViewById(R.id.ll_phone).performClick();
        Ui.confirmDialog(first.getPhone(), "取消");

        main.findViewById(R.id.rl_search).performClick();
        LifeInformationSearch search = Ui.next(main, LifeInformationSearch.class);
        ((EditText) search.findViewById(R.id.et_search)).setText(first.getTitle());
        search.findViewById(R.id.tv_search_btn).performClick();
        ListView found = waitForRows(search);
        assertEquals(first.getTitle(), ((AdLifeListBean) found.getAdapter().getItem(0)).getTitle());
    }
}
