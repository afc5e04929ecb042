/*
 * Cancel handler whose constructor and onCancel both do nothing; the config argument is not
 * stored.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

class DialogCancelListener3 implements DialogInterface.OnCancelListener
{

    DialogCancelListener3(sTracksConfig config)
    {
    }

    public void onCancel(DialogInterface dialogInterface)
    {
    }

}
