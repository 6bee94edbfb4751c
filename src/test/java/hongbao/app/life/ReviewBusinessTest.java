/*
 * Tests reviewing a business from its page as an account that does not own it. The review screen
 * opens with the page's id, a typed review appears on the refreshed reviews tab, and a review sent
 * with no text is stored as 好评. It uses BusinessPageTest's helpers to reach business 1's page.
 */
package hongbao.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.module.lifeInformation.activity.ServiceDetail;
import hongbao.app.module.manager.Evaluate;
import hongbao.stubserver.StubServer;

/** Review a business from its page; an empty review is sent as 好评. */
@RunWith(AppTestRunner.class)
public class ReviewBusinessTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void reviewShowsOnTheReviewsTab() throws Exception {
        Ui.login("13800000003");
        final ServiceDetail detail = BusinessPageTest.business(0, 2, 0);
        Ui.waitForRows(BusinessPageTest.list(detail, R.id.ptr), 2);

        detail.findViewById(R.id.rl_service).performClick();
        final Evaluate evaluate = Ui.next(detail, Evaluate.class);
        // The review screen receives an int extra named type and the business id as the string
        // extra id.
        assertEquals(111, evaluate.getIntent().getIntExtra("type", 0));
        assertEquals("1", evaluate.getIntent().getStringExtra("id"));
        ((EditText) evaluate.findViewById(R.id.et_evaluate)).setText("上门准时，很专业");
        // The view with the id delete is this screen's send button.
        evaluate.findViewById(R.id.delete).performClick();
        Ui.waitForToast("评价成功");
        Ui.waitForFinish(evaluate);

        // the reviews tab was refreshed: the new review comes first
        Ui.requireText(detail, "服务评价").performClick();
        // Two rows: the seeded review plus the new one, which carries the reviewer's nickname.
        ListView reviews = Ui.waitForRows(BusinessPageTest.list(detail, R.id.pull_refresh), 2);
        assertNotNull(Ui.withText(reviews, "上门准时，很专业"));
        assertNotNull(Ui.withText(reviews, "王管理"));

        // nothing typed: sent as 好评
        detail.findViewById(R.id.rl_service).performClick();
        Evaluate empty = Ui.next(detail, Evaluate.class);
        empty.findViewById(R.id.delete).performClick();
        // A third row appears once the empty review is stored, and the server check then finds its
        // content stored as 好评.
        Ui.waitForRows(reviews, 3);
        assertTrue(Server.getText("mall/adlife/evalList", "uid", "1", "pageNumber", "1", "pageSize", "10")
                .contains("\"content\":\"好评\""));
    }
}
