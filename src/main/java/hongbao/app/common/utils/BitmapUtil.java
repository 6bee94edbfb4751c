package hongbao.app.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Picture shrinking for display and upload.
 */
public class BitmapUtil {

    /**
     * The bitmap scaled to width x height; the bitmap itself when a size is not positive, null for
     * a null bitmap.
     */
    public static Bitmap scale(Bitmap image, int width, int height) {
        if (image == null) {
            return null;
        }
        if (width <= 0 || height <= 0) {
            return image;
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * JPEG bytes (quality 0-100) of the picture file, decoded at about width x height; null when
     * the file cannot be decoded.
     */
    public static byte[] getSmallBitmapBytes(String filePath, int width, int height, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.max(1, Math.min(heightRatio, widthRatio));
        }
        return inSampleSize;
    }
}
