/*
 * Handles clicks for StyledAlertBuilder dialogs by mode. Modes 0, 1 and 2 call the negative,
 * neutral or positive listener with the matching AlertDialog button constant. They then dismiss
 * the dialog if it is showing and cancelable. Mode 3 dismisses the AlertDialog stored as the
 * clicked view's tag, and modes 4 and 5 do nothing.
 */
package dialogs;

import android.app.AlertDialog;
import android.view.View;

class DialogClickListener implements View.OnClickListener {
    final StyledAlertBuilder dialog;
    public final int mode;

    public DialogClickListener(StyledAlertBuilder dialog, int mode) {
        this.mode = mode;
        // Every branch assigns the same field, which a final field needs on every path.
        switch (this.mode) {
            case 1: {
                this.dialog = dialog;
                break;
            }
            case 2: {
                this.dialog = dialog;
                break;
            }
            case 3: {
                this.dialog = dialog;
                break;
            }
            case 4: {
                this.dialog = dialog;
                break;
            }
            case 5: {
                this.dialog = dialog;
                break;
            }
            default: {
                this.dialog = dialog;
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 1: {
                if (this.dialog.neutralListener != null) {
                    this.dialog.neutralListener.onClick(this.dialog.dialog, AlertDialog.BUTTON_NEUTRAL);
                }
                // The listener runs before dismissal, and a non-cancelable dialog stays open after
                // it.
                if (this.dialog.dialog.isShowing() && this.dialog.cancelable) {
                    this.dialog.dialog.dismiss();
                    return;
                }
                break;
            }
            case 2: {
                if (this.dialog.positiveListener != null) {
                    this.dialog.positiveListener.onClick(this.dialog.dialog, AlertDialog.BUTTON_POSITIVE);
                }
                if (this.dialog.dialog.isShowing() && this.dialog.cancelable) {
                    this.dialog.dialog.dismiss();
                    return;
                }
                break;
            }
            case 0: {
                if (this.dialog.negativeListener != null) {
                    this.dialog.negativeListener.onClick(this.dialog.dialog, AlertDialog.BUTTON_NEGATIVE);
                }
                if (this.dialog.dialog.isShowing() && this.dialog.cancelable) {
                    this.dialog.dialog.dismiss();
                    return;
                }
                break;
            }
            case 3: {
                // The view's tag must hold an AlertDialog, or the cast fails.
                final AlertDialog d = (AlertDialog) v.getTag();
                d.dismiss();
                break;
            }
            case 4: {
                break;
            }
            case 5: {
                break;
            }
        }
    }
}
