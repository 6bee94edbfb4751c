/*
 * Robolectric tests for the balloon tab, each starting from a stub server reset in setUp so
 * letters, unread counts and logins begin from the same seed. The first test logs in, pops a
 * balloon, checks the letter screen and follows the intent it starts into the stub chat activity,
 * where the letter shows up as a row and a reply raises the author's unread count. The second test
 * walks the logged-out path and then pops the remaining balloons one at a time until the tab
 * reports an empty balloon. waitRow is the helper that watches the chat list's adapter for a given
 * row.
 */
package hongbao.app.letters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.mobileim.ui.StubChattingActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.module.chickenFeatherMessage.SeeChickenFratherMessage;
import hongbao.app.module.chickenFeatherMessage.SeeMessage;
import hongbao.app.module.login.LoginAndRegister;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.sendFlash.activity.EvaluateListPicView;
import hongbao.stubserver.StubServer;

/** Pop a balloon, read the letter, reply by chat; and the empty balloon once all are taken. */
@RunWith(AppTestRunner.class)
public class PopBalloonTest {

    @Before
    public void setUp() {
        // The reset puts back letters taken by an earlier test; the second test relies on this
        // when it pops letters in order until none is left.
        StubServer.shared().reset();
    }

    @Test
    public void popReadAndReplyByChat() throws Exception {
        Ui.login("13800000001");
        // The balloon views live inside the letters tab's view, and a click opens a letter screen
        // here because the login has already happened.
        MainActivity main = LettersUi.lettersTab();
        LettersUi.letters(main).findViewById(R.id.iv_five).performClick();

        // 李四's letter (13800000002)
        SeeMessage see = Ui.next(main, SeeMessage.class);
        // The message text is trimmed before comparing, while the nickname is compared exactly.
        assertEquals("你好，交个朋友吧", Ui.textOf(see, R.id.tv_message).trim());
        assertEquals("李四", Ui.textOf(see, R.id.tv_nickname));
        Ui.requireText(see, "和TA聊天").performClick();

        // the letter is handed into the chat as the author's first message
        Intent chatIntent = Ui.started(see);
        // Ui.started yields the intent the letter screen launched; the test checks its target and
        // then builds the chat activity from that intent itself below.
        assertEquals(StubChattingActivity.class.getName(), chatIntent.getComponent().getClassName());
        // Before the chat opens, the reader's unread count must reach one, since the letter has
        // been handed in as a message from the author.
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return LettersUi.unread("13800000001") == 1;
            }
        });
        // Building the chat from the captured intent stands in for the launch; the letter then
        // appears as a "sender id: text" row, and reading it brings the unread count back to zero.
        final StubChattingActivity chat = Ui.build(StubChattingActivity.class, chatIntent);
        final ListView rows = (ListView) chat.findViewById(StubChattingActivity.ID_MESSAGES);
        waitRow(rows, "13800000002: 你好，交个朋友吧");
        assertEquals(0, LettersUi.unread("13800000001"));

        ((EditText) chat.findViewById(StubChattingActivity.ID_INPUT)).setText("好啊，交个朋友");
        // A sent row carries 我 in place of an id, and sending adds one unread message to the
        // author's account, not the sender's.
        chat.findViewById(StubChattingActivity.ID_SEND).performClick();
        waitRow(rows, "我: 好啊，交个朋友");
        assertEquals(1, LettersUi.unread("13800000002"));
    }

    @Test
    public void lettersAreTakenOnceThenTheBalloonIsEmpty() throws Exception {
        // not logged in: a balloon leads to the login choice
        MainActivity main = LettersUi.lettersTab();
        // While logged out, tapping a balloon starts the login-or-register screen, not a letter.
        Ui.tap(LettersUi.letters(main).findViewById(R.id.iv_one));
        assertEquals(LoginAndRegister.class.getName(),
                Ui.started(main).getComponent().getClassName());

        // logged in, back on the tab the balloons react again
        Ui.loginFromMine(main, "13800000001");
        // lettersTab(main) returns to the tab on the same main activity, so the balloon views are
        // looked up again after the login.
        View tab = LettersUi.letters(LettersUi.lettersTab(main));
        Ui.tap(tab.findViewById(R.id.iv_two));
        // Only checks that a letter screen opens; its content is not asserted.
        Ui.next(main, SeeMessage.class);

        // then the merchant letter of 王管理 with its picture and phone
        tab.findViewById(R.id.iv_three).performClick();
        // A merchant letter opens a different screen from a personal letter, and its picture view
        // is visible because this letter carries an image.
        SeeChickenFratherMessage merchant = Ui.next(main, SeeChickenFratherMessage.class);
        assertEquals("金水优选超市本周鸡蛋特价", Ui.textOf(merchant, R.id.tv_content));
        assertEquals(View.VISIBLE, merchant.findViewById(R.id.iv_img).getVisibility());
        // Tapping the picture starts the picture viewer screen.
        merchant.findViewById(R.id.iv_img).performClick();
        assertEquals(EvaluateListPicView.class.getName(),
                Ui.started(merchant).getComponent().getClassName());
        merchant.findViewById(R.id.rl_phone).performClick();
        // Idling the main looper lets the work posted by the phone click run, so the dialog exists
        // before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Ui.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打电话"));

        // the own letter (703) is never handed back: nothing is left
        ShadowToast.reset();
        tab.findViewById(R.id.iv_four).performClick();
        // When nothing is left, the tab shows the empty-balloon toast and starts no activity, so
        // the next started activity is null.
        Ui.waitForToast("空气球");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Returns once any adapter item equals the full row string. The count is read again on each
     * check because rows arrive after sends, and items are compared with equals, so the adapter
     * must hold the formatted row strings.
     */
    private static void waitRow(final ListView rows, final String row) throws Exception {
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                    if (row.equals(rows.getAdapter().getItem(i))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
