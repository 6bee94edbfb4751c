package hongbao.app.common.utils;

import android.content.Context;
import android.os.Environment;

import hongbao.app.common.base.App;

import java.io.File;

/**
 * The app's own folder for taken and cropped photos (used on Android 7.0 and above).
 */
public class FileUtils {

    private static String fileDir;

    /**
     * Finds (and creates) the folder: the app's external files folder, else its internal one.
     */
    public static void init() {
        File dir = null;
        Context context = App.getInstance();
        if (context != null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                dir = context.getExternalFilesDir(null);
            }
            if (dir == null) {
                dir = context.getFilesDir();
            }
        } else {
            dir = Environment.getExternalStorageDirectory();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        fileDir = dir.getAbsolutePath();
    }

    /**
     * The folder's path (init() runs first when needed).
     */
    public static String getFileDir() {
        if (fileDir == null) {
            init();
        }
        return fileDir;
    }
}
