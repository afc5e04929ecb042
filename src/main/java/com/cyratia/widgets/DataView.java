/*
 * Draws a labelled reading on its own canvas: an optional upward arrow, a description at the top
 * left, a large value and a footer. onDraw picks the value layout from the characters in the
 * string: '.' splits it into base and fraction around a smaller dot, ':' lays it out as mm:ss or
 * hh:mm[:ss], and ';' stacks two numbers. All text is sized from screen density, the scale setter
 * and the view height. animateTo counts an integer toward a target on a background ticker, which
 * posts refreshers through handler to the thread that built the view.
 */
package com.cyratia.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import threading.BackgroundTask;

/**
 * View for displaying values (integers and floats/time) in various layouts.
 * Supports optional value animations (tick mode for integers).
 *
 */
public class DataView extends View
{
	/**
	 * Set in onSizeChanged; onDraw lays everything out from these.
	 */
	int width;
	int height;
	/**
	 * Display width in pixels; onDraw compares it with width to shrink text to 90% in views
	 * narrower than the screen.
	 */
	int screenWidth;

	String description;
	String value;
	String footer;

	/**
	 * Shared with the ticker thread; a count is in progress while the two differ, which animateTo
	 * checks to avoid starting a second ticker.
	 */
	int targetValue = 0;
	int currentValue = 0;

	boolean showTriangle;
	
	Typeface typeface = Typeface.MONOSPACE;
	int color = Color.rgb(200, 200, 200);
	int valueColor = Color.WHITE;
	int footerColor = Color.WHITE;
	float scale = 1.0F, spacing = 1.0F;
	/**
	 * Shifts the value left by this many average digit widths.
	 */
	double slant;
	boolean centered = false;
	Context context;
	Handler handler = new Handler();
	Paint paint = new Paint();
	Rect textBounds = new Rect();

