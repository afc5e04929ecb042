package com.cyratia.share.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/*
    This view is to be used together with the ChartView to display the Y axis labels in an
    additional space beside the plot area, so the plot can use the full width of its own view.
    The labels are supplied by the ChartView class.
*/

public class ChartViewVerticalLabels extends View  {

    /**
     * Gets its labels from ChartView.onDraw, which clears them, adds new y positions and
     * invalidates this view, so it shows what the last chart draw produced.
     */
    protected Paint paint = new Paint();

    int labelAreaWidth;
    /**
     * ChartView overwrites this with its own Y label size whenever it redraws its labels.
     */
    float textSize = 20;
    private class Label {
        String text;
        float y;
        Label(String text, float y) {
            this.text = text;
            this.y = y;
        }
    }

    private List<Label> labels = new ArrayList<>();

    public ChartViewVerticalLabels(Context context, AttributeSet defStyleAttr, int defStyle) {
        super(context, defStyleAttr, defStyle);
    }

    public ChartViewVerticalLabels(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLabel(String text, float y) {
        labels.add(new Label(text,y));
    }

    public void clearLabels() {
        labels.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        labelAreaWidth = getWidth();

        paint.setAntiAlias(true);
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The text is always white; the text color set on the ChartView does not apply here.
        paint.setColor(Color.rgb(255,255,255));

        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(textSize);

        for (int i=0; i<labels.size(); i++) {
            Label label = labels.get(i);
            // Right-aligned 6 pixels in from the right edge, so the labels line up against the
            // chart beside it.
            canvas.drawText(label.text, labelAreaWidth - 6, label.y, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        int w = getLayoutParams().width;
        int h = getLayoutParams().height;
        if (w<=0) w = specWidth;
        if (h<=0) h = specHeight;
        setMeasuredDimension(w, h);
    }

}
