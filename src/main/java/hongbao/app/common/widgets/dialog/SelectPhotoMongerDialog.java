package hongbao.app.common.widgets.dialog;

import android.app.Activity;
import android.content.Intent;

/**
 * Photo chooser for the shop screens (MongerSetting*): like SelectPhotoDialog, but the crop keeps
 * any ratio and may be up to 800 px wide.
 */
public class SelectPhotoMongerDialog extends SelectPhotoDialog {

    public SelectPhotoMongerDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void putCropSize(Intent intent) {
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
    }
}
