/*
 * Touch handler that paints a view grey on press and clears its background on release.
 */
package com.cyratia.stracks;

import android.view.MotionEvent;
import android.view.View;

/**
 * Highlights the touched view while it is pressed.
 */
class TouchHighlightListener2 implements View.OnTouchListener
{

    TouchHighlightListener2(sTracksLayout layout2)
    {
    }

    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        // Action 0 is ACTION_DOWN and action 1 is ACTION_UP.
        if (motionEvent.getAction() == 0)
            view.setBackgroundColor(0xffaaaaaa);
        if (motionEvent.getAction() == 1)
            view.setBackgroundColor(0);
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }

}
