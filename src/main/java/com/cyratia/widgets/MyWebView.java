/*
 * WebView that skips drawing its content whenever drawingEnabled is false; the flag starts true
 * and is visible within the package.
 */
package com.cyratia.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView capable of disabling drawing.
 *
 */
public class MyWebView extends WebView
{
	boolean drawingEnabled = true;
	
	public MyWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public MyWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if (drawingEnabled)
			super.onDraw(canvas);
	}
	
}
