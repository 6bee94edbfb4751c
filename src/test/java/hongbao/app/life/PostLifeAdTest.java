package hongbao.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.module.lifeInformation.activity.SendNewLifeMessage;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.manager.unitary.SelectPhoto;
import hongbao.stubserver.StubServer;

/** J31: an ad admin posts a life-information ad with a picture; the checks before sending. */
@RunWith(AppTestRunner.class)
public class PostLifeAdTest {

    /** The device's picture gallery: one picture file. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {1L, path});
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
        File png = File.createTempFile("photo", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        Gallery.path = png.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    @Test
    public void adminPostsAnAdWithAPicture() throws Exception {
        // only an ad admin ("2") sees the publish button
        assertEquals(View.GONE, LifeUi.lifeTab().findViewById(R.id.iv_send).getVisibility());
        LifeUi.login("13800000001");
        MainActivity main = LifeUi.lifeTab();
        View send = main.findViewById(R.id.iv_send);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        final SendNewLifeMessage post = LifeUi.next(main, SendNewLifeMessage.class);

        post.findViewById(R.id.tv_title_right).performClick();
        LifeUi.waitToast("服务内容不能为空");
        ((EditText) post.findViewById(R.id.et_evaluate)).setText("新到一批保洁阿姨，欢迎预约");
        post.findViewById(R.id.tv_title_right).performClick();
        LifeUi.waitToast("请上传服务图片");

        // the add cell: without camera/storage permission the screen asks, and says why if refused
        final RecyclerView grid = (RecyclerView) post.findViewById(R.id.recycler_view_grid);
        LifeUi.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() == 1;
            }
        });
        grid.getChildAt(0).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", LifeUi.started(post).getAction());
        post.onRequestPermissionsResult(200, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        LifeUi.waitToast("该功能需要相机和读写文件权限");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        grid.getChildAt(0).performClick();
        Intent pick = LifeUi.started(post);
        SelectPhoto select = Robolectric.buildActivity(SelectPhoto.class, pick).setup().get();
        GridView photos = (GridView) select.findViewById(R.id.gv_photo);
        assertEquals(1, photos.getAdapter().getCount());
        shadowOf(photos).performItemClick(0);
        select.findViewById(R.id.tv_title_right).performClick();
        assertTrue(select.isFinishing());
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        LifeUi.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() == 2;
            }
        });

        ShadowToast.reset();
        post.findViewById(R.id.tv_title_right).performClick();
        LifeUi.waitToast("发送成功");
        assertTrue(post.isFinishing());

        // the post is listed with its uploaded picture, which the server serves
        String list = LifeUi.get("mall/adlife/list?title=" + java.net.URLEncoder.encode("保洁阿姨", "UTF-8")
                + "&pageNumber=1&pageSize=10&type=");
        assertTrue(list, list.contains("新到一批保洁阿姨，欢迎预约"));
        String pic = list.replaceAll(".*\"pic\":\"([^\"]*)\".*", "$1");
        assertTrue(pic, pic.startsWith("resource/android-") && pic.endsWith("-0.jpg"));
        assertTrue(LifeUi.get("images/" + pic).length() > 0);
    }
}
