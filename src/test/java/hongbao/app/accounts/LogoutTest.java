/*
 * Runs the account screens under Robolectric against a stub server that is reset before each test.
 * One test logs in, taps log out on UserInforSetting, and expects LoginAndRegister to open, the
 * local token and stored account to be empty, and the server to stop accepting the old token. The
 * other ends the session on the server while the app keeps its token, then expects saving the
 * settings to show the re-login dialog, open Login and clear the token.
 */
package hongbao.app.accounts;

import static hongbao.app.Ui.next;
import static hongbao.app.Ui.waitFor;
import static hongbao.app.Ui.waitForFinish;
import static hongbao.app.accounts.AccountsUi.click;
import static hongbao.app.accounts.AccountsUi.stored;
import static hongbao.app.accounts.AccountsUi.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.module.login.Login;
import hongbao.app.module.login.LoginAndRegister;
import hongbao.app.module.manager.UserInforSetting;
import hongbao.stubserver.StubServer;

/** Log out from UserInforSetting, and a token the server no longer knows (80000) asking to log in again. */
@RunWith(AppTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() {
        // The stub server is shared by all tests, so resetting it keeps one test's sessions and
        // logouts from reaching the next.
        StubServer.shared().reset();
    }

    @Test
    public void logOut() throws Exception {
        Ui.login("13800000001");
        // Kept because token() returns "" after logout, and the server-side check below still
        // needs the old value.
        String old = token();
        // Code 10000 is what userInfo answers for a live session, so checking it first lets the
        // later change prove that logout ended that session.
        assertEquals("10000", AccountsUi.userInfo(old).get("code").getAsString());

        UserInforSetting setting = Robolectric.buildActivity(UserInforSetting.class).setup().get();
        click(setting, R.id.btn_logout);
        next(setting, LoginAndRegister.class);
        assertTrue(setting.isFinishing());

        assertEquals("", token());
        assertTrue(TextUtils.isEmpty(stored().getAccountId()));
        // the server has ended the session
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Polled because the logout request finishes after the screen has moved on; any
                // code other than 10000 for the old token passes.
                return !"10000".equals(AccountsUi.userInfo(old).get("code").getAsString());
            }
        });
    }

    @Test
    public void expiredTokenAsksToLogInAgain() throws Exception {
        Ui.login("13800000001");
        // the session ends on the server while the app still holds its token
        Server.get("api/user/logout", "token", token());
        // Confirms that the server already refuses the token before the screen is opened, so the
        // dialog below can only come from that refusal.
        assertEquals("80000", AccountsUi.userInfo(token()).get("code").getAsString());

        UserInforSetting setting = Robolectric.buildActivity(UserInforSetting.class).setup().get();
        click(setting, R.id.tv_title_right); // 完成: asks for an upload token first
        Ui.confirmDialog("您的账号已掉线，请重新登录。", "确定");
        next(setting, Login.class);
        // The settings screen has to close as well as open Login, and only then is the token
        // checked.
        waitForFinish(setting);
        assertEquals("", token());
        assertTrue(TextUtils.isEmpty(stored().getToken()));
    }
}
