package hongbao.app.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import hongbao.app.R;

/**
 * Confirm dialog: an optional title, a message and two buttons. The setters return the dialog so
 * calls can be chained, e.g. new DialogCommon(this).setMessage("...").setDialogClick(...).show().
 * The buttons do not close the dialog themselves; the DialogClick decides.
 */
public class DialogCommon {

    private final Dialog dialog;
    private final TextView title;
    private final TextView message;
    private final TextView ok;
    private final TextView cancel;
    private DialogClick dialogClick;

    public DialogCommon(Context context) {
        dialog = new Dialog(context, R.style.WidgetsDialog);
        dialog.setContentView(R.layout.dialog_common);
        title = (TextView) dialog.findViewById(R.id.dialog_common_title);
        message = (TextView) dialog.findViewById(R.id.dialog_common_message);
        ok = (TextView) dialog.findViewById(R.id.dialog_common_ok);
        cancel = (TextView) dialog.findViewById(R.id.dialog_common_cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClick != null) {
                    dialogClick.okClick(DialogCommon.this);
                } else {
                    dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClick != null) {
                    dialogClick.calcelClick(DialogCommon.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public DialogCommon setTitle(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogCommon setMessage(String text) {
        message.setText(text);
        return this;
    }

    /**
     * @param okText     text of the right (ok) button
     * @param cancelText text of the left (cancel) button
     */
    public DialogCommon setDialogClick(String okText, String cancelText, DialogClick click) {
        ok.setText(okText);
        cancel.setText(cancelText);
        this.dialogClick = click;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Button callbacks; each receives the dialog so it can dismiss it.
     */
    public interface DialogClick {
        void okClick(DialogCommon dialogCommen);

        void calcelClick(DialogCommon dialogCommen);
    }
}
