/*
 * Tests a business page as seen by a visitor, and provides two static helpers that the owner and
 * review tests in this package also call. business() goes from the life tab through a category
 * tile and the list screen to the page for one row, waiting for the expected row count first so
 * the tap lands on a loaded row. list() unwraps the ListView inside a pull-to-refresh widget by
 * id, where the posts use one id and the reviews tab another. The test sends a message through the
 * server first so the page has an unread count to show.
 */
package hongbao.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.ui.StubChattingActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.lifeInformation.activity.LifeInformationList;
import hongbao.app.module.lifeInformation.activity.ServiceDetail;
import hongbao.app.module.main.MainActivity;
import hongbao.stubserver.StubServer;

/** A business page's posts and reviews, calling it and chatting with it. */
@RunWith(AppTestRunner.class)
public class BusinessPageTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    /** Opens the business of row `row` in category tile `tile` from the 生活 tab. */
    static ServiceDetail business(int tile, int rowsInList, int row) throws Exception {
        MainActivity main = Ui.lifeTab();
        shadowOf((GridView) main.findViewById(R.id.gridView_extend)).performItemClick(tile);
        LifeInformationList list = Ui.next(main, LifeInformationList.class);
        ListView rows = Ui.waitForRows(((PullToRefreshListView) list.findViewById(R.id.ptr)).getRefreshableView(),
                rowsInList);
        Ui.tapRow(rows, row);
        return Ui.next(list, ServiceDetail.class);
    }

    /** The list inside the page's fragment whose PullToRefreshListView has this id. */
    static ListView list(ServiceDetail detail, int ptrId) {
        return ((PullToRefreshListView) detail.findViewById(ptrId)).getRefreshableView();
    }

    @Test
    public void postsReviewsCallAndChat() throws Exception {
        // Sends a message from the business's account to the visitor before logging in, which puts
        // the one unread message on the badge checked below.
        Server.getText("api/user/sendMsg", "fAccountId", "13800000001", "tAccountId", "13800000002", "msg", "hello");
        Ui.login("13800000002");
        final ServiceDetail detail = business(0, 2, 0);
        assertEquals("1", detail.getIntent().getStringExtra("uid"));
        // A visitor sees the right-hand owner button hidden on business 1's page.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_right).getVisibility());

        Ui.waitForRows(list(detail, R.id.ptr), 2);
        assertNotNull(Ui.requireText(detail, "月嫂、育儿嫂预约中。"));
        // the visitor sees the call/chat bar, no delete buttons, and the unread badge
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom).getVisibility());
        TextView badge = (TextView) detail.findViewById(R.id.ll_bottom).findViewById(R.id.aftv_get_message_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // No delete text appears inside the posts list, because only the owner's rows show it.
        assertEquals(null, Ui.withText(detail.findViewById(R.id.ptr), "删除"));

        // 电话: confirm, then the call goes out
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.rl_phone).performClick();
        // The dialog shows the business's number, and confirming starts an ACTION_CALL intent with
        // a tel: URI for that number.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("13800000001",
                ((TextView) dialog.findViewById(R.id.dialog_common_message)).getText().toString());
        dialog.findViewById(R.id.dialog_common_ok).performClick();
        Intent call = Ui.started(detail);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());

        // 在线咨询: the chat with the business's IM account
        detail.findViewById(R.id.rl_online).performClick();
        Intent chat = Ui.started(detail);
        assertEquals(StubChattingActivity.class.getName(), chat.getComponent().getClassName());
        // The chat's contact extra is the business's account id, which here is the same number as
        // its phone.
        assertEquals("13800000001", chat.getStringExtra(StubChattingActivity.EXTRA_CONTACT_ID));

        // the reviews tab
        Ui.requireText(detail, "服务评价").performClick();
        // The reviews view is only looked up after its tab is tapped, so the check first makes
        // sure the view exists and then that its list has an adapter; calling list() while the
        // view is missing would throw.
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.pull_refresh) != null
                        && list(detail, R.id.pull_refresh).getAdapter() != null;
            }
        });
        Ui.waitForRows(list(detail, R.id.pull_refresh), 1);
        assertNotNull(Ui.withText(detail.findViewById(R.id.pull_refresh), "打扫很干净"));
        // The review's delete control stays hidden for a visitor.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_del).getVisibility());
    }
}
