/*
 * Dialog button handler that sets the display lock on the given dialog object to true, whichever
 * button index it receives.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener
{
    final sTracksDialog dialog;

    DialogConfirmListener(sTracksDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        (dialog).setDisplayLocked(true);
    }

}
