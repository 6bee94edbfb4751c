package hongbao.app.home;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.util.concurrent.Callable;

import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.module.huiminSend.FragmentHuiMinSend;
import hongbao.app.module.main.MainActivity;

/** Steps only the home tests take: reach MainActivity's home tab, its tiles and the 惠民送 tab. */
final class Steps {
    private Steps() {
    }

    /** MainActivity as Transfer opens it for 郑州市/金水区 (market open: FragmentHome, 惠民送). */
    static MainActivity main() throws Exception {
        return Ui.mainThroughTransfer("金水区");
    }

    /** The category tiles of FragmentHome (first tab), once cdgPicListNew has answered. */
    static GridView homeTiles(MainActivity main) throws Exception {
        final ListView list = (ListView) main.findViewById(R.id.list_view);
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getChildCount() > 1;
            }
        });
        return (GridView) list.getChildAt(1).findViewById(R.id.gridView_extend);
    }

    /** Opens the 惠民送 tab and returns the view of its fragment. */
    static View huiMinSend(MainActivity main) throws Exception {
        Ui.waitForText(main, "惠民送").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View tab = Ui.fragmentView(main, FragmentHuiMinSend.class);
        if (tab == null) {
            fail("no 惠民送 tab");
        }
        return tab;
    }
}
