/*
 * Runnable that, when run, sets the given progress presenter's maximum to the stored value.
 */
package com.cyratia.activity;

import dialogs.ProgressDialogBuilder;

class ProgressSetTask implements Runnable
{

    final ProgressDialogBuilder presenter;
    final int value;

    ProgressSetTask(TrackListActivity activity, ProgressDialogBuilder progress, int value)
    {
        this.presenter = progress;
        this.value = value;
    }

    @Override
    public void run()
    {
        presenter.setMax(value);
    }
}
