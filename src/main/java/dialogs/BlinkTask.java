/*
 * When fired, posts a colour update for one popup row to the owning popup's handler, so the view
 * is changed on the handler's thread, not the timer's.
 */
package dialogs;

import android.view.View;

import java.util.TimerTask;

class BlinkTask extends TimerTask
{
    final ListItemTouchListener highlight;
    final View view;

    BlinkTask(ListItemTouchListener highlight, View view) {
        super();
        this.highlight = highlight;
        this.view = view;
    }

    @Override
    public void run() {
        ((ListPopup) ((OptionAdapter) highlight.owner).context).handler.post(new BackgroundColorUpdater(this));
    }
}
