/*
 * Logs in as 13800000001, opens UserInforSetting from the 我的 tab and edits the nickname, the
 * avatar and the sex. It then checks that the server stored the changes and that the tab shows the
 * new nickname. SexCheck is built from the intent that UserInforSetting started for a result. Its
 * result intent is handed back by hand, because Robolectric does not pass results between
 * activities. The save is first tapped through Ui.tapWhileUploadsFail, then tapped once more to
 * close the screen. Finally the server is queried directly with the app's token.
 */
package hongbao.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import hongbao.app.AppTestRunner;
import hongbao.app.R;
import hongbao.app.Server;
import hongbao.app.Ui;
import hongbao.app.common.base.App;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.manager.SexCheck;
import hongbao.app.module.manager.UserInforSetting;
import hongbao.stubserver.StubServer;

/** Edit the nickname, the avatar (an album picture, cropped and uploaded) and the sex. */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void editedProfileReachesTheServerAndTheMineTab() throws Exception {
        Ui.login("13800000001");
        ActivityController<MainActivity> mainController = MineUi.mineTab();
        MainActivity main = mainController.get();
        MineUi.mine(main).findViewById(R.id.fragment_my_info).performClick();
        final UserInforSetting setting = Ui.next(main, UserInforSetting.class);
        assertEquals("张三", ((TextView) setting.findViewById(R.id.et_nickname)).getText().toString());
        // The stub's user starts as 男, which the sex step below changes.
        assertEquals("男", ((TextView) setting.findViewById(R.id.iv_user_sex)).getText().toString());

        // the nickname may not be empty
        Ui.type(setting, R.id.et_nickname, " ");
        // A nickname of a single space counts as empty.
        setting.findViewById(R.id.tv_title_right).performClick();
        Ui.waitForToast("昵称不能为空");
        Ui.type(setting, R.id.et_nickname, "张三丰");

        setting.findViewById(R.id.rl_avatar).performClick();
        // The album pick answers the crop with a real JPEG, which becomes the avatar.
        MineUi.pickAlbumPhoto(setting);

        setting.findViewById(R.id.iv_check_sex).performClick();
        ShadowActivity.IntentForResult sexRequest = shadowOf(setting).getNextStartedActivityForResult();
        // SexCheck is built from the request intent, so it receives the same extras.
        SexCheck sex = Robolectric.buildActivity(SexCheck.class, sexRequest.intent).setup().get();
        sex.findViewById(R.id.rl_woman).performClick();
        // Choosing 女 sets SexCheck's result and finishes it.
        assertTrue(sex.isFinishing());
        shadowOf(setting).receiveResult(sexRequest.intent, Activity.RESULT_OK, shadowOf(sex).getResultIntent());
        assertEquals("女", ((TextView) setting.findViewById(R.id.iv_user_sex)).getText().toString());

        Ui.tapWhileUploadsFail(setting.findViewById(R.id.tv_title_right));
        // The screen stays open after the tapWhileUploadsFail taps.
        assertFalse(setting.isFinishing());
        // One more tap saves the profile and closes the screen.
        setting.findViewById(R.id.tv_title_right).performClick();
        Ui.waitForFinish(setting);

        // The stored profile is fetched with the logged-in token: sex "0" matches the 女 chosen
        // above, and the avatar path holds the uploaded crop_ file.
        String info = Server.getText("api/user/getuserinfo", "token", App.getInstance().getToken());
        assertTrue(info, info.contains("\"nickName\":\"张三丰\""));
        assertTrue(info, info.contains("\"sex\":\"0\""));
        assertTrue(info, info.contains("/sdhimg/crop_"));

        // back on the mine tab the new nickname shows
        mainController.pause().resume();
        final View mine = MineUi.mine(main);
        // The tab fetches the user data again on resume, so the nickname is polled until that
        // reply lands.
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "张三丰".equals(((TextView) mine.findViewById(R.id.tv_nickname)).getText().toString());
            }
        });
    }
}
