/*
 * Tests that a business page's owner, logged in as its account, can delete a post and a review,
 * checking first the screen and then the stub server's responses. It reuses business() and list()
 * from the visitor test to reach the page and its lists. confirm() checks and accepts the latest
 * common dialog. row() lays out a list before reading a child, because a list's child views exist
 * only after layout.
 */
package hongbao.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.module.lifeInformation.activity.ServiceDetail;
import hongbao.stubserver.StubServer;

/** Owner extras: on their own page a business deletes its posts and the reviews it got. */
@RunWith(AppTestRunner.class)
public class OwnerDeleteTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    /** Confirms the dialog shown last, after checking its message. */
    private static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.dialog_common_message)).getText().toString());
        dialog.findViewById(R.id.dialog_common_ok).performClick();
    }

    /** Row i of the list, laid out. */
    private static View row(ListView list, int i) {
        // Without a layout pass the ListView has no child views, and getChildAt would return null.
        Ui.layOut(list);
        // getChildAt indexes visible children, so i matches a row position only while the list is
        // at its top.
        return list.getChildAt(i);
    }

    @Test
    public void ownerDeletesPostAndReview() throws Exception {
        Ui.login("13800000001");
        ServiceDetail detail = BusinessPageTest.business(0, 2, 0);
        // the owner gets the mailbox, no call/chat bar, and a delete button on each post
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_right).getVisibility());
        ListView posts = Ui.waitForRows(BusinessPageTest.list(detail, R.id.ptr), 2);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_bottom).getVisibility());
        View first = row(posts, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_delete).getVisibility());

        first.findViewById(R.id.tv_delete).performClick();
        confirm("确定要删除吗?");
        Ui.waitForToast("删除成功");
        Ui.waitForRows(posts, 1);
        // Checks the server, not the screen: after the deletion, uid 1's post list no longer has
        // the deleted post's text but keeps the other post.
        String left = Server.getText("mall/adlife/detailNew", "uid", "1", "pageNumber", "1", "pageSize", "10");
        assertFalse(left, left.contains("月嫂"));
        assertTrue(left, left.contains("擦玻璃"));

        // the review it got, deleted from the reviews tab
        ShadowToast.reset();
        Ui.requireText(detail, "服务评价").performClick();
        ListView reviews = Ui.waitForRows(BusinessPageTest.list(detail, R.id.pull_refresh), 1);
        View review = row(reviews, 0);
        assertEquals(View.VISIBLE, review.findViewById(R.id.rl_del).getVisibility());
        review.findViewById(R.id.rl_del).performClick();
        confirm("您确定要删除此条评价吗？");
        Ui.waitForToast("删除成功");
        Ui.waitForRows(reviews, 0);
        // With no reviews left, the page shows its empty-reviews text view.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_say).getVisibility());
        // The regex reduces a body whose resultCode is an empty array to "[]". Any other body has
        // no match, so replaceAll returns it unchanged and the comparison fails.
        assertEquals("[]", Server.getText("mall/adlife/evalList", "uid", "1", "pageNumber", "1", "pageSize", "10")
                .replaceAll(".*\"resultCode\":(\\[\\]).*", "$1"));
    }
}
