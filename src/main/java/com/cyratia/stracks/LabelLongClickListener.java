/*
 * Long-press handler for a label list that asks whether to remove the pressed label. It takes the
 * dialog, items and list number from the ListDialogShowListener that opened the list. It then
 * shows a confirm dialog whose OK button runs LabelRemoveListener, and dismisses the list.
 */
package com.cyratia.stracks;

import android.view.View;
import android.widget.AdapterView;

import dialogs.AlertDialogFragment;

class LabelLongClickListener implements AdapterView.OnItemLongClickListener
{
	final ListDialogShowListener listener;
    
    LabelLongClickListener( ListDialogShowListener showListener )
    {
        this.listener = showListener;
    }
    
	@Override
	public boolean onItemLongClick( AdapterView<?> list, View view, int index, long value )
	{
		sTracksDialog dialog = listener.dialog;
		String label = listener.items[index];
	    int listNumber = listener.index;
        int none = sTracksDialog.NONE;
		
		AlertDialogFragment c_d = new AlertDialogFragment(dialog,label);
		// Only list numbers 1 and 2 set a message; any other number shows the confirm dialog
		// without one.
		if ( listNumber == 1 )
			c_d.setMessage("Remove from Label List 1 ?");
		if ( listNumber == 2 )
			c_d.setMessage("Remove from Label List 2 ?");

		LabelRemoveListener labelRemoveListener = new LabelRemoveListener(dialog,listNumber,label);
		c_d.setNeutralButton(dialog.okText,labelRemoveListener);
		c_d.setNegativeButton(dialog.cancelText,null);
		c_d.displayDialog();
		listener.builder.dismiss();		
		
		// Returning true consumes the long press, so no normal item click follows it.
		return true;
	}
}
