/*
 * Checks the update flow when Login opens and the installed version code is lower than the one the
 * stub server offers. The test lowers the shadow package's versionCode, waits for UpdateAppDialog
 * to show with the version and notes, then taps the update button. It waits for the install intent
 * and checks that it views an APK through a content URI with read permission granted. Finally it
 * compares the bytes served through that URI with a fresh download of the server's file. setUp
 * empties FileProvider's static path cache, because each test gets new app folders.
 */
package hongbao.app.accounts;

import static hongbao.app.Ui.waitFor;
import static hongbao.app.Ui.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;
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
    public void setUp() throws Exception {
        // Clears the stub server so that any earlier test state does not leak in.
        StubServer.shared().reset();
        // FileProvider keeps the folders of its first use; here each test has its own app folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it has to be opened up by reflection before it can
        // be cleared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void olderVersionIsOfferedTheUpdate() throws Exception {
        // the installed app is one version behind the server's 87 / 2.5.7
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 86;
        // Login makes the version check as it starts, so building it is enough to bring up the
        // dialog.
        final Login login = Robolectric.buildActivity(Login.class).setup().get();

        // One-element arrays let the anonymous Callable hand back the dialog and the intent that
        // it found.
        final Dialog[] dialog = new Dialog[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                dialog[0] = ShadowDialog.getLatestDialog();
                // Both the type and isShowing are checked, because the latest dialog may be
                // another one, or may not be shown yet.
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
                // getNextStartedActivity takes the next started intent off the queue, so polling
                // it waits until the download has finished and the installer has been launched.
                install[0] = shadowOf(login).getNextStartedActivity();
                return install[0] != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // the file is the app's own, lent to the installer for reading
        assertEquals("content", install[0].getData().getScheme());
        // Tests one bit of the flags mask, so other flags set on the intent do not matter.
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(new File(login.getFilesDir(), "temp.apk").exists());
        // The bytes that the installer would read through the content URI must equal what the stub
        // serves at download/hongbao.apk.
        assertArrayEquals(download(StubServer.shared().url() + "download/hongbao.apk"),
                read(login.getContentResolver().openInputStream(install[0].getData())));
    }

    private static byte[] download(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    /**
     * Copies 1024 bytes at a time until read signals end of stream, then closes the stream that
     * was passed in.
     */
    private static byte[] read(InputStream in) throws Exception {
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
