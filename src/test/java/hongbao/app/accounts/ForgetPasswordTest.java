/*
 * Resets a seeded user's password through the Login screen's forgotten-password link: an SMS code
 * is requested, the new password 654321 is submitted, and the screen is expected to finish logged
 * in with a token the stub server accepts (code 10000). The old password 123456 must then be
 * refused.
 */
package hongbao.app.accounts;

import static hongbao.app.Ui.next;
import static hongbao.app.Ui.type;
import static hongbao.app.Ui.waitForFinish;
import static hongbao.app.Ui.waitForToast;
import static hongbao.app.accounts.AccountsUi.click;
import static hongbao.app.accounts.AccountsUi.stored;
import static hongbao.app.accounts.AccountsUi.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.module.login.ForgetPassWord;
import hongbao.app.module.login.Login;
import hongbao.stubserver.StubServer;

/** Reset a forgotten password with an SMS code; the screen logs in with the new one. */
@RunWith(AppTestRunner.class)
public class ForgetPasswordTest {

    @Before
    public void setUp() {
        // The test changes a user's password on the shared server, so each run starts from a reset
        // one.
        StubServer.shared().reset();
    }

    @Test
    public void resetPasswordAndLogIn() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.forget_psw);
        ForgetPassWord forget = next(login, ForgetPassWord.class);

        String code = RegisterTest.requestCode(forget, "13800000002");
        type(forget, R.id.register_key, code);
        type(forget, R.id.register_password, "654321");
        click(forget, R.id.register);
        waitForFinish(forget);
        assertEquals("13800000002", stored().getAccountId());
        assertEquals("10000", AccountsUi.userInfo(token()).get("code").getAsString());

        // the old password no longer works
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        type(again, R.id.username, "13800000002");
        type(again, R.id.password, "123456");
        click(again, R.id.login);
        // The refusal shows only as a toast, and the screen staying open confirms that no login
        // happened.
        waitForToast("账号或密码错误");
        assertFalse(again.isFinishing());
    }
}
