package hongbao.app.common.utils.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Thumbnail settings of the photo grids: the thumbnail size and the picture shown while loading.
 */
public class ImageResizer {

    private final Context context;
    protected int mImageWidth;
    protected int mImageHeight;
    private Bitmap mLoadingBitmap;

    public ImageResizer(Context context, int imageSize) {
        this.context = context;
        this.mImageWidth = imageSize;
        this.mImageHeight = imageSize;
    }

    /**
     * The drawable shown while a thumbnail loads.
     */
    public void setLoadingImage(int resId) {
        mLoadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
