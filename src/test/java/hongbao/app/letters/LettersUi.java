package hongbao.app.letters;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.module.chickenFeatherMessage.FragmentChickenFeatherMessage;
import hongbao.app.module.login.Login;
import hongbao.app.module.main.MainActivity;
import hongbao.stubserver.StubServer;

/** Small helpers for the letter (碰碰球) and IM tests: drive the real screens, read the stand-in server. */
final class LettersUi {
    private LettersUi() {
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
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

    static void waitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The next activity the given one started (not built). */
    static Intent started(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Waits for the activity to start one of this type and builds it. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = started(from);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in through the real Login screen. */
    static void login(String mobile) throws Exception {
        final Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return App.getInstance().getToken().length() > 0 && login.isFinishing();
            }
        });
    }

    /** MainActivity with its 碰碰球 tab selected. */
    static MainActivity lettersTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("ifToPublic", 1)).setup().get();
        withText(main, "碰碰球").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The 碰碰球 tab's fragment view inside MainActivity. */
    static View letters(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentChickenFeatherMessage && f.getView() != null) {
                return f.getView();
            }
        }
        fail("the 碰碰球 tab is not shown");
        return null;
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

    static View withText(Activity activity, String text) {
        View v = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        return v;
    }

    /** Checks the open dialog's message, then clicks its button with this text. */
    static void confirm(String message, String button) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        View root = d.getWindow().getDecorView();
        assertNotNull("dialog does not say " + message, withText(root, message));
        withText(root, button).performClick();
    }

    /** GET or POST (form) on the stand-in server; params already URL-encoded; the parsed reply. */
    static JsonObject call(String method, String path, String params) throws Exception {
        URL url = new URL(StubServer.shared().url() + path + ("GET".equals(method) ? "?" + params : ""));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod(method);
        if ("POST".equals(method)) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        return JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
    }

    /** All unread IM messages of the account, as the server counts them. */
    static int unread(String accountId) throws Exception {
        return call("GET", "sdk/im/unread", "userId=" + accountId).get("resultCode").getAsInt();
    }
}
