package hongbao.app.common.widgets.album;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.List;

/**
 * Full-screen viewer of the pictures chosen for a life message, given as file paths.
 */
public class AlbumViewPagerLifeAdd extends ViewPager {

    public AlbumViewPagerLifeAdd(Context context) {
        super(context);
    }

    public AlbumViewPagerLifeAdd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One page per picture of the list; the list is read live, so after removing a picture call
     * notifyDataSetChanged().
     */
    public class LocalViewPagerAdapter extends PicturePagerAdapter {
        private final List<String> pictures;

        public LocalViewPagerAdapter(List<String> pictures) {
            super(AlbumViewPagerLifeAdd.this.getContext());
            this.pictures = pictures;
        }

        @Override
        public int getCount() {
            return pictures == null ? 0 : pictures.size();
        }

        @Override
        String uriOf(int position) {
            return localUri(pictures.get(position));
        }
    }
}
