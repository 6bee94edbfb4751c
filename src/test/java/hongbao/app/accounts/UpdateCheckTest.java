package hongbao.app.accounts;

import static hongbao.app.Ui.waitFor;
import static hongbao.app.Ui.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import hongbao.app.AppTestRunner;
import hongbao.app.module.login.Login;
import hongbao.app.module.manager.dialog.UpdateAppDialog;
import hongbao.stubserver.StubServer;

/** An older installed version gets the update dialog on Login; 立即更新 downloads the server's file and hands it to the installer. */
@RunWith(AppTestRunner.class)
public class UpdateCheckTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    @Test
    public void olderVersionIsOfferedTheUpdate() throws Exception {
        // the installed app is one version behind the server's 87 / 2.5.7
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 86;
        final Login login = Robolectric.buildActivity(Login.class).setup().get();

        final Dialog[] dialog = new Dialog[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                dialog[0] = ShadowDialog.getLatestDialog();
                return dialog[0] instanceof UpdateAppDialog && dialog[0].isShowing();
            }
        });
        assertNotNull(withText(dialog[0].getWindow().getDecorView(), "最新版本：2.5.7"));
        assertNotNull(withText(dialog[0].getWindow().getDecorView(), "修复已知问题"));

        withText(dialog[0].getWindow().getDecorView(), "立即更新").performClick();
        final Intent[] install = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                install[0] = shadowOf(login).getNextStartedActivity();
                return install[0] != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals("temp.apk", apk.getName());
        assertArrayEquals(download(StubServer.shared().url() + "download/hongbao.apk"), Files.readAllBytes(apk.toPath()));
    }

    private static byte[] download(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
