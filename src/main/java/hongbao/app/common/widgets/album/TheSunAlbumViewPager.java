package hongbao.app.common.widgets.album;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import hongbao.app.common.data.mode.NetworkConstants;

import java.util.List;

/**
 * Full-screen viewer of pictures on the server, given as names under NetworkConstants.IMG_SERVE (or as full URLs).
 */
public class TheSunAlbumViewPager extends ViewPager {

    public TheSunAlbumViewPager(Context context) {
        super(context);
    }

    public TheSunAlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One page per picture of the list; the list is read live, so after removing a picture call
     * notifyDataSetChanged().
     */
    public class LocalViewPagerAdapter extends PicturePagerAdapter {
        private final List<String> pictures;

        public LocalViewPagerAdapter(List<String> pictures) {
            super(TheSunAlbumViewPager.this.getContext());
            this.pictures = pictures;
        }

        @Override
        public int getCount() {
            return pictures == null ? 0 : pictures.size();
        }

        @Override
        String uriOf(int position) {
            String path = pictures.get(position);
            return path.startsWith("http") || path.startsWith("/") ? localUri(path) : NetworkConstants.IMG_SERVE + path;
        }
    }
}
