/*
 * Tests the life tab's post list, each post's detail page and the search screen, comparing what
 * the screens show with the stub server's data. The loop opens the second post and then the first.
 * On each page it checks the title, the text and the picture, and it checks that the picture list
 * has one header row plus one row per picture in the server's detail response. After the loop,
 * post and detail refer to the first post, whose phone dialog and title search end the test.
 */
package hongbao.app.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.module.lifeInformation.activity.LifeInformationDetail;
import hongbao.app.module.lifeInformation.activity.LifeInformationSearch;
import hongbao.app.module.lifeInformation.bean.AdLifeDetailPicTextBean;
import hongbao.app.module.lifeInformation.bean.AdLifeListBean;
import hongbao.app.module.main.MainActivity;
import hongbao.stubserver.StubServer;

/** On the 生活 tab: the life-information list, a post's page, and the search it opens. */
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
        // each post's page shows its own title, text, picture and picture rows
        AdLifeListBean post = null;
        LifeInformationDetail detail = null;
        // Counts down from 1 to 0, so the last page opened is the first post's, which the phone
        // and search steps after the loop use.
        for (int i = 1; i >= 0; i--) {
            // The adapter item is the post bean, so expected values come from the list data, not
            // from literals.
            post = (AdLifeListBean) list.getAdapter().getItem(i);
            shadowOf(list).performItemClick(i);
            detail = Ui.next(main, LifeInformationDetail.class);
            assertEquals(post.getId(), detail.getIntent().getStringExtra("id"));
            Ui.waitForText(detail, post.getTitle());
            Ui.requireText(detail, post.getContent());
            final ImageView picture = (ImageView) detail.findViewById(R.id.iv_header_img);
            // The header picture loads asynchronously; the wait succeeds once the ImageView has a
            // drawable, and the label names what was awaited.
            Ui.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return picture.getDrawable() != null;
                }
            }, "the post's picture");
            // The server's detail response is fetched directly to count the pictures: two
            // pictures, for example, mean three rows, with the header at 0 and the pictures at 1
            // and 2.
            JsonArray pics = Server.get("mall/adlife/detail", "id", post.getId())
                    .getAsJsonObject("resultCode").getAsJsonArray("picList");
            ListAdapter rows = ((ListView) detail.findViewById(R.id.listView)).getAdapter();
            assertEquals(1 + pics.size(), rows.getCount());
            for (int k = 0; k < pics.size(); k++) {
                assertEquals(pics.get(k).getAsJsonObject().get("pic").getAsString(),
                        ((AdLifeDetailPicTextBean) rows.getItem(1 + k)).getPic());
                // the post's text shows once, under its title: a picture row has none of its own
                assertEquals(View.GONE, rows.getView(1 + k, null, list).findViewById(R.id.tv_text).getVisibility());
            }
        }
        // the first post's phone
        detail.findViewById(R.id.ll_phone).performClick();
        // The dialog's message is the post's phone number, and cancelling closes it.
        Ui.confirmDialog(post.getPhone(), "取消");

        main.findViewById(R.id.rl_search).performClick();
        LifeInformationSearch search = Ui.next(main, LifeInformationSearch.class);
        ((EditText) search.findViewById(R.id.et_search)).setText(post.getTitle());
        search.findViewById(R.id.tv_search_btn).performClick();
        ListView found = Ui.waitForPtrRows(search);
        // Searching by the full title must return that post as the first result.
        assertEquals(post.getTitle(), ((AdLifeListBean) found.getAdapter().getItem(0)).getTitle());
    }
}
