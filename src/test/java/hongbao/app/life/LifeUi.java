package hongbao.app.life;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.module.login.Login;
import hongbao.app.module.main.MainActivity;
import hongbao.stubserver.StubServer;

/** Helpers for the life-information tests: drive the real screens, read the stand-in server. */
final class LifeUi {
    private LifeUi() {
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

    static void waitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The intent of the next activity the given one started. */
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

    /** MainActivity with its 服务街 tab selected, once the categories are shown. */
    static MainActivity lifeTab() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("ifToPublic", 1)).setup().get();
        withText(main, "服务街").performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter a = ((android.widget.GridView) main.findViewById(R.id.gridView_extend)).getAdapter();
                return a != null && a.getCount() > 0;
            }
        });
        return main;
    }

    /** Waits until the list shows this many rows. */
    static ListView rows(final ListView list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        return list;
    }

    /** Taps row i of a list as the user would (lays the list out first). */
    static void tapRow(ListView list, int i) {
        layout(list);
        shadowOf(list).performItemClick(i);
    }

    /** Lays the list out at screen size so its rows exist as child views. */
    static void layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The first visible view under root showing exactly this text. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View withText(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        return v;
    }

    /** GET on the stand-in server (path after the base, query included); the reply body. */
    static String get(String pathAndQuery) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(StubServer.shared().url() + pathAndQuery)
                .openConnection();
        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = in.readLine()) != null) {
            sb.append(line);
        }
        in.close();
        return sb.toString();
    }
}
