package hongbao.app.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import hongbao.app.R;

/**
 * Dialog shown when the account has gone offline ("您的账号已掉线，请重新登录。"): a message and
 * two buttons; it cannot be cancelled with the back key. The setters return the dialog so
 * calls can be chained, e.g. new ReLoginDialogCommen(this).setMessage("...").setDialogClick(...).show().
 * The buttons do not close the dialog themselves; the DialogClick decides.
 */
public class ReLoginDialogCommen {

    private final Dialog dialog;
    private final TextView message;
    private final TextView ok;
    private final TextView cancel;
    private DialogClick dialogClick;

    public ReLoginDialogCommen(Context context) {
        dialog = new Dialog(context, R.style.WidgetsDialog);
        dialog.setContentView(R.layout.dialog_common);
        dialog.setCancelable(false);
        message = (TextView) dialog.findViewById(R.id.dialog_common_message);
        ok = (TextView) dialog.findViewById(R.id.dialog_common_ok);
        cancel = (TextView) dialog.findViewById(R.id.dialog_common_cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClick != null) {
                    dialogClick.okClick(ReLoginDialogCommen.this);
                } else {
                    dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClick != null) {
                    dialogClick.calcelClick(ReLoginDialogCommen.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public ReLoginDialogCommen setMessage(String text) {
        message.setText(text);
        return this;
    }

    /**
     * @param okText     text of the right (ok) button
     * @param cancelText text of the left (cancel) button
     */
    public ReLoginDialogCommen setDialogClick(String okText, String cancelText, DialogClick click) {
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
        void okClick(ReLoginDialogCommen dialogCommen);

        void calcelClick(ReLoginDialogCommen dialogCommen);
    }
}