	public DataView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize(context);
	}

	public DataView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize(context);
	}

	void initialize(Context context)
	{
		this.context = context;

		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Point point = new Point();
		wm.getDefaultDisplay().getSize(point);
		screenWidth = point.x;
	}
	
	public void setCentered(boolean flag)
	{
		centered = flag;
	}
	
	public void setTypeface(Typeface typeface)
	{
		this.typeface = typeface;
	}
	
	/**
	 * If the target is unchanged, the current count is simply shown again. Otherwise the new
	 * target is stored, a running ticker picks it up on its next pass, and a new ticker starts
	 * only when target and current were equal before.
	 */
	public void animateTo(int target)
	{
		if (targetValue == target)
		{
			value = "" + currentValue;
			invalidate();
		}
		else
		{
			boolean isAnimating = targetValue != currentValue;
			targetValue = target;

			if (!isAnimating)
			{
				new DataViewTicker().execute();
			}
		}
	}
	
	public void setDescription(String text)
	{
		description = text;
		setContentDescription(description);
	}

	public void setColor(int val)
	{
		color = val;
	}

	public void setShowTriangle(boolean val)
	{
		showTriangle = val;
	}

	public void setSlant(double value)
	{
		slant = value;
	}

	public void setScale(float val)
	{
		scale = val;
	}
	
	public void setFooter(String text)
	{
		footer = text;
	}
	
	public void setFooterColor(int color)
	{
		footerColor = color;
	}
	
	public void setValue(String text)
	{
		value = text;
	}
	
	public void setValueColor(int color)
	{
		valueColor = color;
	}

	public void setSpacing(float val)
	{
		spacing = val;
	}

	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{	
		width = w;
		height = h;

		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		final int LABEL_MARGIN = 20;
		final int FOOTER_SIZE_DP = 20;

		DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
		float density = 1.0F;
		// Pixels per dp from the display: densityDpi 480 over the default 160 gives 3.0, which
		// valueAdd rounds to the whole number 3.
		float conversionRatio = 1.0F * density * ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
		int valueAdd = (int)(conversionRatio + 0.5);
		float dpRatio = (width < screenWidth? 0.9F: 1.0F);
		float dpScale = dpRatio * valueAdd * scale;

		// Caps the scale so text fits short views: with dpScale 2.7 (3 × 0.9 × scale 1) and height
		// 200, the cap 200/90 ≈ 2.22 wins, giving a value size of 102 at spacing 1.
		if (dpScale > height/90F)
			dpScale = height/90F;

		int valueSize = (int)(46 * dpScale * spacing);
		int labelSize = (int)(18 * dpScale);
		int footerSize = (int)(FOOTER_SIZE_DP * dpScale);

		// vertical offset of the value baseline, also used to place the footer
		float digitOffset = 0.0F;

		// The arrow rises from 85% of the height, its shaft half the view tall, with barbs five
		// shaft half-widths out and the tip 1.8 barb lengths above them.
		if (showTriangle)
		{
			int cx = width/2;

			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);

			float h = 0.50F * height;
			float w = h * 0.03F;	// base width
			float b = w * 5.0F;	// barb length

			Path path = new Path();
			path.moveTo(-w, 0);
			path.lineTo(-w, -h);
			path.lineTo(-b, -h);
			path.lineTo(0, -h - b * 1.8F);
			path.lineTo(b, -h);
			path.lineTo(w, -h);
			path.lineTo(w, 0);
			path.close();

			canvas.save();
			// The path is built relative to the arrow's base, so the canvas is moved there and
			// restored so later text is not shifted.
			canvas.translate(cx, 0.85F * height);
			canvas.drawPath(path, paint);
			canvas.restore();
		}

		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		
		// Draw description
		
		if (description != null)
		{
			paint.setTextSize(labelSize);
			paint.setColor(color);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextAlign(Paint.Align.LEFT);

			// boxing top-left
			
			String s = description.replaceAll(".","H"); // get height of capital
			paint.getTextBounds(s, 0, description.length(), textBounds);
			int dh = textBounds.height();
			// The margin is 6% of the height but at most 20 px; the baseline sits 1.25 margins
			// plus one cap height from the top.
			float margin = 0.06F * height;
			if (margin > LABEL_MARGIN)
				margin = LABEL_MARGIN;
			
			canvas.drawText(description, margin, 1.25F*margin + dh, paint);
		}

		// Draw time or value
		
		if (value != null)
		{
			float xcenter = 0.67F * width;
			paint.setTextSize(valueSize);
			paint.setColor(valueColor);
			paint.setTypeface(typeface);

			String s = value.replaceAll(".","0"); // get largest digit
			paint.getTextBounds(s, 0, value.length(), textBounds);
			// Measuring all-zero text keeps the width and height steady as the digits change.
			int dx = textBounds.width();
			int dy = textBounds.height();
			
			// Two numbers on two lines: each line holds about half the characters and the pair is
			// twice as tall.
			if (value.indexOf(";") != -1) // stacked numbers
			{
				dx /= 2;
				dy *= 2;
			}
				
			// Scale text if required
			
			if (spacing >= 1.0F && dx > width*0.9F)
			{
				// Shrinks the value until its width is about 90% of the view, never below the
				// label size: size 120, width 400 and dx 480 give 0.9 × 120 × 400 / 480 = 90.
				// Bounds are then measured again.
				valueSize = (int)(0.9 * valueSize * (double)width / dx);
				if (valueSize < labelSize)
					valueSize = labelSize;
				paint.setTextSize(valueSize);
				
				s = value.replaceAll(".","0"); // get largest digit
				paint.getTextBounds(s, 0, value.length(), textBounds);
				dx = textBounds.width();
				dy = textBounds.height();
			}

			float avgDx = dx / (float)value.length();
			int ymax = height;
			// Baseline that centres text of height dy; digitOffset lowers it by 3% of the height
			// in views wider than three times their height, otherwise by 9%.
			float yCenter = (ymax + dy) / 2;
			float yRatio = (width > height*3? 0.03F: 0.09F);
			digitOffset = yRatio * height;
			float digitBottom = yCenter + digitOffset;

			if (centered == false)
				paint.setTextAlign(Paint.Align.RIGHT);
			else
			{
				paint.setTextAlign(Paint.Align.CENTER);
				xcenter = width/2;
			}

			// Anchor for the value: its right edge at 67% of the width, or its centre at half the
			// width when centered, moved by slant.
			float x = (float)(xcenter - slant * avgDx);
			
			// Base and fraction are drawn left-aligned with a gap of 0.7 average digit widths for
			// a smaller dot. Centered, the pair straddles x; otherwise its right edge lands 0.3
			// digit widths right of x, since leftX = x − digitsWidth + 0.3·avgDx.
			if (value.indexOf(".") != -1) // floats
			{
				paint.setTextAlign(Paint.Align.LEFT);
				int index = value.indexOf(".");
				String base = value.substring(0, index);
				String fraction = value.substring(index+1);

				paint.getTextBounds(base, 0, base.length(), textBounds);
				
				float leftWidth = textBounds.width();
				paint.getTextBounds(fraction, 0, fraction.length(), textBounds);
				
				float rightWidth = textBounds.width();
				float spacer = 0.7F * avgDx;

				float digitsWidth = leftWidth + rightWidth + spacer;			
				
				float leftX = x - (centered? (digitsWidth/2): digitsWidth - 0.3F*avgDx);
				float rightX = leftWidth + leftX + spacer;

				canvas.drawText(base, leftX, digitBottom, paint);
				canvas.drawText(fraction, rightX, digitBottom, paint);
				paint.setTextSize((int)(0.64F * valueSize));
				canvas.drawText(".", rightX - 0.57F*avgDx, digitBottom, paint);
				paint.setTextSize(valueSize);
			}
			else if (value.indexOf(":") != -1) // time
			{
				// Both halves are padded to the same length, so one anchor, nudged a quarter digit
				// each way, puts the two pairs at opposite ends with room for the colon drawn at
				// x, raised 22% of the text height.
				if (value.length() == 5) // mm:ss
				{
					String hourTemplate = value.substring(0, 2) + "   ";
					String minTemplate = "   " + value.substring(3, 5);

					if (typeface != Typeface.MONOSPACE)
					{
						hourTemplate += "    ";
						minTemplate = "    " + minTemplate;
					}
					
					avgDx *= 0.25F;
					canvas.drawText(hourTemplate, x + avgDx, digitBottom, paint);
					canvas.drawText(minTemplate, x - avgDx, digitBottom, paint);
					
					paint.setTextSize((int)(0.65F * valueSize));
					canvas.drawText(":", x, digitBottom - dy * 0.22F, paint);
				}
				else // longer formats, e.g. hh:mm:ss
				{
					// Hours and seconds share one string with a gap that the separately drawn
					// minutes fill. Length 8 appends seconds; any value reaching here needs at
					// least five characters or substring throws.
					String hourTemplate = value.substring(0, 2);
	
					if (typeface == Typeface.MONOSPACE)
						hourTemplate += "   ";
					else
						hourTemplate += "       ";

					if (value.length() == 8) // hh:mm:ss
						hourTemplate += value.substring(6, 8);
						
					String minTemplate = value.substring(3, 5);

					canvas.drawText(hourTemplate, x, digitBottom, paint);
					canvas.drawText(minTemplate, x, digitBottom, paint);
					paint.setTextSize((int)(0.63F * valueSize));
					
					if (typeface == Typeface.MONOSPACE)
						canvas.drawText(":   :", x, digitBottom - dy * 0.22F, paint);
					else
						canvas.drawText(":        :", x, digitBottom - dy * 0.22F, paint);
				}

				paint.setTextSize(valueSize);
			}
			else if (value.indexOf(";") != -1) // stacked
			{
				// The upper number sits 0.8 of the doubled height above the baseline and the lower
				// one 0.7 below it.
				int index = value.indexOf(";");
				String hi = value.substring(0, index);
				String lo = value.substring(index+1);

				canvas.drawText(hi, x, digitBottom - dy * 0.80F, paint);
				canvas.drawText(lo, x, digitBottom + dy * 0.70F, paint);
			}
			else
				canvas.drawText(value, x, digitBottom, paint);
		}

		// Draw footer
		
		if (footer != null)
		{
			// a leading "+" moves the footer to the bottom right
			boolean centered = footer.startsWith("+");

			paint.setColor(footerColor);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextSize(footerSize);

			// A '+' footer starts about 11.5 scaled pixels per character from the right edge at
			// 94% of the height; others start at 73% of the width, 1.15 × digitOffset below the
			// vertical centre.
			int length = footer.length();
			float startX;

			paint.getTextBounds(footer, 0, length, textBounds);
			
			if (centered)
				startX = width - length * 11.5F * dpScale;
			else
				startX = 0.73F * width;

			int dy = textBounds.height();
			float yOffset = (height + dy) / 2;
			float y = digitOffset * 1.15F + yOffset;

			if (centered)
				y = 0.94F * height;

			canvas.drawText(footer, startX, y, paint);
		}
		
		super.onDraw(canvas);
	}

	public class DataViewTicker extends BackgroundTask
	{
		@Override
		public void doInBackground()
		{
			// Steps a fifth of the remaining distance plus one every 500 ms: from 0 to 23 it shows
			// 5, 9, 12, 15, 17, 19, 20, 21, 22, 23. targetValue is re-read each pass, so a new
			// target mid-count changes the count without a restart.
			while (currentValue != targetValue)
			{
				int diff = targetValue - currentValue;
				int delta = (Math.abs(diff) / 5) + 1;
				currentValue += (diff > 0? delta: -delta);
				// Text and redraw are updated through handler, on the view's own thread, not on
				// this one.
				handler.post(new DataViewRefresher(DataView.this));

				try
				{ 
					Thread.sleep(500);
				}
				catch (InterruptedException e)
				{
				}
			}
		}
	}
}
