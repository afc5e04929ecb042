/*
 * Gives an action button touch feedback and runs its action. On touch down the view turns a fixed
 * pressed color; on release it goes back to the activity's background color and calls the owning
 * button's perform.
 */
package com.cyratia.share.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class ButtonTouchListener implements View.OnTouchListener {

    final FileExplorerActivity.ActionButton owner;

    ButtonTouchListener(FileExplorerActivity.ActionButton owner_,
                        FileExplorerActivity activity_) {
        owner = owner_;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Button button = (Button) v;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            button.setBackgroundColor(0xFF000066);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            button.setBackgroundColor(owner.activity.backgroundColor);
            owner.perform();
        }
        // Returning true consumes every event, so the button's own click handling never sees them.
        return true;
    }

}
