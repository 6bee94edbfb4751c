package hongbao.app.common.widgets.album;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saving pictures to the device.
 */
public class ImageUtils {

    /**
     * Copies the picture at url (http(s) or a local path) to filePath and tells the media scanner,
     * so it shows up in the gallery. Blocks: call it off the main thread.
     *
     * @param imageName name of the saved file (the last part of filePath)
     */
    public static void saveImageToSD(Context context, String filePath, String url, String imageName) throws IOException {
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        InputStream in;
        HttpURLConnection connection = null;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            in = connection.getInputStream();
        } else {
            in = new FileInputStream(url.startsWith("file://") ? url.substring("file://".length()) : url);
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            if (out != null) {
                out.close();
            }
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
