/*
 * Draws each series as a polyline that skips more points as the series grows, with an optional
 * filled area beneath it. If a highlight is set, the line is extended to it and a circle marks the
 * last drawn vertex. Pixel positions come from the display range and plot area that
 * ChartView.onDraw sets just before it calls drawSeries.
 */
package com.cyratia.share.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import java.util.ArrayList;

public class LineChartView extends ChartView {

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void drawSeries(Canvas canvas, int series_index) {

        // draw series s
        ChartSeries s = series.get(series_index);
        int color = s.lineColor;
        int fillColor = s.fillColor;
        float lineWidth = s.lineWidth;

        ArrayList<DataPoint> points = s.points;

        int n = s.points.size();
        // An empty series draws nothing, not even its highlight.
        if (n==0) return;

        float lastX = 0;
        float lastY = 0;

        Path path = new Path();

        // the more points, the more of them are skipped
        int delta = 2;
        // delta/2 is the stride. Under 256 points every point is used, from 256 to 511 every
        // second one, and so on up to every 32nd from 4096 points. For example, 600 points give
        // stride 4 and vertices at 0, 4, ... 596, so the final point may be left out.
        if (points.size()<256) {
            delta = 2;
        }
        else if (points.size()<512) {
            delta = 4;
        }
        else if (points.size()<1024) {
            delta = 8;
        }
        else if (points.size()<2048) {
            delta = 16;
        }
        else if (points.size()<4096) {
            delta = 32;
        }
        else {
            delta = 64;
        }

        for (int k = 0; k<n; k++) {
            if ((k % (delta/2))==0) {
                // x grows right from leftMargin, and y is flipped so yDisplayMin lands on the plot
                // bottom. With display y 0 to 80, plotHeight 435 and topMargin 15, y 40 maps to
                // 450 - 217.5 = 232.5.
                float x = (float)((s.points.get(k).x - xDisplayMin) * plotWidth / (xDisplayMax-xDisplayMin) + leftMargin);
                float y = (float)(plotHeight + topMargin - (s.points.get(k).y - yDisplayMin) * plotHeight / (yDisplayMax-yDisplayMin));

                if (k == 0) {
                    path.moveTo(x, y);
                }
                else {
                    path.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
            }
        }
        path.lineTo(lastX, lastY);

        float endX = lastX;
        // The highlight lies beyond the last vertex, so the stroke continues to it and the fill
        // reaches its x.
        if (s.highlight!=null) {
            // extend series to the highlight point
            float x = (float)((s.highlight.x - xDisplayMin) * plotWidth / (xDisplayMax-xDisplayMin) + leftMargin);
            float y = (float)(plotHeight + topMargin - (s.highlight.y - yDisplayMin) * plotHeight / (yDisplayMax-yDisplayMin));
            endX = x;

            // draw the highlighted line segment
            canvas.drawLine(lastX, lastY, x, y, paint);
            // add last point
            path.lineTo(x, y);
        }

        if (fillColor!=0) {
            // The fill copies the path and closes it along the plot bottom back to leftMargin, so
            // the area starts at the left edge of the plot.
            Path fillPath = new Path(path);
            // close the area down to the x axis
            fillPath.lineTo(endX, plotHeight+topMargin);
            fillPath.lineTo(leftMargin, plotHeight+topMargin);
            fillPath.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawPath(fillPath, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(color);
        canvas.drawPath(path, paint);

        // mark the last drawn point if a highlight is defined
        if (s.highlight!=null) {
            // The marker sits on the last thinned vertex, not on the highlight. It is filled in
            // the series colour and then outlined in light grey, because setARGB replaces the
            // colour set just before it.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawCircle(lastX, lastY, lineWidth*2, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(color);
            paint.setARGB(255, 230, 230, 230);
            canvas.drawCircle(lastX, lastY, lineWidth*2, paint);
        }
    }

}
