/*
 * Draws a centered DataView showing "12.75" into a 300 × 100 canvas with native graphics, and
 * records where each text run starts and how wide its ink is. The integer part "12" and the
 * fraction "75" are drawn as separate runs; the test takes the left edge of the first and the
 * right edge of the second and checks that they lie inside the view and are centered on x = 150
 * within one pixel.
 */
package com.cyratia.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataViewTest {

    /** Left edge and ink width of each text drawn, by text. */
    static class RecordingCanvas extends Canvas {
        /**
         * Keyed by text, so a second draw of the same string replaces the first record.
         */
        final Map<String, float[]> texts = new HashMap<>();

        RecordingCanvas(int w, int h) {
            super(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            Rect bounds = new Rect();
            // getTextBounds gives the ink bounds, which can be narrower than the advance width.
            paint.getTextBounds(text, 0, text.length(), bounds);
            texts.put(text, new float[] {x, bounds.width()});
            // The text is still drawn, so the view renders as it would on a plain canvas.
            super.drawText(text, x, y, paint);
        }
    }

    @Test
    public void centersAValueWithDecimalsInsideItsBounds() {
        DataView view = new DataView(RuntimeEnvironment.getApplication(), null);
        view.setCentered(true);
        view.setValue("12.75");
        // Measure and layout come first; without them the view has no size to center in.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 100);
        RecordingCanvas canvas = new RecordingCanvas(300, 100);
        view.draw(canvas);

        float[] base = canvas.texts.get("12");
        float[] fraction = canvas.texts.get("75");
        float left = base[0];
        // The right edge is the fraction's x plus its ink width.
        float right = fraction[0] + fraction[1];
        assertTrue(left > 0 && right < 300);
        // For example, left 100 and right 200 give a midpoint of 150.
        assertEquals(150f, (left + right) / 2, 1f);
    }
}
