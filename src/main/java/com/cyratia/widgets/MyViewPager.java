/*
 * Pager that can turn swiping off, reports size changes to a listener, records the pixel offset of
 * the current scroll and saves no instance state. With swipeEnabled false, touches are neither
 * intercepted nor handled, and isEnabled returns that flag.
 */
package com.cyratia.widgets;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager with re-size event and optional disabling of swiping.
 * 
 */
public class MyViewPager extends ViewPager
{
	boolean swipeEnabled = true;

	/**
	 * Pixel offset from the latest onPageScrolled, stored before super so code run from the
	 * superclass already sees the new value.
	 */
	public int pageOffsetPixels;
	
	SizeChangedListener sizeListener;
	
	public void setSizeListener(SizeChangedListener listener)
	{
		sizeListener = listener;
	}

	public MyViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public boolean isEnabled()
	{
		return swipeEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		return (swipeEnabled? super.onInterceptTouchEvent(event): false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return (swipeEnabled? super.onTouchEvent(event): false);
	}

	@Override
	public void setEnabled(boolean flag)
	{
		swipeEnabled = flag;
	}
	
	@Override
	protected void onSizeChanged(int w,int h,int oldw,int oldh)
	{
		if (sizeListener != null)
			sizeListener.onSizeChanged2(w, h, oldw, oldh);
	}

	/**
	 * super is still called because View requires it and throws otherwise, even though its result
	 * is discarded.
	 */
	@Override
	public Parcelable onSaveInstanceState()
	{
		// An empty state is returned, so the current page is not restored.
		super.onSaveInstanceState();
		
		// the pager state is not kept
		
		return BaseSavedState.EMPTY_STATE;
	}
	
	@Override
	protected void onPageScrolled(int position, float offset, int pixels)
	{
		pageOffsetPixels = pixels;
		super.onPageScrolled(position, offset, pixels);
	}
	
	public static abstract class SizeChangedListener
	{
		public abstract void onSizeChanged2(int w, int h, int oldw, int oldh);
	}
}
