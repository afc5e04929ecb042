/*
 * Highlights a TextView while it is pressed, swapping in fixed background and text colours on
 * touch down and restoring them on touch up.
 */
package com.cyratia.stracks;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class TouchHighlightListener implements View.OnTouchListener {

    TouchHighlightListener( sTracksLayout root ) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Only TextViews may carry this listener; any other view fails this cast.
        TextView tv = (TextView) view;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            tv.setBackgroundColor(-5592406);
            tv.setTextColor(Color.WHITE);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setTextColor(-13619152);
        }
        // Returning false lets the view's own touch handling run, so its click listeners still
        // fire.
        return false;  // don't consume the event
    }
}
