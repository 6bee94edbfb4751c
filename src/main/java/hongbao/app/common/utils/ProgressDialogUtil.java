package hongbao.app.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The "加载中..." dialog of a screen while it waits for a request.
 */
public class ProgressDialogUtil {

    private static final Map<Activity, ProgressDialog> DIALOGS = new WeakHashMap<Activity, ProgressDialog>();

    /**
     * Shows the screen's loading dialog (once; nothing for a finishing screen).
     */
    @SuppressWarnings("deprecation")
    public static void showLoading(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ProgressDialog dialog = DIALOGS.get(activity);
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
            DIALOGS.put(activity, dialog);
        }
        if (!dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the screen's loading dialog, if any.
     */
    public static void dismiss(Activity activity) {
        ProgressDialog dialog = DIALOGS.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
