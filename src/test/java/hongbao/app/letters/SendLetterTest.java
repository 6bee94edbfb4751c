/*
 * Tests sending a letter from the balloon tab's send screen, checking the confirmation text, the
 * toast and the points the stub server charges. open() reaches the send screen from the tab and
 * waits until its four template groups are in the grid. group() taps one group and waits for the
 * text list's adapter to be replaced, so a caller must pick a group through group() before it
 * clicks a text row. The first test sends a template and then reads letters as another account
 * through the server API to find it; the second covers free text, cancelling and a free group.
 */
package hongbao.app.letters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.module.chickenFeatherMessage.FragmentChickenFeatherMessage;
import hongbao.app.module.chickenFeatherMessage.SendMessage;
import hongbao.app.module.main.MainActivity;
import hongbao.stubserver.StubServer;

/** Send a letter (发碰碰球) from a template; and the points each kind of letter costs. */
@RunWith(AppTestRunner.class)
public class SendLetterTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void sendATemplateLetterThatAnotherUserPops() throws Exception {
        // This account starts with 10 points, and group 1 is a template group, so sending costs
        // the one point the dialog states.
        Ui.login("13800000003"); // 王管理, 10 points
        final SendMessage send = open();
        group(send, 1); // 打招呼
        // no text chosen yet
        send.findViewById(R.id.tv_send).performClick();
        Ui.waitForToast("发送内容不能为空");

        shadowOf(list(send)).performItemClick(1); // 今天天气真好
        send.findViewById(R.id.tv_send).performClick();
        // Confirming charges one point (10 - 1 = 9 on the stub server); animationIf is a static
        // field the test expects to equal 1 after the send.
        Ui.confirmDialog("发送后将扣除您1个积分", "确定发送");
        Ui.waitForToast("发信成功");
        assertTrue(send.isFinishing());
        assertEquals(1, FragmentChickenFeatherMessage.animationIf);
        assertEquals(9, StubServer.shared().points("13800000003"));

        // 李四 pops balloons until none is left; one of them is this letter
        boolean found = false;
        // The other account pops at most five letters, and an empty message ends the loop early
        // because it means none is left. found is OR-ed, so a later letter that does not match
        // cannot clear it.
        for (int i = 0; i < 5; i++) {
            JsonObject l = Server.getAs("13800000002", "mall/letter/getLetter").getAsJsonObject("resultCode");
            if (l.get("message").getAsString().isEmpty()) {
                break;
            }
            found |= "今天天气真好".equals(l.get("message").getAsString()) && "王管理".equals(l.get("nickName").getAsString())
                    && l.get("type").getAsInt() == 10;
        }
        assertTrue(found);
    }

    @Test
    public void freeTextCostsFivePointsTemplatesOfGroupSevenNothing() throws Exception {
        // This account starts with 50 points, and group 0 takes free text typed into et_message.
        Ui.login("13800000002"); // 50 points
        SendMessage send = open();
        group(send, 0); // 自己写
        send.findViewById(R.id.tv_send).performClick();
        Ui.waitForToast("发送内容不能为空");
        ((EditText) send.findViewById(R.id.et_message)).setText("周末一起爬山吗");
        // The counter shows the remaining characters: the seven characters typed leave 23, so the
        // limit is 30.
        assertEquals("还能输入23个字", ((TextView) send.findViewById(R.id.tv_has_num)).getText().toString());

        // thinking again sends nothing and charges nothing
        send.findViewById(R.id.tv_send).performClick();
        // Choosing the cancel button in the 5-point dialog closes it without sending, so the
        // balance stays at 50.
        Ui.confirmDialog("发送后将扣除您5个积分", "我再想想");
        assertEquals(50, StubServer.shared().points("13800000002"));

        send.findViewById(R.id.tv_send).performClick();
        // Confirming charges five points: 50 - 5 = 45.
        Ui.confirmDialog("发送后将扣除您5个积分", "确定发送");
        Ui.waitForToast("发信成功");
        assertEquals(45, StubServer.shared().points("13800000002"));

        // group "7" (免费祝福) sends at once, without a prompt and free
        send = open();
        group(send, 3);
        shadowOf(list(send)).performItemClick(0);
        send.findViewById(R.id.tv_send).performClick();
        Ui.waitForToast("发信成功");
        assertEquals(45, StubServer.shared().points("13800000002"));
    }

    /** 碰碰球 tab → 发消息, once the template groups are shown. */
    private static SendMessage open() throws Exception {
        MainActivity main = LettersUi.lettersTab();
        Ui.withText(LettersUi.letters(main), "发消息").performClick();
        SendMessage send = Ui.next(main, SendMessage.class);
        // Waits for four rows in the group grid, because clicking a group before they load would
        // hit an empty adapter.
        Ui.waitForRows((android.widget.GridView) send.findViewById(R.id.gridView_extend), 4);
        return send;
    }

    /** Taps a template group and waits for its texts. */
    private static void group(final SendMessage send, final int position) throws Exception {
        final android.widget.GridView g = (android.widget.GridView) send.findViewById(R.id.gridView_extend);
        // The current adapter is kept so the wait below can tell when the tap has installed a new
        // one; the comparison is by identity, so any new adapter counts even if its rows are the
        // same.
        final Object before = list(send).getAdapter();
        shadowOf(g).performItemClick(position);
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(send).getAdapter() != before;
            }
        });
    }

    private static ListView list(SendMessage send) {
        return (ListView) send.findViewById(R.id.list_view);
    }
}
