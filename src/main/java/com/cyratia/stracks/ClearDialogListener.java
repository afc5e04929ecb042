/*
 * Dialog button handler that clears the config's sensorView reference and then closes the dialog,
 * whichever button index it receives.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class ClearDialogListener implements DialogInterface.OnClickListener
{
    final sTracksConfig config;

    ClearDialogListener(sTracksConfig config)
    {
        this.config = config;
    }

    public void onClick(DialogInterface dialogInterface, int i)
    {
        (config).sensorView = null;
        dialogInterface.dismiss();
    }

}
