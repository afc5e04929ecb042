/*
 * Forwards a dialog button or icon tap to the matching listener stored on an AlertDialogFragment,
 * chosen by the type code fixed at construction. For the three buttons it then dismisses the
 * fragment when its restoreBackground flag is set.
 */
package dialogs;

import android.view.View;

class DialogButtonClickListener implements View.OnClickListener
{
    public final int type;
    final AlertDialogFragment context;

    /**
     * Every branch stores the same reference; only type decides behaviour, later in onClick.
     */
    public DialogButtonClickListener(AlertDialogFragment context, int type) {
        this.type = type;
        switch (type) {
            case 0 :
                this.context = context;
                break;
            case 1 :
                this.context = context;
                break;
            case 2 :
                this.context = context;
                break;
            case 3 :
                this.context = context;
                break;
            case 4 :
                this.context = context;
                break;
            case 5 :
                this.context = context;
                break;
            default:
                this.context = context;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Codes map as 0 title icon, 1 negative, 2 positive, 3 neutral, 4 icon; the three buttons
        // pass the fragment's dialog and a which value of 1, 0 and 2, while the icon listeners get
        // null and 1.
        switch (type) {
            case 0 : {
                if (context.titleIconListener!=null)
                    context.titleIconListener.onClick(null, 1);
                break;
            }
            case 1 : {
                if (context.negativeListener!=null) {
                    context.negativeListener.onClick(context.getDialog(), 1);
                }
                // Without restoreBackground the fragment stays open after the listener runs.
                if (context.restoreBackground)
                    context.dismiss();
                break;
            }
            case 2 : {
                if (context.positiveListener!=null) {
                    context.positiveListener.onClick(context.getDialog(), 0);
                }
                if (context.restoreBackground)
                    context.dismiss();
                break;
            }
            case 3 : {
                if (context.neutralListener!=null) {
                    context.neutralListener.onClick(context.getDialog(), 2);
                }
                if (context.restoreBackground)
                    context.dismiss();
                break;
            }
            case 4 : {
                if (context.iconListener!=null)
                    context.iconListener.onClick(null, 1);
                break;
            }
            // Code 5 and any other value act like code 0.
            default:
                if (context.titleIconListener!=null)
                    context.titleIconListener.onClick(null, 1);
                break;
        }
    }
}
