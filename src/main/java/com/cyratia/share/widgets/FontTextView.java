/*
 * View whose two constructors both load the asset font named by fontName and apply it as the
 * typeface, so every instance renders in it.
 */
package com.cyratia.share.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView
{

  String					fontName= "Roboto-Light";
  
  public FontTextView(Context context, AttributeSet attrs)
  {
    super(context,attrs);
  
    setTypeface(Typeface.createFromAsset(context.getAssets(),fontName));
  }

	
  public FontTextView(Context context, AttributeSet attrs,int defStyleAttr)
  {
    super(context,attrs,defStyleAttr);
  
    setTypeface(Typeface.createFromAsset(context.getAssets(),fontName));
  }

}
