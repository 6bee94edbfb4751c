package hongbao.app.common.widgets.album;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's pictures and the album picker's shared state: the pictures checked in the picker
 * (getCheckedItems), whether the picker ended with a choice (isResultOk), and how many pictures
 * the calling screen already holds (getCurrentSize), so the picker can keep to the limit.
 */
public class LocalImageHelper {

    private static LocalImageHelper instance;

    private final List<LocalFile> checkedItems = new ArrayList<LocalFile>();
    private int currentSize;
    private boolean resultOk;

    private LocalImageHelper() {
    }

    public static synchronized LocalImageHelper getInstance() {
        if (instance == null) {
            instance = new LocalImageHelper();
        }
        return instance;
    }

    /**
     * The device's pictures from MediaStore, newest first.
     */
    public List<LocalFile> loadImages(Context context) {
        List<LocalFile> files = new ArrayList<LocalFile>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return files;
        }
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String path = cursor.getString(1);
                if (path == null) {
                    continue;
                }
                String uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString();
                LocalFile file = new LocalFile();
                file.setPath(path);
                file.setOriginalUri(uri);
                file.setThumbnailUri(Uri.fromFile(new java.io.File(path)).toString());
                files.add(file);
            }
        } finally {
            cursor.close();
        }
        return files;
    }

    /**
     * Pictures checked in the picker; the caller reads and clears them.
     */
    public List<LocalFile> getCheckedItems() {
        return checkedItems;
    }

    public boolean isResultOk() {
        return resultOk;
    }

    public void setResultOk(boolean resultOk) {
        this.resultOk = resultOk;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    /**
     * One picture: its file path (or URL), its original Uri and its thumbnail Uri. A LocalFile with
     * no path stands for the "add picture" tile.
     */
    public static class LocalFile {
        private String path;
        private String originalUri;
        private String thumbnailUri;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setOriginalUri(String originalUri) {
            this.originalUri = originalUri;
        }

        public String getThumbnailUri() {
            return thumbnailUri;
        }

        public void setThumbnailUri(String thumbnailUri) {
            this.thumbnailUri = thumbnailUri;
        }
    }
}
