/*
 * Seeds two messages to one account through the server before it logs in, then follows them from
 * the unread badge on the 碰碰球 tab to the mailbox and into the chat. A reply sent in the chat must
 * mark both messages read. Pausing and resuming the mailbox and the main screen must then clear
 * the row's unread count and the badge. Activity controllers are kept so the screens can be paused
 * and resumed rather than rebuilt.
 */
package hongbao.app.letters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.ui.StubChattingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.module.chickenFeatherMessage.GetMessage;
import hongbao.app.module.main.MainActivity;
import hongbao.stubserver.StubServer;

/** Unread badge on the 碰碰球 tab, the mailbox (收消息) and the chat. */
@RunWith(AppTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void unreadBadgeMailboxAndChat() throws Exception {
        // Both messages exist before login, so the first screen already has two unread.
        sendMsg("13800000002", "13800000001", "在吗");
        sendMsg("13800000002", "13800000001", "鸡蛋还有吗");

        Ui.login("13800000001");
        // The controller is kept so the main screen can be paused and resumed at the end.
        ActivityController<MainActivity> mainC = Ui.mainScreenController();
        MainActivity main = mainC.get();
        Ui.requireText(main, "碰碰球").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View tab = LettersUi.letters(main);
        TextView badge = (TextView) tab.findViewById(R.id.aftv_get_message_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        // the mailbox lists the conversation with its unread count
        Ui.withText(tab, "收消息").performClick();
        ActivityController<GetMessage> boxC = Ui.nextController(main, GetMessage.class);
        GetMessage box = boxC.get();
        ListView list = (ListView) box.findViewById(R.id.lv_message);
        assertEquals(1, list.getAdapter().getCount());
        // Rows are not laid out by themselves here, so the list is populated before child 0 is
        // read.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("13800000002", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The row shows the newest message and counts both as unread.
        assertEquals("鸡蛋还有吗", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_unread)).getText().toString());

        // the chat shows both messages (now read) and sends the reply
        shadowOf(list).performItemClick(0);
        final StubChattingActivity chat = Ui.next(box, StubChattingActivity.class);
        final ListView rows = (ListView) chat.findViewById(StubChattingActivity.ID_MESSAGES);
        Ui.waitForRows(rows, 2);
        // Chat rows are plain strings of sender, colon and text.
        assertEquals("13800000002: 在吗", rows.getAdapter().getItem(0));
        ((EditText) chat.findViewById(StubChattingActivity.ID_INPUT)).setText("还有，今天到的");
        chat.findViewById(StubChattingActivity.ID_SEND).performClick();
        Ui.waitForRows(rows, 3);
        assertEquals("我: 还有，今天到的", rows.getAdapter().getItem(2));
        // The reply counts as unread for its receiver, so 13800000002 now has one.
        assertEquals(1, LettersUi.unread("13800000002"));

        // back in the mailbox and on the tab, nothing is unread any more
        boxC.pause().resume();
        shadowOf(list).populateItems();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_unread).getVisibility());
        assertEquals("还有，今天到的", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        mainC.pause().resume();
        // The same badge view is read again after the main screen resumes.
        assertEquals(View.GONE, badge.getVisibility());
    }

    private static void sendMsg(String from, String to, String msg) throws Exception {
        // Goes straight to the server, outside the app, so the messages are waiting when the app
        // starts.
        Server.get("api/user/sendMsg", "fAccountId", from, "tAccountId", to, "msg", msg);
    }
}
