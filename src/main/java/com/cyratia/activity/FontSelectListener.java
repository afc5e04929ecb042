package com.cyratia.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Gives a pressed footer button its normal colours back after a short moment, so the press
 * colours set on ACTION_DOWN show as a flash.
 */
class FontSelectListener extends Thread
{
    final View.OnTouchListener owner;
    final TextView button;

    FontSelectListener(View.OnTouchListener owner, TextView button)
    {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(200);
        }
        catch (InterruptedException e)
        {
        }
        // View changes must run on the UI thread, so the reset is posted to the button. An
        // interrupt only cuts the 200 ms wait short; the colours are still reset.
        button.post(new Runnable()
        {
            @Override
            public void run()
            {
                button.setTextColor(Color.BLACK);
                button.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }
}
