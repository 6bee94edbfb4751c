package hongbao.app.accounts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;
import hongbao.app.module.login.Login;
import hongbao.stubserver.StubServer;

/** Small helpers for the account tests: run the looper while Volley answers, follow screens, ask the server. */
final class AccountsUi {
    private AccountsUi() {
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Waits for the activity to start another one and builds that one. */
    static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertNotNull(started[0]);
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            fail("started " + started[0].getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Waits until the activity is finishing. */
    static void waitFinished(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Waits until the latest toast shows this text. */
    static void waitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Logs in through the real Login screen and waits for it to close. */
    static void login(String mobile, String password) throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.username, mobile);
        type(login, R.id.password, password);
        click(login, R.id.login);
        waitFinished(login);
    }

    /** The stored user as later screens read it. */
    static UserPrivacy stored() {
        return new UserPrivacyModule(new Handler(Looper.getMainLooper())).Load();
    }

    static String token() {
        return App.getInstance().getToken();
    }

    /** The first visible view under root showing exactly this text. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** GET server + path + "?" + query (values URL-encoded here) and the reply envelope. */
    static JsonObject get(String path, String... keyValues) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            q.append(q.length() == 0 ? "?" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.shared().url() + path + q).openConnection();
        InputStream in = c.getInputStream();
        try {
            return JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    /** The server's user info for this token ({code, message, resultCode}). */
    static JsonObject userInfo(String token) throws Exception {
        return get("api/user/getuserinfo", "token", token, "userId", "");
    }
}
