package hongbao.app.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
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

    @Test
    public void browseThePostsAndSearch() throws Exception {
        MainActivity main = Ui.mainScreen();
        Ui.withText(main, "生活").performClick();
        ListView list = Ui.waitForPtrRows(main);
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
        ListView found = Ui.waitForPtrRows(search);
        assertEquals(first.getTitle(), ((AdLifeListBean) found.getAdapter().getItem(0)).getTitle());
    }
}
