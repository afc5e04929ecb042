/*
 * Starts ColorPickerActivity with a title, a current colour, two predefined swatches and a caller
 * param. It picks the second swatch, touches OK, and checks the result code and the returned
 * extras.
 */
package com.cyratia.share.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorPickerActivityTest {

    @Test
    public void okReturnsTheSwatchPickedWithTheCallersParam() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorPickerActivity.class)
                .putExtra("title", "Track")
                .putExtra("color", 0xff336699)
                .putExtra("param1", 7)
                .putIntegerArrayListExtra("predefined", new ArrayList<>(Arrays.asList(0xffff0000, 0xff00aa00)));
        ColorPickerActivity activity = Robolectric.buildActivity(ColorPickerActivity.class, intent).setup().get();
        // Idling 600 ms lets work posted during start-up run before the buttons are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View root = activity.findViewById(android.R.id.content);

        // Swatch buttons are found by their text; "2" is the second predefined colour, 0xff00aa00.
        Views.find(root, Button.class, "2").performClick();
        Button ok = Views.find(root, Button.class, "OK");
        // OK gets a raw ACTION_DOWN touch, not performClick, and the looper is idled again so
        // anything it posts finishes.
        ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Both colour extras carry the picked swatch, and param1 comes back as the caller passed
        // it.
        assertEquals(0xff00aa00, result.getIntExtra("color1", 0));
        assertEquals(0xff00aa00, result.getIntExtra("color2", 0));
        assertEquals(7, result.getIntExtra("param1", -1));
    }
}
