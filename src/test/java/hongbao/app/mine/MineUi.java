package hongbao.app.mine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.module.login.Login;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.manager.FragmentManage;
import hongbao.stubserver.StubServer;

/** Small helpers for the "mine" tests: drive the real screens and read the stand-in server. */
final class MineUi {
    private MineUi() {
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, "condition");
    }

    static void waitFor(Callable<Boolean> condition, String what) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail(what + " not met in time");
    }

    /** Waits until the latest toast shows this text. */
    static void waitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, "toast " + text + " (last: " + ShadowToast.getTextOfLatestToast() + ")");
    }

    /** The next activity the given one started (without building it). */
    static Intent started(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Waits for the activity to start one of this type and builds it. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return build(from, type).get();
    }

    static <T extends Activity> ActivityController<T> build(Activity from, Class<T> type) throws Exception {
        Intent intent = started(from);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Logs in through the real Login screen. */
    static void login(String mobile) throws Exception {
        final Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return App.getInstance().getToken().length() > 0 && login.isFinishing();
            }
        });
    }

    /** MainActivity with its 我的 tab selected, once the user info has arrived. */
    static ActivityController<MainActivity> mineTab() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("ifToPublic", 1)).setup();
        final MainActivity main = c.get();
        withText(main, "我的").performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView nick = (TextView) mine(main).findViewById(R.id.tv_nickname);
                return nick != null && nick.getText().length() > 0;
            }
        });
        return c;
    }

    /** The root view of the 我的 tab (FragmentManage) inside MainActivity. */
    static View mine(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentManage && f.getView() != null) {
                return f.getView();
            }
        }
        fail("the 我的 tab is not shown");
        return null;
    }

    /** The first visible view under root showing exactly this text. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View withText(Activity activity, String text) {
        View v = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        return v;
    }

    /**
     * Answers the photo dialog's album pick with a picture and the crop screen that follows with
     * a real JPEG written where the crop was asked to write it.
     */
    static void pickAlbumPhoto(Activity activity) throws Exception {
        dialog().findViewById(R.id.select_photo_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(pick);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(crop);
        Uri out = (Uri) crop.intent.getParcelableExtra("output");
        writeJpeg(new File(out.getPath()));
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    /**
     * Answers the photo dialog's 拍照 with a JPEG written where the camera was asked to write it
     * (a FileProvider content Uri, resolved through the folders of res/xml/widgets_file_paths.xml).
     */
    static void takeCameraPhoto(Activity activity) throws Exception {
        dialog().findViewById(R.id.select_photo_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(camera);
        Uri out = (Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file;
        if ("file".equals(out.getScheme())) {
            file = new File(out.getPath());
        } else {
            String root = out.getPathSegments().get(0);
            String rest = out.getPath().substring(root.length() + 2);
            File base = "files".equals(root) ? activity.getFilesDir()
                    : "cache".equals(root) ? activity.getCacheDir()
                    : "external_files".equals(root) ? activity.getExternalFilesDir(null)
                    : "external_cache".equals(root) ? activity.getExternalCacheDir()
                    : Environment.getExternalStorageDirectory();
            file = new File(base, rest);
        }
        writeJpeg(file);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** A small real JPEG picture, written with the JDK. */
    static void writeJpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, (x * 4) << 16 | (y * 4) << 8 | 0x80);
            }
        }
        ImageIO.write(img, "jpg", file);
    }

    /** The dialog shown last (after the looper ran). */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** GET on the stand-in server (path from its root, e.g. "api/user/getuserinfo") with the token; the reply body. */
    static String get(String path, String token) throws Exception {
        URL url = new URL(StubServer.shared().url() + path + "?token="
                + URLEncoder.encode(token, "UTF-8"));
        return read((HttpURLConnection) url.openConnection());
    }

    /** POST on the stand-in server with the token as the form; the reply body. */
    static String post(String path, String token) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(StubServer.shared().url() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.getOutputStream().write(("token=" + URLEncoder.encode(token, "UTF-8")).getBytes("UTF-8"));
        return read(conn);
    }

    private static String read(HttpURLConnection conn) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = in.readLine()) != null) {
            sb.append(line);
        }
        in.close();
        return sb.toString();
    }
}
