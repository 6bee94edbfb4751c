package hongbao.app.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short message for the user. Callers treat it as a dialog (set the window gravity, show, then
 * dismiss after a delay); the text itself is shown with a android.widget.Toast, which needs no
 * activity window, so adapters may pass any Context.
 */
public class ToastDialog extends Dialog {

    private final String msg;
    private Toast toast;

    public ToastDialog(Context context, String msg) {
        super(context);
        this.msg = msg;
    }

    /**
     * Shows the message; a gravity set on getWindow() places the toast (bottom by default).
     */
    @Override
    public void show() {
        toast = Toast.makeText(getContext().getApplicationContext() != null
                ? getContext().getApplicationContext() : getContext(), msg, Toast.LENGTH_SHORT);
        int gravity = getWindow().getAttributes().gravity;
        if (gravity != Gravity.NO_GRAVITY && (gravity & Gravity.VERTICAL_GRAVITY_MASK) != Gravity.BOTTOM) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    /**
     * Takes the message away if it is still shown.
     */
    @Override
    public void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
