package hongbao.app.common.widgets.album;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.List;

/**
 * Full-screen viewer of the pictures chosen for a new message or evaluation (LocalImageHelper.LocalFile).
 */
public class AlbumViewPager extends ViewPager {

    public AlbumViewPager(Context context) {
        super(context);
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One page per picture of the list; the list is read live, so after removing a picture call
     * notifyDataSetChanged().
     */
    public class LocalViewPagerAdapter extends PicturePagerAdapter {
        private final List<LocalImageHelper.LocalFile> pictures;

        public LocalViewPagerAdapter(List<LocalImageHelper.LocalFile> pictures) {
            super(AlbumViewPager.this.getContext());
            this.pictures = pictures;
        }

        @Override
        public int getCount() {
            return pictures == null ? 0 : pictures.size();
        }

        @Override
        String uriOf(int position) {
            return localUri(pictures.get(position).getPath());
        }
    }
}
