package hongbao.app.orders;

import static hongbao.app.orders.OrdersUi.MOBILE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.manager.Evaluate;
import hongbao.app.module.manager.WaitingSay;
import hongbao.app.module.manager.unitary.SelectPhoto;
import hongbao.stubserver.StubServer;

/** J24: 待评价 → 评价 with text, anonymous and two pictures; the review shows on the product. */
@RunWith(AppTestRunner.class)
public class EvaluateOrderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's pictures: the files in {@link #pictures}. */
    public static class Media extends ContentProvider {
        static File[] pictures = new File[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < pictures.length; i++) {
                c.addRow(new Object[] {i + 1, pictures[i].getPath()});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        StubServer.shared().reset();
        Media.pictures = new File[] {picture("a.png"), picture("b.png")};
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void evaluateAReceivedOrderWithPictures() throws Exception {
        OrdersUi.login(MOBILE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("ifToPublic", 1)).setup().get();
        OrdersUi.ordersTab(main).findViewById(R.id.tv_wait_say_fragment).performClick();
        final WaitingSay waiting = OrdersUi.next(main, WaitingSay.class);
        ListView list = ((PullToRefreshListView) waiting.findViewById(R.id.pull_refresh)).getRefreshableView();
        OrdersUi.waitRows(list, 1);
        OrdersUi.row(list, "待评价").findViewById(R.id.tv_right).performClick();

        final Evaluate evaluate = OrdersUi.next(waiting, Evaluate.class);
        OrdersUi.withText(evaluate, "抽纸 10包");
        ((EditText) evaluate.findViewById(R.id.et_evaluate)).setText("纸很软");
        evaluate.findViewById(R.id.tv_default).performClick(); // 匿名评价

        // the add tile opens the picker; choose both pictures
        final RecyclerView grid = (RecyclerView) evaluate.findViewById(R.id.recycler_view_grid);
        OrdersUi.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() > 0;
            }
        });
        grid.getChildAt(0).findViewById(R.id.root_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(evaluate).getNextStartedActivityForResult();
        assertEquals(SelectPhoto.class.getName(), pick.intent.getComponent().getClassName());
        SelectPhoto picker = Robolectric.buildActivity(SelectPhoto.class, pick.intent).setup().get();
        GridView photos = (GridView) picker.findViewById(R.id.gv_photo);
        assertEquals(2, photos.getAdapter().getCount());
        shadowOf(photos).performItemClick(0);
        shadowOf(photos).performItemClick(1);
        picker.findViewById(R.id.tv_title_right).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(evaluate).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(2, evaluate.pictures.size());

        OrdersUi.withText(evaluate, "发表评价").performClick();
        OrdersUi.waitToast("评价成功");
        OrdersUi.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return evaluate.isFinishing();
            }
        });

        // the product's evaluations now hold it, with both pictures served back
        JsonArray evals = OrdersUi.call("GET", "mall/evaluate/ProEvaList", MOBILE, "productId=1101")
                .getAsJsonObject("resultCode").getAsJsonArray("elements");
        JsonObject mine = evals.get(0).getAsJsonObject();
        assertEquals("纸很软", mine.get("content").getAsString());
        assertEquals("1", mine.get("isAnonymous").getAsString());
        String[] pics = mine.get("evaPic").getAsString().split(",");
        assertEquals(2, pics.length);
        assertTrue(pics[0], pics[0].matches("resource/android-\\w+-0/sdhimg/android-\\w+-0\\.jpg"));
        assertTrue(pics[1], pics[1].matches("resource/android-\\w+-1/sdhimg/android-\\w+-1\\.jpg"));
        HttpURLConnection conn = (HttpURLConnection) new URL(StubServer.shared().url() + "images/" + pics[0]).openConnection();
        assertEquals("image/jpeg", conn.getContentType());
        InputStream in = conn.getInputStream();
        assertTrue(in.read() >= 0);
        in.close();

        // nothing is left to evaluate
        main.findViewById(R.id.tv_wait_say_fragment).performClick();
        final WaitingSay again = OrdersUi.next(main, WaitingSay.class);
        OrdersUi.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.findViewById(R.id.ll_order_null).getVisibility() == View.VISIBLE;
            }
        });
    }

    private File picture(String name) throws Exception {
        File f = folder.newFile(name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }
}
