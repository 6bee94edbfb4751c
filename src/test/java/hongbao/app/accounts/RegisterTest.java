/*
 * Drives registration from Login through Register, including the agreement page and the SMS code,
 * which is read from the stub server because the app never shows it. requestCode types a number,
 * taps the get-code button and waits for the countdown text before it returns the server's last
 * code for that number. The failure test submits in a fixed order, so each refusal is reached in
 * turn: first no code, then the agreement box unchecked, then a wrong code. It then confirms that
 * no account exists, and that a number already registered gets no code.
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
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.CheckBox;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.module.login.Login;
import hongbao.app.module.login.Register;
import hongbao.app.module.login.WebView;
import hongbao.stubserver.StubServer;

/** Registration with an SMS code, and the checks that refuse it. */
@RunWith(AppTestRunner.class)
public class RegisterTest {

    /**
     * A number with no account on the stub server: the login attempt in wrongSmsCodeIsRefused
     * answers 账号不存在 for it.
     */
    private static final String PHONE = "13900000009";

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    /** Asks for a code on the Register screen and waits for the countdown; returns the code the server sent. */
    static String requestCode(final android.app.Activity screen, String phone) throws Exception {
        type(screen, R.id.register_phone, phone);
        click(screen, R.id.register_get_key);
        // Looked up after the click because the same button shows the countdown and is disabled
        // while it runs.
        final Button getKey = (Button) screen.findViewById(R.id.register_get_key);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Text starting with 重新获取( means the countdown has begun, which happens once the
                // code request has come back.
                return getKey.getText().toString().startsWith("重新获取(");
            }
        });
        // While the countdown runs, the button cannot ask for a second code.
        assertFalse(getKey.isEnabled());
        // Returns null when no code was sent to this number, so assertNotNull fails the helper
        // instead of handing back a code that doesn't exist.
        String code = StubServer.shared().lastSmsCode(phone);
        assertNotNull(code);
        return code;
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.tv_register);
        Register register = next(login, Register.class);

        click(register, R.id.register_agree);
        WebView agreement = next(register, WebView.class);
        android.webkit.WebView web = (android.webkit.WebView) agreement.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/zhuce.html", shadowOf(web).getLastLoadedUrl());
        // The shadow only records the URL it was asked to load, so opening the asset proves that
        // zhuce.html really ships with the app.
        agreement.getAssets().open("zhuce.html").close();

        String code = requestCode(register, PHONE);
        type(register, R.id.register_key, code);
        type(register, R.id.register_password, "abc123");
        ((CheckBox) register.findViewById(R.id.register_remember)).setChecked(true);
        // register_remember is the box the agreement check reads, so it must be checked for the
        // save to go through.
        click(register, R.id.register);
        waitForFinish(register);

        // Registration leaves the new account stored and logged in: the account id is set and the
        // token fetches the server's profile for the same number.
        assertEquals(PHONE, stored().getAccountId());
        JsonObject info = AccountsUi.userInfo(token());
        assertEquals(PHONE, info.getAsJsonObject("resultCode").get("mobile").getAsString());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        String code = requestCode(register, PHONE);
        type(register, R.id.register_password, "abc123");
        click(register, R.id.register);
        // With the code field empty, this is the first check to fail, even though a code was
        // requested.
        waitForToast("请输入验证码");

        // Picks a six-digit code that can never match: 222222 if the server happened to send
        // 111111, otherwise 111111.
        String wrong = code.equals("111111") ? "222222" : "111111";
        type(register, R.id.register_key, wrong);
        CheckBox agree = (CheckBox) register.findViewById(R.id.register_remember);
        agree.setChecked(false);
        click(register, R.id.register);
        // The agreement check runs before any request is made, so the wrong code has not reached
        // the server yet.
        waitForToast("请阅读并同意用户协议");

        agree.setChecked(true);
        click(register, R.id.register);
        waitForToast("验证码错误");
        // After the server refuses the code, the screen stays open and no token is saved.
        assertFalse(register.isFinishing());
        assertEquals("", token());
        // no account was made: logging in with it is refused
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.username, PHONE);
        type(login, R.id.password, "abc123");
        click(login, R.id.login);
        waitForToast("账号不存在");

        // an existing number gets no registration code
        Register again = Robolectric.buildActivity(Register.class).setup().get();
        // 13800000001 is the account the other tests log in with.
        type(again, R.id.register_phone, "13800000001");
        click(again, R.id.register_get_key);
        waitForToast("该手机号已注册");
    }
}
