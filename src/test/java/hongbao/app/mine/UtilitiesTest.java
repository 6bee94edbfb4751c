/*
 * Drives four entries of the 我的 tab in one logged-in session: clearing the cache, about us, the
 * points page and the invitation page. Each click starts an activity that Ui.next reads from the
 * main activity, so the steps run in order on the same mine view.
 */
package hongbao.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.common.base.Constants;
import hongbao.app.module.login.WebView;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.manager.AboutUs;
import hongbao.app.module.manager.Shares;
import hongbao.stubserver.StubServer;

/** Clear the cache, about us, the points page and invite friends from the 我的 tab. */
@RunWith(AppTestRunner.class)
public class UtilitiesTest {

    @Before
    public void setUp() {
        // Resetting the shared stub server keeps state left by other tests out of this one.
        StubServer.shared().reset();
    }

    @Test
    public void cacheAboutPointsAndInvitation() throws Exception {
        Ui.login("13800000001");
        MainActivity main = MineUi.mineTab().get();
        View mine = MineUi.mine(main);

        // A file planted a minute old under the cache directory's pictures folder gives the clear
        // step something to delete, so the test checks that the file is gone and not only that the
        // toast appears.
        File cached = new File(main.getCacheDir(), "pictures/old.jpg");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        cached.setLastModified(System.currentTimeMillis() - 60000);
        mine.findViewById(R.id.rl_clear_cache).performClick();
        // The click only opens a confirm dialog, and nothing is cleared until its OK button is
        // pressed.
        Dialog confirm = MineUi.dialog();
        assertEquals("确定清除本地缓存？",
                ((TextView) confirm.findViewById(R.id.dialog_common_message)).getText().toString());
        confirm.findViewById(R.id.dialog_common_ok).performClick();
        Ui.waitForToast("清除完成");
        assertFalse(cached.exists());

        mine.findViewById(R.id.rl_about_us).performClick();
        AboutUs about = Ui.next(main, AboutUs.class);
        assertEquals("V 2.5.7", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        mine.findViewById(R.id.tv_money_explain).performClick();
        WebView points = Ui.next(main, WebView.class);
        android.webkit.WebView page = (android.webkit.WebView) points.findViewById(R.id.web_view);
        // The WebView shadow records the last URL loaded, which shows that the points page loads
        // Constants.PRODUCT_FB.
        assertEquals(Constants.PRODUCT_FB, shadowOf(page).getLastLoadedUrl());

        mine.findViewById(R.id.rl_invitation).performClick();
        Shares shares = Ui.next(main, Shares.class);
        assertTrue(Constants.TWO_DIMENSION_CODE_ADDRESS.endsWith("im/download/index.html"));
        assertEquals(Constants.TWO_DIMENSION_CODE_ADDRESS,
                ((TextView) shares.findViewById(R.id.tv_link)).getText().toString());
        RecyclerView targets = (RecyclerView) shares.findViewById(R.id.recycler_view);
        // Measuring the RecyclerView and laying it out in a fixed 1080 by 400 box creates its
        // rows, so a view holder exists at position 0 for the click below.
        targets.measure(0, 0);
        targets.layout(0, 0, 1080, 400);
        assertEquals(4, targets.getAdapter().getItemCount());
        targets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_layout).performClick();
        Ui.waitForToast("分享成功");
    }
}
