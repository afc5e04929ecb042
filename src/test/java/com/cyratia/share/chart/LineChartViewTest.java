/*
 * Lays out a 400 x 300 LineChartView, draws it into a bitmap canvas and captures the path its
 * series produces. It checks that three added points land at the pixels that follow from the
 * margin, the fixed 0..60 Y range and the mile scales on both axes.
 */
package com.cyratia.share.chart;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LineChartViewTest {

    @Test
    public void mapsAddedPointsIntoItsViewByItsScale() {
        // set up like the speed page in miles: km and km/h scaled to mi and mph, 0..60 fixed
        LineChartView chart = new LineChartView(RuntimeEnvironment.getApplication(), null);
        chart.setLayoutParams(new ViewGroup.LayoutParams(400, 300));
        chart.setMarginFraction(0.10f);
        chart.addSeries("Current Speed", 0xff2050f0, 0, 2f);
        chart.setFixedYRange(0.0, 60.0);
        chart.setXScale(0.621371192);
        chart.setYScale(0.621371192);
        chart.addPoint(0, 0.0, 20.0);
        chart.addPoint(0, 5.0, 50.0);
        chart.addPoint(0, 10.0, 80.0);
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        // drawPath is overridden to copy each path drawn; the copy left at the end is taken as the
        // series line.
        Path[] line = new Path[1];
        chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                line[0] = new Path(path);
            }
        });

        // label margin 30, top margin 9: the plot is 380 x 261 from (0, 9)
        float[] p = line[0].approximate(0.5f);
        // X spans 0..10 over the 380 px plot, so 5 lands at 190. For y, 20 km/h is 12.43 mph,
        // 12.43/60 of 261 px is 54.1, and 270 - 54.1 gives about 215.9.
        float[][] expected = {
            {0f, 270f - 20 * 0.621371192f * 261 / 60},
            {190f, 270f - 50 * 0.621371192f * 261 / 60},
            {380f, 270f - 80 * 0.621371192f * 261 / 60},
        };
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], p[3 * i + 1], 0.5f);
            assertEquals(expected[i][1], p[3 * i + 2], 0.5f);
        }
    }
}
