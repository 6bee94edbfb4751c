package hongbao.app.common.widgets.dialog;

import android.app.Activity;
import android.content.Intent;

/**
 * Photo chooser for the shop screens (MongerSetting*): like SelectPhotoDialog, but the crop keeps
 * any ratio: only a width of 800 px is asked for, no aspect and no height.
 */
public class SelectPhotoMongerDialog extends SelectPhotoDialog {

    public SelectPhotoMongerDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void putCropSize(Intent intent) {
        intent.putExtra("outputX", 800);
    }
}
