/*
 * Dialog click handler with an empty body, so a button given it runs no code of its own.
 */
package com.cyratia.activity;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener
{

    NoOpClickListener(WayPointMapActivity activity)
    {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {

    }
}
