package hongbao.app.common.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import hongbao.app.R;

import java.io.File;

/**
 * Bottom sheet for choosing a photo: "拍照" takes one with the camera (request code 1), "从相册中选择"
 * picks one from the album (request code 2). The activity passes the result Uri to
 * startActionCrop, whose result (request code 0) is read with getPhotoBitmap. On API 24+ the
 * camera photo is read directly with getCameraPhotoBitmap.
 * This one crops a square avatar.
 */
public class SelectPhotoDialog extends Dialog implements View.OnClickListener {

    /** Request codes the activity's onActivityResult switches on. */
    private static final int REQUEST_CROP = 0;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    /** Authority of the FileProvider, after the package name. */
    private static final String FILE_PROVIDER_SUFFIX = ".widgets.fileprovider";

    private Activity activity;
    private String file_savepath;
    /** The camera's output file. */
    private Uri origUri;
    private File cameraFile;
    /** The crop's output file. */
    private File cropFile;
    /** The photo last read by getPhotoBitmap / getCameraPhotoBitmap. */
    private String photoPath;

    public SelectPhotoDialog(Activity activity) {
        super(activity, R.style.WidgetsDialog);
        this.activity = activity;
        setContentView(R.layout.dialog_select_photo);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.select_photo_camera).setOnClickListener(this);
        findViewById(R.id.select_photo_album).setOnClickListener(this);
        findViewById(R.id.select_photo_cancel).setOnClickListener(this);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Folder (ending with "/") the camera and crop files are written to.
     */
    public void setFile_savepath(String file_savepath) {
        this.file_savepath = file_savepath;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_photo_camera) {
            startActionCamera();
        } else if (id == R.id.select_photo_album) {
            startImagePick();
        }
        dismiss();
    }

    private File newFile(String prefix) {
        File dir = new File(file_savepath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    private void startActionCamera() {
        cameraFile = newFile("camera_");
        origUri = shareUri(cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * A content:// Uri for file from the app's FileProvider (authority: package name +
     * FILE_PROVIDER_SUFFIX, paths in res/xml/widgets_file_paths.xml); without that provider in the
     * manifest, a file:// Uri.
     */
    private Uri shareUri(File file) {
        try {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + FILE_PROVIDER_SUFFIX, file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    private void startImagePick() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Uri of the photo the camera was asked to write.
     */
    public Uri getOrigUri() {
        return origUri;
    }

    /**
     * Opens the system crop screen on data; its result comes back with request code 0.
     */
    public void startActionCrop(Uri data) {
        if (data == null) {
            return;
        }
        cropFile = newFile("crop_");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("output", Uri.fromFile(cropFile));
        intent.putExtra("crop", "true");
        putCropSize(intent);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Square crop, 200 x 200.
     */
    protected void putCropSize(Intent intent) {
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
    }

    /**
     * The cropped photo, scaled down to about width x height; null when there is none.
     */
    public Bitmap getPhotoBitmap(int width, int height) {
        return decode(cropFile, width, height);
    }

    /**
     * The camera photo itself (no crop), scaled down to about width x height; null when there is
     * none.
     */
    public Bitmap getCameraPhotoBitmap(int width, int height) {
        return decode(cameraFile, width, height);
    }

    /**
     * Path of the photo last returned by getPhotoBitmap / getCameraPhotoBitmap; null before any.
     */
    public String getPhotoPath() {
        return photoPath;
    }

    private Bitmap decode(File file, int width, int height) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap != null) {
            photoPath = file.getAbsolutePath();
        }
        return bitmap;
    }
}
