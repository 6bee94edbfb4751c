package hongbao.app.common.data.volley.toolbox;

import com.android.volley.RequestQueue;

/**
 * Real Volley's image loader.
 */
public class ImageLoader extends com.android.volley.toolbox.ImageLoader {

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    /** Bitmap cache used by the loader (getBitmap / putBitmap by URL). */
    public interface ImageCache extends com.android.volley.toolbox.ImageLoader.ImageCache {
    }
}
