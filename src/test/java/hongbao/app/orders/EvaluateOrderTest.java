/*
 * Follows one review from start to finish: the seed user's 待评价 list, the Evaluate form with text,
 * the anonymous switch and two pictures from a stubbed album, then the server's evaluation list
 * for the product and the served picture file. The photo picker is built by hand from the intent
 * that Evaluate asked to start. Its result intent is then fed back to Evaluate, so the two
 * activities never run at the same time. The last step reopens 待评价 and expects its empty view.
 */
package hongbao.app.orders;

import static hongbao.app.orders.OrdersUi.MOBILE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import hongbao.app.AlbumPictures;
import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.manager.Evaluate;
import hongbao.app.module.manager.WaitingSay;
import hongbao.app.module.manager.unitary.SelectPhoto;
import hongbao.stubserver.StubServer;

/** 待评价 → 评价 with text, anonymous and two pictures; the review shows on the product. */
@RunWith(AppTestRunner.class)
public class EvaluateOrderTest {

    /**
     * A fresh folder for each test holds the PNG files that become the album's pictures.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        StubServer.shared().reset();
        // Two 40 by 30 PNGs are installed as the album, and later the picker's grid must count
        // exactly these two.
        AlbumPictures.install(AlbumPictures.png(folder.newFile("a.png"), 40, 30),
                AlbumPictures.png(folder.newFile("b.png"), 40, 30));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void evaluateAReceivedOrderWithPictures() throws Exception {
        Ui.login(MOBILE);
        MainActivity main = Ui.mainScreen();
        OrdersUi.ordersTab(main).findViewById(R.id.tv_wait_say_fragment).performClick();
        final WaitingSay waiting = Ui.next(main, WaitingSay.class);
        ListView list = ((PullToRefreshListView) waiting.findViewById(R.id.pull_refresh)).getRefreshableView();
        Ui.waitForRows(list, 1);
        OrdersUi.row(list, "待评价").findViewById(R.id.tv_right).performClick();

        final Evaluate evaluate = Ui.next(waiting, Evaluate.class);
        Ui.requireText(evaluate, "抽纸 10包");
        ((EditText) evaluate.findViewById(R.id.et_evaluate)).setText("纸很软");
        evaluate.findViewById(R.id.tv_default).performClick(); // 匿名评价

        // the add tile opens the picker; choose both pictures
        final RecyclerView grid = (RecyclerView) evaluate.findViewById(R.id.recycler_view_grid);
        // The grid's tiles appear only after a layout pass, so the test waits for a first child
        // before it clicks child 0, the tile that opens the picker.
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() > 0;
            }
        });
        grid.getChildAt(0).findViewById(R.id.root_layout).performClick();
        // The picker is not actually launched. The shadow keeps the intent started for a result,
        // which is checked to name SelectPhoto and is then used to build it.
        ShadowActivity.IntentForResult pick = shadowOf(evaluate).getNextStartedActivityForResult();
        assertEquals(SelectPhoto.class.getName(), pick.intent.getComponent().getClassName());
        SelectPhoto picker = Robolectric.buildActivity(SelectPhoto.class, pick.intent).setup().get();
        GridView photos = (GridView) picker.findViewById(R.id.gv_photo);
        assertEquals(2, photos.getAdapter().getCount());
        shadowOf(photos).performItemClick(0);
        shadowOf(photos).performItemClick(1);
        // After both items are selected, the title's right button sets the result and finishes the
        // picker.
        picker.findViewById(R.id.tv_title_right).performClick();
        assertTrue(picker.isFinishing());
        // Delivering the picker's result to Evaluate with RESULT_OK, under the intent of the
        // original request, is what fills evaluate.pictures.
        shadowOf(evaluate).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(2, evaluate.pictures.size());

        Ui.requireText(evaluate, "发表评价").performClick();
        Ui.waitForToast("评价成功");
        Ui.waitForFinish(evaluate);

        // the product's evaluations now hold it, with both pictures served back
        JsonArray evals = Server.getAs(MOBILE, "mall/evaluate/ProEvaList", "productId", "1101")
                .getAsJsonObject("resultCode").getAsJsonArray("elements");
        // Index 0 is taken to be this review, the only one left for product 1101 by this flow.
        JsonObject mine = evals.get(0).getAsJsonObject();
        assertEquals("纸很软", mine.get("content").getAsString());
        // The tv_default click made the review anonymous, and the server stores this as "1".
        assertEquals("1", mine.get("isAnonymous").getAsString());
        String[] pics = mine.get("evaPic").getAsString().split(",");
        assertEquals(2, pics.length);
        // Each uploaded path has the form
        // resource/android-<word>-<n>/sdhimg/android-<word>-<n>.jpg, where n is the picture's
        // place in the upload: 0 here and 1 in the next check.
        assertTrue(pics[0], pics[0].matches("resource/android-\\w+-0/sdhimg/android-\\w+-0\\.jpg"));
        assertTrue(pics[1], pics[1].matches("resource/android-\\w+-1/sdhimg/android-\\w+-1\\.jpg"));
        // Fetching the first path under the stub server's images/ prefix shows that the upload was
        // stored: the reply is typed image/jpeg and has at least one byte.
        HttpURLConnection conn = (HttpURLConnection) new URL(StubServer.shared().url() + "images/" + pics[0]).openConnection();
        assertEquals("image/jpeg", conn.getContentType());
        InputStream in = conn.getInputStream();
        assertTrue(in.read() >= 0);
        in.close();

        // nothing is left to evaluate
        main.findViewById(R.id.tv_wait_say_fragment).performClick();
        // Ui.next again reads the activity just started from main, a new 待评价 screen that is
        // expected to show its empty view.
        final WaitingSay again = Ui.next(main, WaitingSay.class);
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.findViewById(R.id.ll_order_null).getVisibility() == View.VISIBLE;
            }
        });
    }
}
