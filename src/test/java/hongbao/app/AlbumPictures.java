package hongbao.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/** Stands in for the device's MediaStore picture album (test only): it lists the files handed to install. */
public class AlbumPictures extends ContentProvider {
    private static File[] pictures = new File[0];

    /** Makes these files the album's pictures, in this order. */
    public static void install(File... files) {
        pictures = files;
        Robolectric.setupContentProvider(AlbumPictures.class, MediaStore.AUTHORITY);
    }

    /** Writes a blank PNG picture of this size to the file and returns the file. */
    public static File png(File file, int width, int height) throws IOException {
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        for (int i = 0; i < pictures.length; i++) {
            c.addRow(new Object[] {i + 1, pictures[i].getPath()});
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
