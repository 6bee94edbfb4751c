package hongbao.app.mine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import hongbao.app.R;
import hongbao.app.Ui;
import hongbao.app.module.main.MainActivity;
import hongbao.app.module.manager.FragmentManage;

/** Steps only the "mine" tests take: the 我的 tab and answering the photo dialog. */
final class MineUi {
    private MineUi() {
    }

    /** MainActivity with its 我的 tab selected, once the user info has arrived. */
    static ActivityController<MainActivity> mineTab() throws Exception {
        ActivityController<MainActivity> c = Ui.mainScreenController();
        final MainActivity main = c.get();
        Ui.requireText(main, "我的").performClick();
        Ui.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView nick = (TextView) mine(main).findViewById(R.id.tv_nickname);
                return nick != null && nick.getText().length() > 0;
            }
        });
        Ui.waitForReplies(); // the badges and the sign-in state
        return c;
    }

    /** The root view of the 我的 tab (FragmentManage) inside MainActivity. */
    static View mine(MainActivity main) {
        View tab = Ui.fragmentView(main, FragmentManage.class);
        if (tab == null) {
            fail("the 我的 tab is not shown");
        }
        return tab;
    }

    /**
     * Answers the photo dialog's album pick with a picture and the crop screen that follows with
     * a real JPEG written where the crop was asked to write it; returns the crop request.
     */
    static Intent pickAlbumPhoto(Activity activity) throws Exception {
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
        return crop.intent;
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
}
