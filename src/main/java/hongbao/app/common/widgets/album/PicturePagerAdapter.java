package hongbao.app.common.widgets.album;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pages of the album viewers: one zoomable MatrixImageView per picture. A single tap is reported
 * to the viewer's context when it implements MatrixImageView.OnSingleTapListener.
 */
abstract class PicturePagerAdapter extends PagerAdapter {

    private final Context context;

    PicturePagerAdapter(Context context) {
        this.context = context;
    }

    /** Uri of the picture on page position, as the image loader takes it. */
    abstract String uriOf(int position);

    /** A local path becomes a file:// Uri; URLs and content Uris stay as they are. */
    static String localUri(String path) {
        if (path != null && path.startsWith("/")) {
            return "file://" + path;
        }
        return path;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MatrixImageView image = new MatrixImageView(context);
        if (context instanceof MatrixImageView.OnSingleTapListener) {
            image.setOnSingleTapListener((MatrixImageView.OnSingleTapListener) context);
        }
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader.getInstance().displayImage(uriOf(position), image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Every page is rebuilt on notifyDataSetChanged, so a deleted picture disappears. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
