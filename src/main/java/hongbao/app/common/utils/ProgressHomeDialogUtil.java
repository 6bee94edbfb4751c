/*
 * Keeps one loading dialog per owner, either an activity or a fragment, in a weak map so that
 * owners which are gone drop out. show creates or reuses the owner's dialog and hide removes and
 * dismisses it. A fragment's dialog is built on its activity but keyed by the fragment, so dismiss
 * must be called with the same object that was passed to showLoading.
 */
package hongbao.app.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The loading dialog of the home and news lists, for an activity or for a fragment (shown on its
 * activity).
 */
public class ProgressHomeDialogUtil {

    private static final Map<Object, ProgressDialog> DIALOGS = new WeakHashMap<Object, ProgressDialog>();

    public static void showLoading(Activity activity) {
        show(activity, activity);
    }

    public static void showLoading(Fragment fragment) {
        if (fragment != null) {
            // getActivity() is null for a detached fragment; show then does nothing.
            show(fragment, fragment.getActivity());
        }
    }

    public static void dismiss(Activity activity) {
        hide(activity);
    }

    public static void dismiss(Fragment fragment) {
        hide(fragment);
    }

    @SuppressWarnings("deprecation")
    private static void show(Object owner, Activity activity) {
        if (owner == null || activity == null || activity.isFinishing()) {
            return;
        }
        ProgressDialog dialog = DIALOGS.get(owner);
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
            DIALOGS.put(owner, dialog);
        }
        if (!dialog.isShowing()) {
            // An exception from showing, for example on a window that has gone, is printed and
            // ignored.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void hide(Object owner) {
        if (owner == null) {
            return;
        }
        // Removing the entry means the next showLoading builds a new dialog.
        ProgressDialog dialog = DIALOGS.remove(owner);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
