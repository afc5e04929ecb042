/*
 * Builds a row of title, value text, minus and plus buttons; a held button keeps stepping the
 * number by one within minValue and maxValue. The displayed text drives each press: a click parses
 * it with getValue and writes back through setValue, which formats the number with or without the
 * unit.
 */
package com.cyratia.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IntegerPicker extends LinearLayout
{
	TextView titleView;
	TextView valueView;
	AutoRepeatButton plusButton;
	AutoRepeatButton minusButton;
	
	int textSize = 17;
	int minValue = 0;
	int maxValue = 99;
	int value = 0;
	String unit = "";
		
	public IntegerPicker(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context);
	}

	public IntegerPicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}
	
	/**
	 * Rounds dp to pixels at the display density: 45 dp at 480 dpi gives 45 × 3 = 135 px.
	 */
	private int dpToPx(float dp)
	{
		float density = getResources().getDisplayMetrics().densityDpi;
        float pixels = dp * (density / DisplayMetrics.DENSITY_DEFAULT);
        return (int)(pixels + 0.5);
	}

	private void initViews(Context context)
	{
		setOrientation(HORIZONTAL);
		
		titleView = new TextView(context);
		titleView.setTextSize(textSize);
		titleView.setSingleLine(true);
		
		valueView = new TextView(context);
		valueView.setTypeface(Typeface.MONOSPACE);
		valueView.setTextSize(textSize);
		valueView.setSingleLine(true);
		
		plusButton = new AutoRepeatButton(context);
		plusButton.setTypeface(null, Typeface.BOLD);
		plusButton.setTextSize(24);
		plusButton.setPadding(-4, -14, 0, 0);
		plusButton.setText(" + ");
		
		plusButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (getValue() < maxValue)
				{
					setValue(getValue()+1);
				}
				
			}
		});

		minusButton = new AutoRepeatButton(context);
		minusButton.setTypeface(null, Typeface.BOLD);
		minusButton.setTextSize(24);
		minusButton.setPadding(-4, -14, 0, 0);
		minusButton.setText(" - ");
		
		minusButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (getValue() > minValue)
				{
					setValue(getValue()-1);
				}
				
			}
		});
		
		// Fixed widths keep rows aligned: 96 dp for the title, 60 dp for the value and a 45 dp
		// square shared by both buttons.
		LayoutParams lp1 = new LayoutParams(dpToPx(96), LayoutParams.WRAP_CONTENT);
		lp1.leftMargin = dpToPx(2);
		lp1.rightMargin = dpToPx(2);
		lp1.topMargin = dpToPx(2);

		LayoutParams lp2 = new LayoutParams(dpToPx(60), LayoutParams.WRAP_CONTENT);
		lp2.rightMargin = dpToPx(2);
		lp2.topMargin = dpToPx(2);

		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(dpToPx(45), dpToPx(45));
		lp3.topMargin = dpToPx(3);

		addView(titleView, lp1);
		addView(valueView, lp2);
		addView(minusButton, lp3);
		addView(plusButton, lp3);
	}
	
	/**
	 * Strips the unit and spaces before parsing, so " 7 min" gives 7. setValue must have run
	 * first, since empty text makes Integer.parseInt throw NumberFormatException.
	 */
	public int getValue()
	{
		String text = valueView.getText().toString();
		
		if (!unit.equals(""))
			text = text.replace(unit, "");
		
		return Integer.parseInt(text.trim());
	}
	
	public void setTitle(String newLabel)
	{
		titleView.setText(newLabel);
	}
	
	/**
	 * Bounds apply to later button presses only; the shown value is left as it is.
	 */
	public void setMaxValue(int max)
	{
		maxValue = max;
	}

	public void setMinValue(int min)
	{		
		minValue = min;
	}
	
	public void setUnit(String text)
	{
		unit = text;
		setValue(value); // force view update
	}
	
	public void setValue(int newValue)
	{
		value = newValue;
		
		// Without a unit the number is right-aligned in four characters, e.g. "   7"; with one it
		// takes two, e.g. " 7 min".
		if (unit.equals(""))
			valueView.setText(String.format("%4d", value));
		else
			valueView.setText(String.format("%2d %s", value, unit));
	}
}
