package dialogs;

import android.view.View;
import android.widget.AdapterView;

/**
 * Closes the popup before reporting the id stored for the clicked position, not the position
 * itself.
 */
class PopupItemClickListener implements AdapterView.OnItemClickListener
{
    final ListPopup context;

    PopupItemClickListener(ListPopup context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        context.popupWindow.dismiss();
        context.onItemSelected(context.ids.get(position));
    }
}
