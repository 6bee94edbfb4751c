package hongbao.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hongbao.app.common.base.App;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.login.Login;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.splash.Transfer;
import hongbao.app.module.splash.Welcome;
import hongbao.stubserver.StubServer;

/** Helpers for driving the real screens: wait while Volley answers, follow started activities. */
public final class Ui {
    private Ui() {
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, "condition");
    }

    /** Like {@link #waitFor(Callable)}; a failure names what was waited for. */
    public static void waitFor(Callable<Boolean> condition, String what) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail(what + " not met in time");
    }

    /** Waits until every request the app has sent is answered and handed to its screen. */
    public static void waitForReplies() throws Exception {
        final java.lang.reflect.Field current =
                com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        final Object queue = App.getInstance().getRequestQueue();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                java.util.Set<?> requests = (java.util.Set<?>) current.get(queue);
                synchronized (requests) {
                    return requests.isEmpty();
                }
            }
        }, "the app's requests answered");
    }

    /** Waits until the activity is finishing. */
    public static void waitForFinish(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Waits until the latest toast shows exactly this text. */
    public static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, "toast " + text);
    }

    /**
     * Taps the view while picture uploads fail (the server setting they read cleared): the
     * failure is told and no loading dialog stays up.
     */
    public static void tapWhileUploadsFail(View view) throws Exception {
        System.setProperty("hongbao.server", "");
        try {
            view.performClick();
            waitForToast("图片上传失败");
        } finally {
            System.setProperty("hongbao.server", StubServer.shared().url());
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }

    /** Waits until a visible view shows exactly this text and returns it. */
    public static View waitForText(final Activity activity, final String text) throws Exception {
        final View[] found = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = withText(activity, text);
                return found[0] != null;
            }
        }, "text " + text);
        return found[0];
    }

    /** Waits until the adapter view holds exactly this many items and returns it. */
    public static <T extends AdapterView<?>> T waitForRows(final T list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        }, count + " rows");
        return list;
    }

    /** Waits until the adapter view holds at least one item and returns it. */
    public static <T extends AdapterView<?>> T waitForSomeRows(final T list) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        }, "rows");
        return list;
    }

    /** Waits until the activity's pull-to-refresh list (R.id.ptr) is there and holds rows, and returns it. */
    public static ListView waitForPtrRows(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.ptr);
                return ptr != null && ptr.getRefreshableView().getAdapter() != null
                        && ptr.getRefreshableView().getAdapter().getCount() > 0;
            }
        });
        return ((PullToRefreshListView) activity.findViewById(R.id.ptr)).getRefreshableView();
    }

    /** The intent of the next activity started from this one, waiting for it. */
    public static Intent started(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        }, "a started activity");
        assertNotNull(started[0]);
        return started[0];
    }

    /** Builds the activity a started intent is for, after checking that it is this type. */
    public static <T extends Activity> ActivityController<T> buildController(Class<T> type, Intent started) {
        if (!type.getName().equals(started.getComponent().getClassName())) {
            fail("started " + started.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, started).setup();
    }

    public static <T extends Activity> T build(Class<T> type, Intent started) {
        return buildController(type, started).get();
    }

    /** Waits for the activity to start another one, builds it and waits for its first replies. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return nextController(from, type).get();
    }

    /** Like {@link #next}, but hands back the controller (to pause and resume the screen). */
    public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type)
            throws Exception {
        ActivityController<T> controller = buildController(type, started(from));
        waitForReplies();
        return controller;
    }

    /** Logs in through the real Login screen (a seeded user, password 123456) and waits for the token. */
    public static void login(String mobile) throws Exception {
        login(new Intent(RuntimeEnvironment.getApplication(), Login.class), mobile);
    }

    /** Logs in on the Login screen this intent opens and waits for the token. */
    public static void login(Intent toLogin, String mobile) throws Exception {
        final Login login = Robolectric.buildActivity(Login.class, toLogin).setup().get();
        type(login, R.id.username, mobile);
        type(login, R.id.password, "123456");
        login.findViewById(R.id.login).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return App.getInstance().getToken().length() > 0 && login.isFinishing();
            }
        }, "login of " + mobile);
    }

    /** Logs in while the main screen runs, from its 我的 tab, as a user does. */
    public static void loginFromMine(MainActivity main, String mobile) throws Exception {
        chooseTab(main, "我的");
        login(mobile);
    }

    /** Taps the main screen's tab with this name (in the tab bar, not a label inside a tab). */
    public static void chooseTab(MainActivity main, String name) {
        View tab = withText(main.findViewById(R.id.ll_tabs), name);
        assertNotNull(name, tab);
        tab.performClick();
    }

    /** MainActivity as Transfer opens it where the market is open (ifToPublic 1). */
    public static ActivityController<MainActivity> mainScreenController() {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("ifToPublic", 1)).setup();
    }

    public static MainActivity mainScreen() {
        return mainScreenController().get();
    }

    /** MainActivity as Transfer opens it for a district of 郑州市 (金水区: market open; 中原区: self-run). */
    public static MainActivity mainThroughTransfer(String county) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Transfer.class)
                .putExtra("city", "郑州市").putExtra("county", county);
        return next(Robolectric.buildActivity(Transfer.class, intent).setup().get(), MainActivity.class);
    }

    /** The app started where the location stand-in reports "city,district": Welcome → Transfer → MainActivity. */
    public static MainActivity launchAt(String place) throws Exception {
        System.setProperty("hongbao.location", place);
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        return next(next(welcome, Transfer.class), MainActivity.class);
    }

    /** MainActivity with its 服务街 tab chosen, once the categories are shown. */
    public static MainActivity lifeTab() throws Exception {
        return lifeTab(mainScreen());
    }

    /** The running main screen brought (back) to its 服务街 tab, once the categories are shown. */
    public static MainActivity lifeTab(final MainActivity main) throws Exception {
        chooseTab(main, "服务街");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter a = ((GridView) main.findViewById(R.id.gridView_extend)).getAdapter();
                return a != null && a.getCount() > 0;
            }
        }, "the 服务街 categories");
        return main;
    }

    /** The view of the shown fragment of this type, or null. */
    public static View fragmentView(FragmentActivity host, Class<? extends Fragment> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** The first visible view under root showing exactly this text. */
    public static View withText(View root, String text) {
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

    public static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** Like {@link #withText(Activity, String)}, but fails when no view shows the text. */
    public static View requireText(Activity activity, String text) {
        View v = withText(activity, text);
        assertNotNull("no view shows " + text, v);
        return v;
    }

    /** The text of the TextView with this id under root ("" when there is none). */
    public static String textOf(View root, int id) {
        if (root == null) {
            return "";
        }
        View v = root.findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    public static String textOf(Activity activity, int id) {
        return textOf(activity.getWindow().getDecorView(), id);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the dialog shown last to say this message, then clicks its button with this text. */
    public static void confirmDialog(final String message, String button) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && withText(d.getWindow().getDecorView(), message) != null;
            }
        }, "a dialog saying " + message);
        View b = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        assertNotNull(button, b);
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out tall enough that its rows exist as child views. */
    public static void layOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** Taps row i of a list as the user would (lays the list out first). */
    public static void tapRow(ListView list, int i) {
        layOut(list);
        shadowOf(list).performItemClick(i);
    }

    /** Taps the view with a finger (down, up), so a view that is not clickable ignores it. */
    public static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger over the view by dy pixels (negative = up) in small steps, as a pull does. */
    public static void drag(View view, float dy) {
        float x = view.getWidth() / 2f;
        float y = dy < 0 ? view.getHeight() * 0.8f : view.getHeight() * 0.2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
