/*
 * Has a merchant publish a letter with two album pictures and then reads it back as another user.
 * Setup installs two small PNGs as the album and grants camera and storage permissions. The send
 * screen refuses empty text first, then a letter without pictures. The picker is run as its own
 * activity, and its result is passed back by hand. After sending, the second account pops letters
 * until it finds this one. Its pictures must be stored under paths carrying their index and served
 * as JPEG, and the merchant's coin balance is read back.
 */
package hongbao.app.letters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;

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
import hongbao.app.module.chickenFeatherMessage.SendChickenFratherMessage;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.manager.unitary.SelectPhoto;
import hongbao.stubserver.StubServer;

/** A merchant (imAdmin "2") sends a letter with pictures; another user pops it. */
@RunWith(AppTestRunner.class)
public class MerchantLetterTest {

    /**
     * Holds the album files for one test and is removed after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        StubServer.shared().reset();
        // Two 40 by 30 pictures, enough for the picker to show two choices.
        AlbumPictures.install(AlbumPictures.png(folder.newFile("a.png"), 40, 30),
                AlbumPictures.png(folder.newFile("b.png"), 40, 30));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void merchantLetterWithTwoPictures() throws Exception {
        // the send button is only for merchants
        MainActivity main = LettersUi.lettersTab();
        // Before login the send button is hidden.
        assertEquals(View.GONE, LettersUi.letters(main).findViewById(R.id.iv_send).getVisibility());

        // Logging in as the merchant from the 我的 tab and returning to 碰碰球 shows the button.
        Ui.loginFromMine(main, "13800000001");
        LettersUi.lettersTab(main);
        View button = LettersUi.letters(main).findViewById(R.id.iv_send);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        final SendChickenFratherMessage send = Ui.next(main, SendChickenFratherMessage.class);

        View publish = send.findViewById(R.id.tv_title_right);
        publish.performClick();
        Ui.waitForToast("内容不能为空");
        ((EditText) send.findViewById(R.id.et_evaluate)).setText("本店新到草莓，欢迎品尝");
        publish.performClick();
        // The text is checked before the pictures, so pictures are asked for only once text is
        // present.
        Ui.waitForToast("请上传服务图片");

        // the add tile opens the picker; choose both pictures
        RecyclerView grid = (RecyclerView) send.findViewById(R.id.recycler_view_grid);
        // Child 0 of the grid is the add tile while no picture is chosen.
        grid.getChildAt(0).findViewById(R.id.root_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals(SelectPhoto.class.getName(), pick.intent.getComponent().getClassName());
        // Robolectric does not launch started activities, so the picker is built from the captured
        // intent.
        SelectPhoto picker = Robolectric.buildActivity(SelectPhoto.class, pick.intent).setup().get();
        GridView photos = (GridView) picker.findViewById(R.id.gv_photo);
        shadowOf(photos).performItemClick(0);
        shadowOf(photos).performItemClick(1);
        picker.findViewById(R.id.tv_title_right).performClick();
        // The picker's result is passed back with the original request intent so the send screen
        // accepts it as the answer.
        shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Both chosen pictures must reach the screen's picture list before publishing.
        assertEquals(2, send.pictures.size());

        publish.performClick();
        Ui.waitForToast("发送成功");
        // A successful send also closes the screen.
        Ui.waitForFinish(send);

        // 李四 pops balloons until the merchant letter comes, with both pictures served back
        JsonObject letter = null;
        // Up to five pops, keeping the first letter whose text matches, since a pop may return
        // another letter first.
        for (int i = 0; i < 5 && letter == null; i++) {
            JsonObject l = Server.getAs("13800000002", "mall/letter/getLetter").getAsJsonObject("resultCode");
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
            // Each stored path carries the picture's index twice, 0 for the first and 1 for the
            // second.
            assertTrue(pic, pic.matches("resource/android-\\w+-" + i + "/sdhimg/android-\\w+-" + i + "\\.jpg"));
            HttpURLConnection conn = (HttpURLConnection) new URL(StubServer.shared().url() + "images/" + pic).openConnection();
            // The pictures were PNGs in the album but are served back as JPEG.
            assertEquals("image/jpeg", conn.getContentType());
            conn.getInputStream().close();
        }
        // sending it costs the merchant nothing: the screen announces no charge
        assertEquals(20, Server.getAs("13800000001", "api/user/getuserinfo", "userId", "1")
                .getAsJsonObject("resultCode").get("imBiNum").getAsInt());
    }
}
