/*
 * Changes a touched view's background in one of two modes chosen by constructor. Mode 0, for
 * StyledAlertBuilder, sets the given ShapeDrawable on a TextView for every event. Mode 1, for
 * OptionAdapter, colours the row on ACTION_DOWN and schedules a BlinkTask one second later. It
 * returns false, so other handlers still see the touch.
 */
package dialogs;

import android.graphics.drawable.ShapeDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;

class ListItemTouchListener implements View.OnTouchListener {
    final Object owner;
    final Object payload;
    public final int mode;

    public ListItemTouchListener(StyledAlertBuilder owner, ShapeDrawable payload) {
        this.mode = 0;
        this.owner = owner;
        this.payload = payload;
    }

    public ListItemTouchListener(OptionAdapter owner, int[] payload) {
        this.mode = 1;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (this.mode) {
            case 0: {
                final TextView textView = (TextView)v;
                textView.setBackground((ShapeDrawable)this.payload);
                textView.setTextColor(-1);
                break;
            }
            case 1: {
                if (event.getAction() == 0) {
                    v.setBackgroundColor(-2236963);
                    // Each press creates a new Timer, and the task runs on that Timer's background
                    // thread, not the UI thread.
                    new Timer().schedule(new BlinkTask(this, v), 1000L);
                    break;
                }
                break;
            }
        }
        return false;
    }
}
