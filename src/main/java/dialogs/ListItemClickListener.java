/*
 * Turns a tap on a dialog's list row into a DialogInterface click, passing the fragment's current
 * dialog and the row position as the which value.
 */
package dialogs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener
{
    final AlertDialogFragment context;
    final DialogInterface.OnClickListener listener;

    ListItemClickListener(AlertDialogFragment context, DialogInterface.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onClick(context.getDialog(), position);
    };


}
