/*
 * Draws a chart series as vertical bars, one per data point, in equal-width slots across the plot;
 * both constructors turn on centered labels.
 */
package com.cyratia.share.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class BarChartView extends ChartView {

    public BarChartView(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
        this.labelsCentered = true;
    }

    public BarChartView(Context context, AttributeSet attributes) {
        super(context, attributes);
        this.labelsCentered = true;
    }

    @Override
    public void drawSeries(Canvas canvas, int series_index) {
        ChartSeries series = this.series.get(series_index);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(series.lineWidth);
        this.paint.setColor(series.lineColor);
        int n = series.points.size();
        // pixels between adjacent points on x-axis
        float dx = this.plotWidth / n;
        for (int index = 0; index < n; index++) {
            DataPoint point = series.points.get(index);
            double plotHeight = this.plotHeight;
            double valueY = point.y;
            double rangeY = this.yDisplayMax - this.yDisplayMin;
            float x1 = leftMargin + index * dx + 1;
            float x2 = x1 + dx - 2;
            float y2 = topMargin + this.plotHeight;
            // The bar height scales with the value inside the display range: with yDisplayMin 0,
            // yDisplayMax 100 and plotHeight 200, a value of 25 puts the top 50 pixels above y2.
            float y1 = y2 - (float) ((valueY - this.yDisplayMin) * plotHeight / rangeY);
            float y = y2 - 1;
            // A fill color of 0 falls back to the series line color.
            if (point.fillColor != 0)
                this.paint.setColor(point.fillColor);
            else
                this.paint.setColor(series.lineColor);
            canvas.drawRect(x1, y1, x2, y, this.paint);
        }
    }
}
