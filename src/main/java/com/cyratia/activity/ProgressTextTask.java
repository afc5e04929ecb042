/*
 * Runnable that sets a progress value and, when text is given, switches the presenter to showing
 * that text as its message.
 */
package com.cyratia.activity;

import dialogs.ProgressDialogBuilder;

class ProgressTextTask implements Runnable
{

    final ProgressDialogBuilder presenter;
    final int value;
    final String text;

    ProgressTextTask(TrackListActivity activity, ProgressDialogBuilder progress, int value, String text)
    {
        this.presenter = progress;
        this.value = value;
        this.text = text;
    }

    @Override
    public void run()
    {
        presenter.setProgressValue(value);
        // When text is given, the number format is cleared and the progress value set above is
        // reset to 0, so the value passed in is replaced.
        if (text != null)
        {
            presenter.setProgressFormat("");
            presenter.setMessage(text);
            presenter.setProgressValue(0);
        }
    }
}
