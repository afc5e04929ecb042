/*
 * Container that draws its children rotated about its centre and maps touch points back through
 * the inverse of that drawing transform. onMeasure gives every child an exact square as large as
 * the view's diagonal, and onLayout centres each child. dispatchDraw stores the inverted canvas
 * matrix in matrix, and dispatchTouchEvent later uses it to map events into the children's
 * coordinates.
 */
package com.cyratia.share.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class RotateView extends ViewGroup
{

	/**
	 * When false, touch events pass through unmapped.
	 */
	boolean					mapTouches= true;
	int[]						screenOrigin= new int[2];
	Matrix					matrix= new Matrix();


  public RotateView(Context context, AttributeSet attrs)
  {
    super(context,attrs);
  }

	
  public RotateView(Context context, AttributeSet attrs,int defStyleAttr)
  {
    super(context,attrs,defStyleAttr);
  }

	
  @Override
	protected void dispatchDraw(Canvas canvas)
  {
  	canvas.save();
    // Rotates about the view centre by the constant angle given here.
    canvas.rotate(-0.0f,this.getWidth()*0.5f,this.getHeight()*0.5f);
    
    // keep the inverse transformation for mapping touch points
    canvas.getMatrix().invert(matrix);
    super.dispatchDraw(canvas);

    canvas.restore();
  }


  @Override 
  public boolean dispatchTouchEvent(MotionEvent event)
  {
  	if (mapTouches)
  	{	
  		float[] touchpoint= {event.getX(),event.getY()};
  		// Until the first draw, matrix is the identity, so points pass through unchanged.
  		matrix.mapPoints(touchpoint);
  		event.setLocation(touchpoint[0],touchpoint[1]);
  	}
  	
    return super.dispatchTouchEvent(event);
  }
	
	
  @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    int w= this.getWidth();
    int h= this.getHeight();

    int childCount= this.getChildCount();

    this.getLocationOnScreen(screenOrigin);
    
    for (int index= 0; index<childCount; index++)
    {
      View view= this.getChildAt(index);
      int ww= view.getMeasuredWidth();	
      int hh= view.getMeasuredHeight();

			// Offsets go negative when the child is larger: a 500 square in a 300 by 400 view gets
			// il -100 and it -50.
			int il= (w-ww)/2;
			int it= (h-hh)/2;
			int br= il+ww;
			int bo= it+hh;

			view.layout(il,it,br,bo);
			if (index == 0)
			{
				screenOrigin[0]= il;
				screenOrigin[1]+= it;
			}
    }
  }
	
  @Override 
  protected void onMeasure(int widthSpec, int heightSpec)
  {
    super.onMeasure(widthSpec,heightSpec);
		
    int width= this.getMeasuredWidth();
    int height= this.getMeasuredHeight();
    
    // children get the diagonal as size so they cover the view when rotated
    int size= (int)Math.hypot(width,height);
    int hspec= MeasureSpec.makeMeasureSpec(size,MeasureSpec.EXACTLY);

    int childCount= this.getChildCount();
    for (int index= 0; index<childCount; index++)
    {
      View view= this.getChildAt(index);
      view.measure(hspec,hspec);
    }
  }
	
   
}
