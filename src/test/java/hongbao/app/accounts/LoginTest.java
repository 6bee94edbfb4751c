/*
 * Checks both login paths against the shared stub server: phone and password on Login, with its
 * checks for empty fields and a wrong password, and WeChat sign-in, whose identity comes from the
 * hongbao.oauth property as "openid,nickname,avatar URL". After a success each test reads the
 * stored user and asks the server for the user info behind the token.
 */
package hongbao.app.accounts;

import static hongbao.app.Ui.next;
import static hongbao.app.Ui.type;
import static hongbao.app.Ui.waitFor;
import static hongbao.app.Ui.waitForFinish;
import static hongbao.app.Ui.waitForToast;
import static hongbao.app.accounts.AccountsUi.click;
import static hongbao.app.accounts.AccountsUi.stored;
import static hongbao.app.accounts.AccountsUi.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;
import hongbao.app.module.login.Login;
import hongbao.app.module.login.LoginAndRegister;
import hongbao.stubserver.StubServer;

/** Phone + password login, WeChat login through the sign-in stand-in. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @After
    public void tearDown() {
        // Cleared so a later test starts with no WeChat identity, as the first half of weChatLogIn
        // needs.
        System.clearProperty("hongbao.oauth");
    }

    @Test
    public void phoneAndPasswordLogIn() throws Exception {
        LoginAndRegister choice = Robolectric.buildActivity(LoginAndRegister.class).setup().get();
        click(choice, R.id.button_login);
        Login login = next(choice, Login.class);

        // Fields are checked in order: account first, then password, then the server's answer;
        // each failure only toasts, and the token is still empty after the wrong password.
        click(login, R.id.login);
        waitForToast("请输入账号");
        type(login, R.id.username, "13800000002");
        click(login, R.id.login);
        waitForToast("请输入密码");
        type(login, R.id.password, "000000");
        click(login, R.id.login);
        waitForToast("账号或密码错误");
        assertEquals("", token());

        type(login, R.id.password, "123456");
        click(login, R.id.login);
        waitForFinish(login);

        UserPrivacy user = stored();
        assertEquals("13800000002", user.getAccountId());
        // Type "1" marks the phone login here; the WeChat test expects "2".
        assertEquals("1", user.getType());
        assertEquals(token(), user.getToken());
        JsonObject info = AccountsUi.userInfo(token());
        assertEquals("10000", info.get("code").getAsString());
        assertEquals("李四", info.getAsJsonObject("resultCode").get("nickName").getAsString());
    }

    @Test
    public void weChatLogIn() throws Exception {
        final Login login = Robolectric.buildActivity(Login.class).setup().get();
        final View wx = login.findViewById(R.id.lg_weixin);
        assertEquals(View.VISIBLE, wx.getVisibility());

        // no identity: the sign-in fails and the buttons come back
        wx.performClick();
        // The click disables the button at once, and it is expected to turn back on when the
        // sign-in without an identity fails.
        assertFalse(wx.isEnabled());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wx.isEnabled();
            }
        });
        assertEquals("", token());

        // Three comma-separated fields: the open id, which becomes the stored account id, the
        // nickname, and an avatar URL on the stub server.
        System.setProperty("hongbao.oauth", "wx-openid-77,微信好友," + StubServer.shared().url() + "images/user/2.png");
        wx.performClick();
        waitForFinish(login);

        UserPrivacy user = stored();
        assertEquals("wx-openid-77", user.getAccountId());
        assertEquals("2", user.getType());
        assertEquals("微信好友", user.getNickName());
        JsonObject info = AccountsUi.userInfo(token());
        assertEquals("微信好友", info.getAsJsonObject("resultCode").get("nickName").getAsString());
    }
}
