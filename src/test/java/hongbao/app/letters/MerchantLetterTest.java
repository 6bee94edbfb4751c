package hongbao.app.letters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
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
import hongbao.app.module.chickenFeatherMessage.SendChickenFratherMessage;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.manager.unitary.SelectPhoto;
import hongbao.stubserver.StubServer;

/** J34: a merchant (imAdmin "2") sends a letter with pictures; another user pops it. */
@RunWith(AppTestRunner.class)
public class MerchantLetterTest {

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
    public void merchantLetterWithTwoPictures() throws Exception {
        // the send button is only for merchants
        assertEquals(View.GONE, LettersUi.letters(LettersUi.lettersTab()).findViewById(R.id.iv_send).getVisibility());

        LettersUi.login("13800000001");
        MainActivity main = LettersUi.lettersTab();
        View button = LettersUi.letters(main).findViewById(R.id.iv_send);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        final SendChickenFratherMessage send = LettersUi.next(main, SendChickenFratherMessage.class);

        View publish = send.findViewById(R.id.tv_title_right);
        publish.performClick();
        LettersUi.waitToast("内容不能为空");
        ((EditText) send.findViewById(R.id.et_evaluate)).setText("本店新到草莓，欢迎品尝");
        publish.performClick();
        LettersUi.waitToast("请上传服务图片");

        // the add tile opens the picker; choose both pictures
        RecyclerView grid = (RecyclerView) send.findViewById(R.id.recycler_view_grid);
        grid.getChildAt(0).findViewById(R.id.root_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals(SelectPhoto.class.getName(), pick.intent.getComponent().getClassName());
        SelectPhoto picker = Robolectric.buildActivity(SelectPhoto.class, pick.intent).setup().get();
        GridView photos = (GridView) picker.findViewById(R.id.gv_photo);
        shadowOf(photos).performItemClick(0);
        shadowOf(photos).performItemClick(1);
        picker.findViewById(R.id.tv_title_right).performClick();
        shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(2, send.pictures.size());

        publish.performClick();
        LettersUi.waitToast("发送成功");
        LettersUi.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return send.isFinishing();
            }
        });

        // 李四 pops balloons until the merchant letter comes, with both pictures served back
        String token = URLEncoder.encode(StubServer.shared().tokenFor("13800000002"), "UTF-8");
        JsonObject letter = null;
        for (int i = 0; i < 5 && letter == null; i++) {
            JsonObject l = LettersUi.call("GET", "mall/letter/getLetter", "token=" + token).getAsJsonObject("resultCode");
            if ("本店新到草莓，欢迎品尝".equals(l.get("message").getAsString())) {
                letter = l;
            }
        }
        assertNotNull(letter);
        assertEquals(1, letter.get("type").getAsInt());
        assertEquals("13800000001", letter.get("accountId").getAsString());
        JsonArray pics = letter.getAsJsonArray("picList");
        assertEquals(2, pics.size());
        for (int i = 0; i < 2; i++) {
            String pic = pics.get(i).getAsJsonObject().get("pic").getAsString();
            assertTrue(pic, pic.matches("resource/android-\\w+-" + i + "/sdhimg/android-\\w+-" + i + "\\.jpg"));
            HttpURLConnection conn = (HttpURLConnection) new URL(StubServer.shared().url() + "images/" + pic).openConnection();
            assertEquals("image/jpeg", conn.getContentType());
            conn.getInputStream().close();
        }
        // sending it costs the merchant nothing: the screen announces no charge
        assertEquals(20, LettersUi.call("GET", "api/user/getuserinfo", "token="
                + URLEncoder.encode(StubServer.shared().tokenFor("13800000001"), "UTF-8") + "&userId=1")
                .getAsJsonObject("resultCode").get("imBiNum").getAsInt());
    }

    private File picture(String name) throws Exception {
        File f = folder.newFile(name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }
}
