package hongbao.app.orders;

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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.module.login.Login;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.order.FragmentOrder;
import hongbao.stubserver.StubServer;

/** Helpers for the order tests: drive the real screens, read the stand-in server. */
final class OrdersUi {
    /** The seed user with one order in each status 1..5. */
    static final String MOBILE = "13800000002";

    private OrdersUi() {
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

    /** Waits for the activity to start one of this type and builds it. */
    static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            fail("started " + started[0].getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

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

    /** The first visible view under root showing exactly this text, or null. */
    static View withText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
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

    /** Clicks MainActivity's 订单 tab and returns FragmentOrder's view once it is shown. */
    static View ordersTab(MainActivity main) throws Exception {
        withText(main, "订单").performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FragmentOrder.instance != null && FragmentOrder.instance.getView() != null
                        && FragmentOrder.instance.isVisible();
            }
        });
        return FragmentOrder.instance.getView();
    }

    /** Waits until the list's adapter holds n rows. */
    static void waitRows(final ListView list, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter a = list.getAdapter();
                return a != null && a.getCount() == n;
            }
        });
    }

    /** Row view of the list's row whose status label (tv_status) shows status. */
    static View row(ListView list, String status) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, list);
            TextView label = (TextView) v.findViewById(R.id.tv_status);
            if (label != null && status.equals(label.getText().toString())) {
                return v;
            }
        }
        fail("no row " + status);
        return null;
    }

    /** Checks the open confirm dialog's message, then clicks its button with this text. */
    static void confirm(String message, String button) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        View root = d.getWindow().getDecorView();
        assertNotNull("dialog does not say " + message, withText(root, message));
        withText(root, button).performClick();
    }

    /** GET or POST (form) on the stand-in server as the user; the parsed reply. */
    static JsonObject call(String method, String path, String mobile, String params) throws Exception {
        String token = StubServer.shared().tokenFor(mobile);
        String query = "token=" + URLEncoder.encode(token, "UTF-8") + (params.isEmpty() ? "" : "&" + params);
        URL url = new URL(StubServer.shared().url() + path + ("GET".equals(method) ? "?" + query : ""));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod(method);
        if ("POST".equals(method)) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(query.getBytes("UTF-8"));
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

    /** Status of the user's order as the server holds it ("" when it is gone). */
    static String status(String mobile, String orderId) throws Exception {
        JsonObject o = call("GET", "mall/order/detail", mobile, "orderId=" + orderId);
        if (!"10000".equals(o.get("code").getAsString())) {
            return "";
        }
        return o.getAsJsonObject("resultCode").get("status").getAsString();
    }
}
