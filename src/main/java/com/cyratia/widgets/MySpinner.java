/*
 * Spinner that reports a selection even when the chosen position is already selected, by calling
 * the item-selected listener itself after the normal update.
 */
package com.cyratia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class MySpinner extends Spinner
{
	public MySpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MySpinner(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void setSelection(int index, boolean animate)
	{
		// Compared before super changes the position. An OnItemSelectedListener must be set, or
		// the manual call throws a NullPointerException.
		boolean sameSelected = (index == getSelectedItemPosition());
		
		super.setSelection(index, animate);
		
		if (sameSelected)
		{
			getOnItemSelectedListener().onItemSelected(this, getSelectedView(), index, getSelectedItemId());
		}
	}

	@Override
	public void setSelection(int index)
	{
		boolean sameSelected = (index == getSelectedItemPosition());
		
		super.setSelection(index);
		
		if (sameSelected)
		{
			getOnItemSelectedListener().onItemSelected(this, getSelectedView(), index, getSelectedItemId());
		}
	}
}
