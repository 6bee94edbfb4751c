/*
 * Tests posting a life-information ad. The publish button appears only after login, the post
 * screen rejects missing text and a missing picture, and the add cell goes through a permission
 * request before it opens the photo picker. setUp writes a 64×48 PNG to a temp file and installs
 * it as the album picture, so the picker shows one photo. The picked photo comes back through
 * receiveResult, a tap is retried while uploads fail, and at the end the stub server's list is
 * read to check the stored post and its image.
 */
package hongbao.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import hongbao.app.AlbumPictures;
import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.module.lifeInformation.activity.SendNewLifeMessage;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.manager.unitary.SelectPhoto;
import hongbao.stubserver.StubServer;

/** An ad admin posts a life-information ad with a picture; the checks before sending. */
@RunWith(AppTestRunner.class)
public class PostLifeAdTest {

    @Before
    public void setUp() throws Exception {
        StubServer.shared().reset();
        File png = File.createTempFile("photo", ".png");
        // deleteOnExit removes the temp file when the JVM exits, not after each test.
        png.deleteOnExit();
        AlbumPictures.install(AlbumPictures.png(png, 64, 48));
    }

    @Test
    public void adminPostsAnAdWithAPicture() throws Exception {
        // only an ad admin ("2") sees the publish button
        MainActivity main = Ui.lifeTab();
        // While logged out, the publish button is gone.
        assertEquals(View.GONE, main.findViewById(R.id.iv_send).getVisibility());
        Ui.loginFromMine(main, "13800000001");
        Ui.lifeTab(main);
        View send = main.findViewById(R.id.iv_send);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        final SendNewLifeMessage post = Ui.next(main, SendNewLifeMessage.class);

        post.findViewById(R.id.tv_title_right).performClick();
        Ui.waitForToast("服务内容不能为空");
        ((EditText) post.findViewById(R.id.et_evaluate)).setText("新到一批保洁阿姨，欢迎预约");
        post.findViewById(R.id.tv_title_right).performClick();
        // Text alone is not enough; the next check asks for a picture.
        Ui.waitForToast("请上传服务图片");

        // the add cell: without camera/storage permission the screen asks, and says why if refused
        final RecyclerView grid = (RecyclerView) post.findViewById(R.id.recycler_view_grid);
        // At the start the grid holds one child, the add cell.
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() == 1;
            }
        });
        // the add tile shows its picture (the adapter loads the slot's empty path over the src)
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.add_advert_phote_image)).getBackground());
        grid.getChildAt(0).performClick();
        // Without the permissions, the click starts the permission request intent instead of the
        // picker.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Ui.started(post).getAction());
        // The denial is delivered by calling the callback directly, and the screen answers it with
        // the explanatory toast.
        post.onRequestPermissionsResult(200, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        Ui.waitForToast("该功能需要相机和读写文件权限");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permissions granted, the click starts the picker intent, and the test builds
        // SelectPhoto from it itself.
        grid.getChildAt(0).performClick();
        Intent pick = Ui.started(post);
        SelectPhoto select = Ui.build(SelectPhoto.class, pick);
        GridView photos = (GridView) select.findViewById(R.id.gv_photo);
        assertEquals(1, photos.getAdapter().getCount());
        shadowOf(photos).performItemClick(0);
        select.findViewById(R.id.tv_title_right).performClick();
        assertTrue(select.isFinishing());
        // The picker's result intent is handed back to the post screen as the result for the same
        // pick intent, which is how the chosen photo reaches it.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One more child after the pick means the photo has been added to the grid.
                return grid.getChildCount() == 2;
            }
        });

        // After the taps made while uploads fail, the screen must still be open; the tap below is
        // the one expected to post.
        Ui.tapWhileUploadsFail(post.findViewById(R.id.tv_title_right));
        assertFalse(post.isFinishing());
        ShadowToast.reset();
        post.findViewById(R.id.tv_title_right).performClick();
        Ui.waitForToast("发送成功");
        assertTrue(post.isFinishing());

        // the post is listed with its uploaded picture, which the server serves
        String list = Server.getText("mall/adlife/list", "title", "保洁阿姨", "pageNumber", "1", "pageSize", "10",
                "type", "");
        assertTrue(list, list.contains("新到一批保洁阿姨，欢迎预约"));
        // The greedy leading .* picks the last pic field in the body. If nothing matches, the
        // whole body is returned, so the prefix and suffix check fails instead of passing on a
        // wrong value.
        String pic = list.replaceAll(".*\"pic\":\"([^\"]*)\".*", "$1");
        assertTrue(pic, pic.startsWith("resource/android-") && pic.endsWith("-0.jpg"));
        // The stored picture path, fetched under images/, must return content.
        assertTrue(Server.getText("images/" + pic).length() > 0);
    }
}
