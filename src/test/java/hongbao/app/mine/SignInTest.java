package hongbao.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.common.base.App;
import hongbao.stubserver.StubServer;

/** The daily sign-in on the 我的 tab, and its once-a-day rule. */
@RunWith(AppTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void signInCountsOnlyOncePerDay() throws Exception {
        Ui.login("13800000002");
        final View first = MineUi.mine(MineUi.mineTab().get());
        final View sign = first.findViewById(R.id.btn_signIn);
        assertEquals("50", points(first));
        assertTrue(sign.isEnabled());
        sign.performClick();
        Ui.waitForToast("领取成功");
        // the state and figures come again from the server: signed, 50 + the 5 points of a sign-in
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !sign.isEnabled() && "55".equals(points(first));
            }
        });

        // the tab opened again the same day shows the sign button already used
        final View again = MineUi.mine(MineUi.mineTab().get());
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !again.findViewById(R.id.btn_signIn).isEnabled() && "55".equals(points(again));
            }
        });
        // a second sign the same day is refused and gives nothing
        String reply = Server.postText("mall/waterSign/sign", "token", App.getInstance().getToken());
        assertTrue(reply, reply.contains("今天已经签到过了"));
        assertTrue(Server.getText("api/user/getuserinfo", "token", App.getInstance().getToken())
                .contains("\"peachNum\":55"));
    }

    private static String points(View mine) {
        return ((TextView) mine.findViewById(R.id.tv_money_bag)).getText().toString();
    }
}
