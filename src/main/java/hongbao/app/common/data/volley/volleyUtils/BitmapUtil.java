package hongbao.app.common.data.volley.volleyUtils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for the disk bitmap caches.
 */
public class BitmapUtil {

    /**
     * PNG bytes of the bitmap; null for a null bitmap.
     */
    public static byte[] convertBitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
