/*
 * Horizontal scroll view that starts with scrolling off and scrollbars hidden. setEnabled switches
 * touch scrolling and the horizontal scrollbar together, and isEnabled reports that same flag.
 */
package com.cyratia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView capable of disabling scrolling and hiding the scrollbar.
 *
 */
public class MyScrollView extends HorizontalScrollView
{
	boolean scrollEnabled = false;

	public MyScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		setScrollbarFadingEnabled(false);
	}

	public MyScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		setScrollbarFadingEnabled(false);
	}
	
	@Override
	public boolean isEnabled()
	{
		return scrollEnabled;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// When disabled, touches are neither intercepted nor consumed, so children keep them or
		// they pass back to the parent.
		return scrollEnabled? super.onInterceptTouchEvent(ev): false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return scrollEnabled? super.onTouchEvent(event): false;
	}
	
	@Override
	public void setEnabled(boolean flag)
	{
		scrollEnabled = flag;
		setHorizontalScrollBarEnabled(flag);
	}
}
