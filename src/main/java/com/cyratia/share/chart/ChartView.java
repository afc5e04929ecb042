/*
 * Builds a framed plot with grid lines and axis labels from points added to one or more series,
 * and leaves the drawing of each series to a subclass through drawSeries. Each point is multiplied
 * by xScale and yScale when it is added, and it widens an x/y range that all series share unless
 * that axis is fixed. On each draw, onDraw copies that range into the display fields, and with
 * auto labels it pads the y range to round tick steps. It then draws the frame, grid and labels,
 * and calls drawSeries for each visible series. Margins and plot size depend on onSizeChanged, so
 * they only hold after layout.
 */
package com.cyratia.share.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class ChartView extends View {

    // vertical labels - if set these labels will be drawn on the left side of the chart
    protected ChartViewVerticalLabels verticalLabels = null;

    private Display display;
    /**
     * Width of the default display in pixels. It is set only from the constructors and sets the
     * label text size, so the labels do not follow the view's own size.
     */
    private int screenWidth;
    protected float xLabelSizeScale = 1.0f;
    protected float yLabelSizeScale = 1.0f;
    protected int textColor = Color.LTGRAY;
    protected int axisColor = 0xFFB0B0B0;

    /**
     * Set by onSizeChanged and zero until the first layout, so a draw before then gives a
     * zero-sized plot.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Recomputed on every onDraw and read by subclasses in drawSeries, so these describe the
     * layout of the current draw.
     */
    protected float plotWidth;
    protected float plotHeight;
    protected float labelMargin;
    protected float leftMargin;
    protected float topMargin;
    /**
     * Share of the view height used for the bottom label band; the top margin is 30% of that band.
     */
    protected float marginFraction = 0.1f;
    protected float leftMarginFraction = 0.0f; // fraction of view height reserved for Y labels
    protected boolean labelsCentered = false;

    /**
     * Coordinates are stored already multiplied by xScale/yScale; the two-argument constructor
     * leaves fillColor at 0.
     */
    protected class DataPoint {
        double x;
        double y;
        int fillColor;
        DataPoint(double x, double y) {
            this.x=x;
            this.y=y;
            fillColor = 0;
        }
        DataPoint(double x, double y, int fillColor) {
            this.x=x;
            this.y=y;
            this.fillColor = fillColor;
        }
    }

    /**
     * One curve: its points in insertion order, plus an optional highlight that addPointWithArea
     * moves onto each newly appended point.
     */
    protected class ChartSeries {
        String title;
        int lineColor = 0xFF0077CC;
        int fillColor = 0;
        float lineWidth = 3.0f;
        boolean visible = true;
        DataPoint highlight;

        ArrayList<DataPoint> points = new ArrayList<>();

        ChartSeries(int lineColor, int fillColor, float lineWidth) {
            this.title = title;
            this.lineColor = lineColor;
            this.fillColor = fillColor;
            this.lineWidth = lineWidth;
            highlight = null;
        }

    }

    protected Paint paint = new Paint();

    protected List<ChartSeries> series = new ArrayList<>();

    private List<String> xLabels = new ArrayList<>();
    private List<String> yLabels = new ArrayList<>();

    private boolean autoLabels = false;

    /**
     * Used only for placeholder x labels before any data exists, giving maxLabels entries.
     */
    private int maxLabels = 10;

    /**
     * Number of y intervals that auto labelling aims for; yStep and xStep only feed the
     * placeholder labels.
     */
    private int yTickCount = 8;
    private int yStep = 1;
    private int xStep = 1;

    private boolean xRangeFixed = false;
    private boolean yRangeFixed = false;

    /**
     * Each max starts below its min, so the first point sets both bounds. While xMax<xMin (or
     * yMax<yMin) there is no data yet, and onDraw tests for exactly that.
     */
    private float yMax = -2.1474836E9f;
    private float yMin = 2.1474836E9f;

    private float xMax = -2.1474836E9f;
    private float xMin = 2.1474836E9f;

    // displayed and fixed scale
    protected float yDisplayMax = 0;
    protected float yDisplayMin = 0;

    protected float xDisplayMax = 0;
    protected float xDisplayMin = 0;

    // The x and y scales allow to convert integers series data (e.g. int values from a computation) to real scale
    protected double xScale = 1.0;
    protected double yScale = 1.0;

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDisplay(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDisplay(context);
    }

    /**
     * Called only from the constructors, so screenWidth keeps the width read at creation time.
     */
    private void initDisplay(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
    }

    // show or hide a series, this method must be called before drawing to have any effect
    public void setSeriesVisible(int series_index, boolean visible) {
        series.get(series_index).visible = visible;
    }

    // fix the range of the Y axis
    public void setFixedYRange(double yMin, double yMax) {
        // With yRangeFixed set, later points and highlights no longer widen these bounds, auto
        // labelling skips its padding, and resetRange leaves them alone.
        this.yMax = (float)yMax;
        this.yMin = (float)yMin;
        yRangeFixed = true;
    }

    /**
     * Returns the index of the new series; every per-series method takes this index.
     */
    public int addSeries(String title, int lineColor, int fillColor, float lineWidth) {
        series.add(new ChartSeries(lineColor, fillColor, lineWidth));
        return (series.size()-1);
    }

    public void addPoint(int series_index, double x, double y) {
        addPointWithArea(series_index, x, y, 0);
    }

    public void addPointWithArea(int series_index, double xValue, double yValue, int fillColor) {
        // Scaling comes first, so both the range and the stored point are in display units: xScale
        // 0.001 and xValue 2500 store x 2.5. Changing the scale later does not rescale points
        // already stored.
        double x = xValue*xScale;
        double y = yValue*yScale;

        if (!xRangeFixed) {
            if (x > xMax) xMax = (float) x;
            if (x < xMin) xMin = (float) x;
        }

        if (!yRangeFixed) {
            if (y > yMax) yMax = (float)y;
            if (y < yMin) yMin = (float)y;
        }
        // only add if x value is different from the last one
        ChartSeries s = series.get(series_index);
        ArrayList<DataPoint> bars = s.points;
        int n = bars.size()-1;
        if (n>=0) {
            // A repeated x only overwrites the y of the last point. The range has already been
            // widened above, and the highlight is not moved.
            if (bars.get(n).x==x) {
                bars.get(n).y = (float)y;
                return;
            }
        }
        // add new point
        bars.add(new DataPoint(x,y,fillColor));
        // move highlight to the new point
        DataPoint h = s.highlight;
        if (h!=null) {
            h.x = x;
            h.y = y;
        }
    }


    public void addXLabel(String string) {
        xLabels.add(string);
    }

    public void addYLabel(String string) {
        yLabels.add(string);
    }

    /**
     * Clears every series through clearCurve, which resets the range once per series; the label
     * lists are kept.
     */
    public void clearAll() {
        for (int series_index=0; series_index<series.size(); series_index++) {
            clearCurve(series_index);
        }
    }

    public void clearCurve(int series_index) {
        ChartSeries s = series.get(series_index);

        // The range is shared by all series, so clearing one curve also drops the bounds set by
        // the others until new points arrive.
        s.points.clear();

        resetRange();
    }

    /**
     * Forgets the x and y ranges that are not fixed, so the next points set them anew.
     */
    public void resetRange() {
        // Display fields are zeroed as well; onDraw fills them again from the bounds on its next
        // pass.
        if (!xRangeFixed) {
            xMin = 2.1474836E9f;
            xMax = -2.1474836E9f;
            xDisplayMin = 0;
            xDisplayMax = 0;
        }

        if (!yRangeFixed) {
            yMax = -2.1474836E9f;
            yMin = 2.1474836E9f;
            yDisplayMin = 0;
            yDisplayMax = 0;
        }

    }

    public void clearXLabels() {
        xLabels.clear();
    }

    protected String formatLabel(String format, Object... args) {
        // Locale.US keeps the decimal separator a dot whatever the device locale is.
        return String.format(Locale.US, format, args);
    }

    public void fixXRange() {
        // Freezes the bounds as they stand, including their start values if no point has been
        // added yet.
        xRangeFixed = true;
    }

    public void fixYRange() {
        yRangeFixed = true;
    }

    public void setMarginFraction(float fraction) {
        marginFraction = fraction;
    }

    // drop the highlights of all series, do not draw yet (see invalidate())
    public void resetMarkers() {
        for (ChartSeries s : series) {
            s.highlight = null;
        }
    }

    // define/reset highlight for series, do not draw yet (see invalidate())
    public void setHighlight(int series_index, double x, double y) {

        // Scaled like addPoint so the highlight uses the same units. It widens any unfixed range
        // so the highlight stays inside the plot.
        x = x*xScale;
        y = y*yScale;

        if (!xRangeFixed) {
            if (x > xMax) xMax = (float) x;
            if (x < xMin) xMin = (float) x;
        }

        if (!yRangeFixed) {
            if (y > yMax) yMax = (float)y;
            if (y < yMin) yMin = (float)y;
        }

        ChartSeries s = series.get(series_index);
        s.highlight = new DataPoint(x,y);
    }



    @Override
    protected void onDraw(Canvas canvas) {

        // computed display scale
        yDisplayMin = yMin;
        xDisplayMin = xMin;
        yDisplayMax = yMax;
        xDisplayMax = xMax;

        // compute margins and plot area
        leftMargin = leftMarginFraction * viewHeight;
        // Example: a height of 500 with marginFraction 0.1 gives labelMargin 50, topMargin 15 and
        // plotHeight 435. The width keeps two thirds of labelMargin free on the right after the
        // left margin.
        labelMargin = marginFraction * viewHeight;
        topMargin = labelMargin * 0.3f;
        plotHeight = viewHeight - topMargin - labelMargin;
        plotWidth = viewWidth - leftMargin - 2*labelMargin / 3;

        // draw frame
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(axisColor);
        paint.setAntiAlias(true);
        canvas.drawRect(leftMargin, topMargin, leftMargin+plotWidth, topMargin+plotHeight, paint);

        // draw labels
        if ((xLabels.size()>0 && yLabels.size()>0) || autoLabels) {
            paint.setAntiAlias(true);
            // value marks on axes
            paint.setStrokeWidth(1f);
            paint.setStyle(Paint.Style.FILL);

            if (autoLabels) {
                // generate labels
                xLabels.clear();
                yLabels.clear();

                if (xMax<xMin) {
                    // dummy labels until data is added
                    xLabels.add(" ");
                    // The first entry is blank, then multiples of xStep follow, for maxLabels
                    // entries in total.
                    for (int i=1; i<maxLabels; i++) {
                        xLabels.add(formatLabel("%d", xStep*i));
                    }
                }
                else {
                    xDisplayMin = xMin;
                    xDisplayMax = xMax;
                    // choose a label step
                    double g = (int)(xMax*100);
                    int f = 1;
                    while (g>10) {
                        g = g/10;
                        f = f*10;
                    }
                    if (g<2.5) g = 1;
                    else if (g<5) g = 2.5;
                    else if (g<10) g = 5;

                    double ddd = f*g;

                    int k = (int)((1000*xMax) / ddd);
                    // More than 15 ticks doubles the step: xMax 20 gives k 20, so ddd becomes 2000
                    // and k becomes 10, labelled 4, 8, ... 20.
                    if (k>15) {
                        ddd = ddd*2.0f;
                        k = (int)(k/2.0f);
                    }

                    // Index 0 is the origin and stays blank. Odd ticks are also blank, so text
                    // appears on every second grid line.
                    xLabels.add("");
                    for (int i = 1; i < k+1; i++) {
                        if (i%2==1) {
                            xLabels.add("");
                        }
                        else {
                            double d = i * (ddd);
                            // check if integer w/o decimal places
                            if (d<100) xLabels.add(formatLabel("%.0f", d));
                            else {
                                if (((int) d)%1000==0) {
                                    xLabels.add(formatLabel("%.0f", d / 1000.0f));
                                }
                                else if (((int) d)%100==0) {
                                    xLabels.add(formatLabel("%.1f", d / 1000.0f));
                                }
                                else {
                                    xLabels.add(formatLabel("%.2f", d / 1000.0f));
                                }
                            }
                        }
                    }
                }


                if (yMax<yMin) {
                    // No y data yet, so placeholder labels run from (yTickCount-1)*yStep down to
                    // 0, top first.
                    for (int i=yTickCount-1; i>=0; i--) {
                        yLabels.add(formatLabel("%d", yStep*i));
                    }
                }
                else {

                    // adjust display min and max
                    double d = (yMax-yMin)/yTickCount;
                    int dd = 1;
                    if (d>250) dd = 500;
                    else if (d>200) dd = 250;
                    else if (d>100) dd = 200;
                    else if (d>50) dd = 100;
                    else if (d>25) dd = 50;
                    else if (d>20) dd = 25;
                    else if (d>10) dd = 20;
                    else if (d>5) dd = 10;
                    else if (d>2) dd = 5;
                    else if (d>1) dd = 2;

                    d = dd;

                    // Example: yMin 3, yMax 47 and yTickCount 8 give d 5.5 and step 10. The min
                    // rounds down to 0 and the max climbs to 50. The loop below cannot lower 0, so
                    // it raises the max to 80, and the labels read 80 down to 0.
                    yDisplayMin = (int)Math.floor(yMin/(float)d);
                    yDisplayMin = (int)(yDisplayMin*d);
                    // On an unfixed range, a rounded bound within a quarter step of the data gets
                    // one more step of headroom, so points do not touch the frame. At the bottom
                    // this applies only while the min is positive.
                    if (!yRangeFixed && yDisplayMin>0) {
                        if ((yMin-yDisplayMin)<(d*0.25f)) yDisplayMin -= d;
                    }
                    yDisplayMax = yDisplayMin;
                    // Uses <= so the max ends strictly above yMax, even when yMax is an exact
                    // multiple of the step.
                    while (yDisplayMax<=yMax) {
                        yDisplayMax += d;
                    }
                    if (!yRangeFixed && (yDisplayMax-yMax)<(d*0.25f)){
                        yDisplayMax += d;
                    }
                    int tickCount = (int)((yDisplayMax-yDisplayMin)/(float)d);
                    // Widens one step at a time, first downward (only while the min stays at or
                    // above zero) and then upward, until there are yTickCount intervals. Fixed
                    // ranges keep the count they computed.
                    while (!yRangeFixed && tickCount<yTickCount) {
                        if (yDisplayMin>=d) {
                            yDisplayMin -= d;
                            tickCount++;
                        }
                        if (tickCount==yTickCount) break;
                        yDisplayMax += d;
                        tickCount++;
                    }
                    // Emits tickCount+1 labels from top to bottom, which matches the top-down grid
                    // loop below; ticks below zero get a blank label.
                    for (; tickCount>=0; tickCount--) {
                        double yTick = yDisplayMin + tickCount*dd;
                        if (yTick>=0) yLabels.add(formatLabel("%.0f", yTick));
                        else yLabels.add(" ");
                    }

                }
            }


            // Base text size is 4% of the display width, for example 43.2 px on a screen 1080 px
            // wide; each axis then scales it.
            float textSize = screenWidth * 0.04f;

            // Y axis values
            if (yLabels.size()>0) {
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setTextSize(textSize * yLabelSizeScale);

                // measure height of text
                Rect bounds = new Rect();
                // bounds.top lies above the baseline and is negative, so subtracting half of it
                // moves each baseline down by half the text height and centres the text on its
                // grid line.
                paint.getTextBounds(yLabels.get(0), 0, yLabels.get(0).length(), bounds);
                int textHeight = bounds.top;

                // The side label view gets its labels rebuilt on every draw at these same y
                // positions, and it is invalidated after the loop so it redraws.
                if (verticalLabels!=null) {
                    verticalLabels.clearLabels();
                    verticalLabels.textSize = textSize * yLabelSizeScale;
                }

                // Labels are spread evenly from topMargin to the plot bottom, so the first sits on
                // the top edge and the last on the bottom edge.
                float dy = (plotHeight / (yLabels.size()-1));
                for (int i=0; i<yLabels.size(); i++) {
                    String yLabel = yLabels.get(i);
                    float y = (dy*i + topMargin);
                    if (verticalLabels==null) {
                        paint.setColor(textColor);
                        paint.setAntiAlias(true);
                        canvas.drawText(yLabel, leftMargin * 0.8f, (y - textHeight / 2), paint);
                    }
                    else {
                        verticalLabels.addLabel(yLabel, (y-textHeight/2) + 2);
                    }
                    paint.setColor(axisColor);
                    paint.setAntiAlias(false);
                    canvas.drawLine(leftMargin, y, leftMargin+plotWidth, y, paint);
                }
                if (verticalLabels!=null) {
                    verticalLabels.invalidate();
                }
            }

            // X axis values
            if (xLabels.size() > 0) {
                int limitCount = xLabels.size();
                int tickCount = xLabels.size();
                // labelsCentered adds one grid line and shifts the text half a spacing right, so
                // labels sit between lines. The extra line gets no text because i reaches
                // limitCount there.
                if (labelsCentered) tickCount++;

                float dx = plotWidth / (tickCount-1);
                float xOffset = 0;
                if (labelsCentered) {
                    xOffset = (dx / 2.0f) + plotWidth/200;
                    xOffset = (int)xOffset;
                }

                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(textSize * xLabelSizeScale);
                for (int i = 0; i < tickCount; i++) {
                    float x = i * dx + leftMargin;
                    paint.setColor(axisColor);
                    paint.setAntiAlias(false);
                    canvas.drawLine(x, topMargin, x, viewHeight - labelMargin, paint);
                    // draw label if within limit specified by xLabels
                    if (i<limitCount) {
                        paint.setColor(textColor);
                        paint.setAntiAlias(true);
                        canvas.drawText(xLabels.get(i), x+xOffset, viewHeight - labelMargin * 0.3f, paint);
                    }
                }
            }
        }

        // draw in reversed order (series index 0 drawn last)
        paint.setAntiAlias(true);
        for (int s=series.size()-1; s>=0; s--) {
            if (series.get(s).visible) {
                drawSeries(canvas, s);
            }
        }
    }

    /**
     * Called from onDraw after the display range and plot area are set. Implementations map points
     * with the xDisplay/yDisplay bounds, plotWidth, plotHeight, leftMargin and topMargin.
     */
    public abstract void drawSeries(Canvas canvas, int series_index);


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A positive layout width or height is taken as an exact pixel size. The negative
        // match_parent and wrap_content constants fall back to the size the parent offers.
        int w = getLayoutParams().width;
        int h = getLayoutParams().height;
        if (w<=0) w = specWidth;
        if (h<=0) h = specHeight;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The only writer of viewWidth and viewHeight, which onDraw uses to lay out margins and
        // the plot.
        viewWidth = w;
        viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setYTicks(int ticks, int increment) {
        // ticks sets the target interval count for auto labels; increment only affects placeholder
        // labels.
        this.yTickCount = ticks;
        yStep = increment;
    }

    public void setAutoLabels(boolean b) {
        autoLabels = b;
    }

    public void setMaxLabels(int n) {
        maxLabels = n;
    }

    public void setCurveColor(int series_index, int color) {
        ChartSeries s = series.get(series_index);
        // Changes the area fill colour and leaves the line colour as it is; LineChartView fills
        // only when this value is nonzero.
        s.fillColor = color;
    }

    public void setAxisColor(int color) {
        axisColor = color;
    }

    public void setXLabel(int i, String text) {
        // Out-of-range indexes are ignored. With autoLabels on, onDraw rebuilds the labels and
        // overwrites this change.
        if (i>=0 && i<xLabels.size()) {
            xLabels.set(i, text);
        }
    }

    public void setLabelSizes(float xScale, float yScale) {
        // These are text size multipliers, separate from the data scales set by setXScale and
        // setYScale.
        this.xLabelSizeScale = xScale;
        this.yLabelSizeScale = yScale;
    }

    public void setLeftMarginFraction(float f) {
        leftMarginFraction = f;
    }

    public void setXScale(double xScale) {
        // Affects only points and highlights added afterwards, because values are multiplied when
        // they are inserted.
        this.xScale = xScale;
    }

    public void setYScale(double yScale) {
        this.yScale = yScale;
    }

    public void setVerticalLabels(ChartViewVerticalLabels g) {
        // Once a view is set, y label text goes to it instead of this canvas; the horizontal grid
        // lines are still drawn here.
        verticalLabels = g;
    }
}
