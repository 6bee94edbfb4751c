package hongbao.app.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import hongbao.app.R;
import hongbao.app.module.huiminSend.FragmentHuiMinSend;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.splash.Transfer;

/** Small helpers for the home tests: reach MainActivity, wait while Volley answers, follow screens. */
final class Steps {
    private Steps() {
    }

    /** MainActivity as Transfer opens it for 郑州市/金水区 (market open: FragmentHome, 惠民送). */
    static MainActivity main() throws Exception {
        return main("金水区");
    }

    /** MainActivity as Transfer opens it for a district of 郑州市 (中原区: self-run, FragmentOriginPurchase). */
    static MainActivity main(String county) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Transfer.class)
                .putExtra("city", "郑州市").putExtra("county", county);
        Transfer transfer = Robolectric.buildActivity(Transfer.class, intent).setup().get();
        return next(transfer, MainActivity.class);
    }

    /** The category tiles of FragmentHome (first tab), once cdgPicListNew has answered. */
    static GridView homeTiles(MainActivity main) throws Exception {
        final ListView list = (ListView) main.findViewById(R.id.list_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getChildCount() > 1;
            }
        });
        return (GridView) list.getChildAt(1).findViewById(R.id.gridView_extend);
    }

    /** Opens the 惠民送 tab and returns the view of its fragment. */
    static View huiMinSend(MainActivity main) throws Exception {
        waitText(main, "惠民送").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentHuiMinSend) {
                return f.getView();
            }
        }
        fail("no 惠民送 tab");
        return null;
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

    /** Waits until a visible view shows exactly this text and returns it. */
    static View waitText(final Activity activity, final String text) throws Exception {
        final View[] found = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = withText(activity.getWindow().getDecorView(), text);
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The intent of the next activity started from this one, waiting for it. */
    static Intent started(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Waits for the activity to start another one of this type and builds that one. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = started(from);
        assertNotNull(intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Drags a finger over the view by dy pixels (negative = up) in small steps, as a pull does. */
    static void drag(View view, float dy) {
        float x = view.getWidth() / 2f;
        float y = dy < 0 ? view.getHeight() * 0.8f : view.getHeight() * 0.2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Waits until the adapter view shows this many items (after a request answered). */
    static void waitCount(final AdapterView<?> list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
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
}
