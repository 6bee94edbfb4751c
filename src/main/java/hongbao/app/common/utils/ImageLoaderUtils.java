package hongbao.app.common.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options for Universal Image Loader.
 */
public class ImageLoaderUtils {

    /**
     * Memory and disk cached, ARGB_8888; defaultImg while loading, on failure and for an empty URL.
     */
    public static DisplayImageOptions createOptions(int defaultImg) {
        return create(defaultImg, Bitmap.Config.ARGB_8888);
    }

    /**
     * As createOptions, decoded as RGB_565 to save memory in long lists.
     */
    public static DisplayImageOptions createRGBOptions(int defaultImg) {
        return create(defaultImg, Bitmap.Config.RGB_565);
    }

    private static DisplayImageOptions create(int defaultImg, Bitmap.Config config) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImg)
                .showImageForEmptyUri(defaultImg)
                .showImageOnFail(defaultImg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(config)
                .build();
    }
}
