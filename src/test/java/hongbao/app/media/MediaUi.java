package hongbao.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.login.WebView;
import hongbao.app.module.main.MainActivity;
import hongbao.stubserver.StubServer;

/** Small helpers for the video and news tests. */
final class MediaUi {
    private MediaUi() {
    }

    /** The pull-to-refresh list of the screen once it shows this many rows. */
    static ListView rows(Activity screen, final int count) throws Exception {
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list_view)).getRefreshableView();
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        layout(list);
        return list;
    }

    /** Lays the list out so its rows exist as views. */
    static void layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** Pulls the screen's list up at its bottom (the list laid out tall enough to show every row). */
    static void pullUp(Activity screen) {
        View ptr = screen.findViewById(R.id.list_view);
        ptr.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        ptr.layout(0, 0, 1080, 20000);
        float x = 540, y = 19000, dy = -1000;
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** MainActivity with its 服务街 tab chosen, once the tab has loaded. */
    static MainActivity lifeTab() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("ifToPublic", 1)).setup().get();
        Ui.withText(main, "服务街").performClick();
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter a = ((GridView) main.findViewById(R.id.gridView_extend)).getAdapter();
                return a != null && a.getCount() > 0;
            }
        });
        return main;
    }

    /** Taps row i as the user would. */
    static void tapRow(ListView list, int i) {
        layout(list);
        shadowOf(list).performItemClick(i);
    }

    static View waitText(final Activity screen, final String text) throws Exception {
        final View[] found = new View[1];
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = Ui.withText(screen, text);
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The intent the screen started, checked to be for this type. */
    static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The page view of the app's WebView screen. */
    static android.webkit.WebView webView(WebView page) {
        return (android.webkit.WebView) page.findViewById(R.id.web_view);
    }

    /** GET on the stand-in server (path after its base, query included); the reply body. */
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
