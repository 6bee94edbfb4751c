package hongbao.app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.login.WebView;

/** Steps only the video and news tests take: their pull-to-refresh lists and pages. */
final class MediaUi {
    private MediaUi() {
    }

    /** The pull-to-refresh list of the screen once it shows this many rows (laid out). */
    static ListView rows(Activity screen, int count) throws Exception {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list_view)).getRefreshableView();
        Ui.waitForRows(list, count);
        Ui.layOut(list);
        return list;
    }

    /** Pulls the screen's list up at its bottom (the list laid out tall enough to show every row). */
    static void pullUp(Activity screen) {
        View ptr = screen.findViewById(R.id.list_view);
        ptr.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        ptr.layout(0, 0, 1080, 20000);
        Ui.drag(ptr, -1000);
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
}
