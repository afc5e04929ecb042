/*
 * Lets the user pick an opaque color by dragging a hue strip and a saturation/value square, with
 * an optional row of preset swatches. onCreate reads the title, starting color and preset list
 * from the intent, then builds the title bar, picker, swatch row and Cancel/OK row. After a delay
 * it pushes the starting color into the picker and the swatch highlight. ColorPickerView holds the
 * picked color and reports every change through onColorChanged, which the activity overrides to
 * recolor the title and buttons. Tapping the title opens a hex entry dialog, and tapping a swatch
 * calls updateSelection and then setColor.
 */
package com.cyratia.share.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import dialogs.AlertDialogFragment;

import java.util.ArrayList;

public class ColorPickerActivity extends FragmentActivity {
	   ColorPickerView pickerView;
	   private String title;
	   private Context context;
	   private Button cancelButton;
	   private Button okButton;
	   private Button gradientButton;
	   int extraParam;
	   HorizontalScrollView swatchScroll;
	   private int screenWidth;
	   private int buttonHeight;
	   int buttonWidth;
	   private int initialColor;
	   private TextView titleView;
	   private Button [] swatchButtons;
	   /**
	    * Set by updateSelection to the swatch whose RGB matches the color passed in.
	    */
	   Button selectedButton;
	   private ArrayList<Integer> predefinedColors; 
	   
	   /**
	    * Converts dp to pixels from the screen density, rounding to the nearest pixel: 60 dp at
	    * 320 dpi gives 320/160*60 = 120 px.
	    */
	   private int dpToPx(float dp) {
		  float density = context.getResources().getDisplayMetrics().densityDpi;
		  float px = density/160f*dp;
		  return (int)(px+0.5);
	   }
	   
	   /**
	    * Draws a hue strip barHeight tall across the top and, below it, a saturation/value square
	    * that the user slides under a fixed crosshair at the center; the picked color is whatever
	    * lies under that center. Each position is kept as a committed offset plus a live drag
	    * term: scrollOffset and dragOffset for the strip, offsetX/Y and dragX/Y for the square.
	    */
	   static class ColorPickerView extends View {
		   private float hue = 0;
		    private int color = 0;
		    /**
		     * Pixels per full hue cycle in the strip; onSizeChanged sets it to the view width.
		     */
		    private int hueRange = 600;
		    private Bitmap hueBitmap;
		    private int barHeight = 0;
		    private int gradientWidth = 0;
		    private int gradientHeight = 0;
		    private float scrollOffset = 0;
		    private float dragOffset = 0;
		    private float offsetX = 0;
		    private float offsetY = 0;
		    private float dragX = 0;
		    private float dragY = 0;
		    private Context context;
		    private boolean dragging = false;
		    
		    /**
		     * Picks black or white text by summing the RGB channels: yellow gives 255+255+0 = 510
		     * > 400, so black, while pure red gives 255, so white.
		     */
		    public static int textColorFor(int color) {
				int sum = Color.red(color)+Color.green(color)+Color.blue(color);
				return (sum > 400) ? Color.BLACK : Color.WHITE;
		    }
		   
		   /**
		    * Hook called after every color change from setColor or from touch; the base version
		    * does nothing.
		    */
		   public void onColorChanged(int color) {
			   // overridden to react to color changes
		   }
		   
		   public int getColor() {
			   return color;
		   }
		   
		   /**
		    * Saturation comes from the horizontal position and value from the vertical position of
		    * the square under the center. With no offset both are 0.5, and with offsetX =
		    * -gradientWidth/2 saturation is 1.
		    */
		   private void updateColorFromPosition() {
			   float xfactor = 0.5f - (offsetX+dragX)/gradientWidth;
			   float yfactor = 0.5f + (offsetY+dragY)/gradientHeight;
			   color = hsvToColor(hue,xfactor,yfactor);
			   onColorChanged(color);
			   invalidate();
		   }

		   public ColorPickerView (Context c) {
		      super(c);
		      init(c);
		   }

		   public ColorPickerView (Context c, AttributeSet as) {
		      super(c, as);
		      init(c);
		   }

		   public ColorPickerView (Context c, AttributeSet as, int defStyle) {
			      super(c, as, defStyle);
			      init(c);
			   }
		    
		    void init (Context c) {
		       context = c;
		       setLayerType(LAYER_TYPE_SOFTWARE, null);
		       // The hue strip is 60 dp tall, converted the same way as dpToPx.
		       float barSize = 60;
		       float density = context.getResources().getDisplayMetrics().densityDpi;
		       float px = density/160f*barSize;
			   barHeight = (int)(px+0.5);
		    }
  
		    /**
		     * Inverse of the touch mapping: it places the strip and square so the given color sits
		     * under the center and clears any drag in progress. The offsets scale by gradientWidth
		     * and gradientHeight, which stay 0 until onSizeChanged runs, so a call before layout
		     * leaves the square centered.
		     */
		    public void setColor(int c) {
		    	color = c;
		    	float hsv[] = new float[3];
		    	Color.colorToHSV(color, hsv);
		    	hue = hsv[0];
		    	// Hue 0 gives scrollOffset = hueRange/2, so a red column lands on the center line;
		    	// hue 90 with hueRange 600 gives 300 - 150 = 150.
		    	scrollOffset = hueRange/2 - hsv[0]*hueRange/360;
		    	offsetX = (0.5f-hsv[1])*gradientWidth;
		    	offsetY = (hsv[2]-0.5f)*gradientHeight;
		    	dragX = 0;
		    	dragY = 0;
		    	onColorChanged(color);
		    	invalidate();
		    }

		   int hsvToColor (float hue, float sat, float v) {
			   float hsv[] = new float[3];
			   hsv[0] = hue;
			   hsv[1] = sat;
			   hsv[2] = v;
			   // Alpha is forced to opaque whatever HSVToColor returns.
			   return Color.HSVToColor(hsv) | 0xff000000;
		   }
		    
		    @Override
		    protected void onDraw (Canvas canvas) {
		      int w = canvas.getWidth();
		      int h = canvas.getHeight();
		      int h0 = h-barHeight;
		      Paint p = new Paint();
		      p.setStyle(Paint.Style.FILL);
		      p.setColor(0xffbbbbbb);
		      canvas.drawRect(0, 0, w, h, p);
		      int baseColor = hsvToColor(hue,1,1);
		      LinearGradient gradient1;
		      LinearGradient gradient2;
		      // Multiplying a top-to-bottom white-to-black ramp by a left-to-right white-to-hue
		      // ramp yields the square: top-left is white, top-right is the full hue and the
		      // bottom edge is black.
		      gradient1 = new LinearGradient(0,0,0,h0, 0xffffffff, 0xff000000, Shader.TileMode.CLAMP);
		      gradient2 = new LinearGradient(0,0,w,0, 0xffffffff, baseColor, Shader.TileMode.CLAMP);
		      Shader coloredSquare = new ComposeShader(gradient1, gradient2, PorterDuff.Mode.MULTIPLY);
		      canvas.save();
		      // The square is shifted by its committed plus live offset and pushed down below the
		      // strip.
		      canvas.translate(offsetX+dragX, barHeight+offsetY+dragY);
		      p.setStyle(Paint.Style.FILL);
		      p.setShader(coloredSquare);
		      canvas.drawRect(0, 0, w, h0, p);
		      p.setShader(null);
		      p.setStyle(Paint.Style.STROKE);
		      p.setStrokeWidth(1);
		      p.setColor(Color.BLACK);
		      canvas.drawRect(0, 0, w, h0, p);
		    
		      canvas.restore();
		      float density = getResources().getDisplayMetrics().densityDpi;
		      int crossColor = textColorFor(color);
		      float radius = 6*density/160f; 
		      // The crosshair stays at the center of the square area, with a gap the size of the
		      // circle's radius around the picked point, and is drawn in the color that contrasts
		      // with the picked color.
		      float cx = w/2+1;
		      float cy = barHeight + h0/2;
		      p.setStyle(Paint.Style.STROKE);
		      p.setColor(crossColor);
		      p.setStrokeWidth(1);
		      canvas.drawCircle(cx, cy, radius, p);
		      canvas.drawLine(cx, cy-h0/2, cx, cy-radius, p);
		      canvas.drawLine(cx, cy+radius, cx, cy+h0/2, p);
		      canvas.drawLine(cx-w/2, cy, cx-radius, cy, p);
		      canvas.drawLine(cx+radius, cy, cx+w/2, cy, p);
		      
		      // Built once, on the first draw: 2*hueRange columns covering two full hue cycles, so
		      // a window one hueRange wide always fits inside it.
		      if (hueBitmap == null) {
		    	  hueBitmap = Bitmap.createBitmap(hueRange*2, barHeight, Bitmap.Config.ARGB_8888);
		    	  Canvas c = new Canvas(hueBitmap);
		    	  Paint hueP = new Paint();
		    	  hueP.setStyle(Paint.Style.STROKE);
		    	  hueP.setStrokeWidth(1);
		    	  for (int i=0; i<2*hueRange; i++) {
		    		  float hue = i*360f/hueRange;
		    		  if (hue > 360f)
		    			  hue -= 360f;
		    		  hueP.setColor(hsvToColor(hue,1,1));
		    		  c.drawLine(i, 0, i, barHeight, hueP);
		    	  }
 		      }
		      // Wraps the strip's x into (-hueRange, 0] so the bitmap always covers the view. With
		      // hueRange 600 and scrollOffset 300, xHue becomes -300 and view x 300 shows column
		      // 600, whose hue is 360, i.e. red.
		      float xHue = (scrollOffset+dragOffset);
		      while (xHue > 0)
		    	  xHue -= hueRange;
		      while (xHue < -hueRange)
		    	  xHue += hueRange;
		      canvas.drawBitmap(hueBitmap, xHue, 0, null);
		      p.setColor(Color.BLACK);
		      p.setStrokeWidth(1.5f*density/160f);
		      // Marks the selected hue under the center line.
		      canvas.drawLine(cx, 0, cx, barHeight, p);
		      p.setStrokeWidth(1);
		      canvas.drawRect(0, 0, w, barHeight, p);
		    }

		    @Override
		    protected void onMeasure(int wSp, int hSp) {
		      // Takes the full size offered by the parent, whatever the measure mode.
		      setMeasuredDimension(MeasureSpec.getSize(wSp), MeasureSpec.getSize(hSp));
		    }
		    
		    @Override
		    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		    	// One hue cycle spans the view width, which matches the wrap in onTouchEvent.
		    	hueRange = w;
		    	gradientWidth = w;
		    	gradientHeight = h-barHeight;
		    	super.onSizeChanged(w, h, oldw, oldh);
		    }

		    @Override
		    public boolean onTouchEvent(MotionEvent e) {
		      int action = e.getAction();
		      float x = e.getX();
		      float y = e.getY();
		      // A drag that starts inside the strip keeps scrolling the hue even after the finger
		      // leaves the strip, until ACTION_UP.
		      if (dragging || (action == MotionEvent.ACTION_DOWN && y < barHeight)) {   // scroll horizontally
			      if (action == MotionEvent.ACTION_DOWN) {
			    	  dragging = true;
			    	  // Subtracting x here and storing x as dragOffset keeps scrollOffset +
			    	  // dragOffset unchanged, so the strip does not jump on touch; ACTION_UP folds
			    	  // the final x back into scrollOffset.
			    	  scrollOffset -= x;   // compensate x offset
			    	  dragOffset = x;
			      }
			      if (action == MotionEvent.ACTION_UP) {
			    	  dragging = false;
			    	  scrollOffset += x;
			    	  dragOffset = 0;
			      }
			      if (action == MotionEvent.ACTION_MOVE) {
			    	  dragOffset = x;
			    	  // Finds the strip column under the center, wraps it into 0..gradientWidth
			    	  // and scales it to degrees: with width 600 and scrollOffset + x = 150, the
			    	  // position is 300 - 150 = 150 and the hue is 90, matching setColor.
			    	  int currentPos = (int)(gradientWidth/2 - (scrollOffset+x));
			    	  while (currentPos < 0)
			    		  currentPos += gradientWidth;
			    	  while (currentPos > gradientWidth)
			    		  currentPos -= gradientWidth;
			    	  hue = currentPos*360f/gradientWidth;
			    	  updateColorFromPosition();
			    	  
				      return true;
			      }
			      return true;
		      }
		    	  
		      // Outside the strip, a drag moves the square; as with the strip, subtracting the
		      // touch point from the offset and storing it as the drag term leaves the square
		      // where it was.
		      if (action == MotionEvent.ACTION_DOWN) {
		    	  dragX = x;
		    	  dragY = y;
		    	  offsetX -= x;
		    	  offsetY -= y;
		    	  invalidate();
		    	  return true;
		      }
		      if (action == MotionEvent.ACTION_UP) {
		    	  dragX = 0;
		    	  dragY = 0;
		    	  offsetX += x;
		    	  offsetY += y;
		    	  updateColorFromPosition();
		    	  return true;
		      }
		      if (action == MotionEvent.ACTION_MOVE) {
		    	  dragX = x;
		    	  dragY = y;
		    	  // Clamps the offsets so the square's edge never passes the center, which keeps
		    	  // saturation and value within 0..1.
		    	  if (offsetX + x > gradientWidth/2)
		    		  offsetX = gradientWidth/2-x;
 		    	  if (offsetX + x < -gradientWidth/2)
		    		  offsetX = -gradientWidth/2-x;
 		    	  if (offsetY + y > gradientHeight/2)
		    		  offsetY = gradientHeight/2-y;
 		    	  if (offsetY + y < -gradientHeight/2)
		    		  offsetY = -gradientHeight/2-y;
		    	  updateColorFromPosition();
		      }
		      // Every event is consumed, so the view keeps receiving the rest of the gesture.
		      return true;
		    }

		  }
	   
	   /**
	    * Compares each swatch's RGB with c, ignoring alpha. A match gets opaque, contrasting bold
	    * text and becomes selectedButton; the others get text at alpha 0x50. If nothing matches,
	    * selectedButton keeps its earlier value. The scroll runnable is posted to the swatch row
	    * only when selectedButton is set.
	    */
	   static void updateSelection(ColorPickerActivity activity, int c, boolean doScroll) {
		      for (int i=0; i<activity.swatchButtons.length; i++) {
			      Button b = activity.swatchButtons[i];
			      int bColor = ((int)(int)(int)activity.predefinedColors.get(i)) & 0xffffff;
			      int bTextColor = ColorPickerView.textColorFor(bColor) & 0xffffff;
			      if ((c & 0xffffff) == bColor) {
				      b.setTextColor(0xff000000 | bTextColor);
				      b.setTypeface(null,Typeface.BOLD);
				      activity.selectedButton = b;
				   } else {
				      b.setTextColor(0x50000000 | bTextColor);
				      b.setTypeface(null,Typeface.NORMAL);
			      }
		      }
		      if (activity.selectedButton != null) {
			      activity.swatchScroll.post(new ColorScrollRunnable(activity));
		      }
	   }

	   
	   /**
	    * Gives a picker button its pressed look, then runs its action half a second later.
	    */
	   class ButtonListener implements View.OnTouchListener {
		   final ColorPickerActivity picker = ColorPickerActivity.this;

	 	     /**
	 	      * Returns false so the button's own touch and click handling still runs.
	 	      */
	 	     public boolean onTouch (View v, MotionEvent e) {
	 		    if (e.getAction() == MotionEvent.ACTION_DOWN) {
	 		    	Button b = (Button)v;
				    b.setBackgroundColor(0xff707070);
				    b.setTextColor(Color.WHITE);
					new Handler().postDelayed(new ColorButtonRunnable(this,v), 500); 
 		     }
	 	     return false;
		    }
	   }

	   @Override
	   protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  requestWindowFeature(Window.FEATURE_NO_TITLE);    // no title bar
		  context = this;
		  WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		  Display display = wm.getDefaultDisplay();
		  Point size = new Point();
		  display.getSize(size);
		  screenWidth = size.x;
		  // Swatch and button rows are 60 dp tall, or 65 dp when no preset list is given.
		  buttonHeight = dpToPx(60);
		  int vSpacing = dpToPx(65);
		  
		  // Each swatch is a quarter of the screen width, so four fit across before the row
		  // scrolls.
		  buttonWidth = screenWidth/4;
		  Bundle extras = getIntent().getExtras();
		  title = extras.getString("title");
		  // Defaults: the color is opaque black, param1 is -1, and a missing title becomes empty.
		  initialColor = extras.getInt("color",0xff000000);
		  extraParam = extras.getInt("param1",-1);
		  if (title == null) 
			  title = "";
		  predefinedColors = extras.getIntegerArrayList("predefined");
		  if (predefinedColors == null) {
			 predefinedColors = new ArrayList<Integer>();
			 buttonHeight = dpToPx(65);
			 vSpacing = dpToPx(70);
		  }
		  titleView = new TextView(context);
		  titleView.setPadding(15, 7, 15, 7);
		  titleView.setBackgroundColor(0xff505050);
		  titleView.setTextColor(Color.WHITE);
		  titleView.setTextSize(19);
		  titleView.setTextColor(Color.WHITE);
		  titleView.setTypeface(Typeface.MONOSPACE);
		  titleView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			     // Opens a dialog preloaded with the current color as six hex digits; for example,
			     // 0xff336699 shows 336699.
			     AlertDialogFragment dialog = new AlertDialogFragment (ColorPickerActivity.this, "Color");
			     EditText editView = dialog.makeEditText();
			     editView.setText(String.format("%06x", pickerView.getColor() & 0xffffff));
			     editView.setTextSize(20);
			     dialog.setContentView(editView);
			     dialog.setNeutralButton("OK", new HexColorDialogListener(ColorPickerActivity.this,editView));
			     dialog.setNegativeButton("Cancel",new NoOpDialogListener(ColorPickerActivity.this));
			     dialog.displayDialog();
			}
		  });
		  cancelButton = new Button(context);
		  cancelButton.setBackgroundColor(0xffa0a0a0);
		  cancelButton.setTextSize(18);
		  cancelButton.setText("Cancel");
		  // Negative tags keep these buttons apart from swatch tags, which are list indexes
		  // starting at 0.
		  cancelButton.setTag(new Integer(-1));

		  okButton = new Button(context);
		  okButton.setBackgroundColor(0xffa0a0a0);
		  okButton.setTextSize(18);
		  okButton.setText("OK");
		  okButton.setTag(new Integer(-2));
		  
		  gradientButton = new Button(context);
		  gradientButton.setBackgroundColor(0xffa0a0a0);
		  gradientButton.setTextSize(18);
		  gradientButton.setText("Gradient2");
		  gradientButton.setTag(new Integer(-3));
		  
		  // Copies each picked color into the title bar and action buttons, with text in the
		  // contrasting color and the title showing the value as 0xRRGGBB.
		  pickerView = new ColorPickerView(context) {
		     @Override
		     public void onColorChanged(int color) {
		        int r = Color.red(color);
		        int g = Color.green(color);
		        int b = Color.blue(color);
		        float [] hsv = new float[3];
		        Color.colorToHSV(color,hsv);
			    String text = String.format("%s   0x%02x%02x%02x", title, r, g, b);
			    final int fTextColor = ColorPickerView.textColorFor(color);
			    titleView.setBackgroundColor(color);
				titleView.setTextColor(fTextColor);
				titleView.setText(text);
				if (cancelButton != null) {
					cancelButton.setBackgroundColor(color);
					cancelButton.setTextColor(fTextColor);
				}
				if (okButton != null) {
					okButton.setBackgroundColor(color);
					okButton.setTextColor(fTextColor);
				}
				if (gradientButton != null) {
					gradientButton.setBackgroundColor(color);
					gradientButton.setTextColor(fTextColor);
				}
		     }
		  };

	      View.OnTouchListener buttonListener = new ButtonListener();
	      cancelButton.setOnTouchListener(buttonListener);
	      okButton.setOnTouchListener(buttonListener);
	      gradientButton.setOnTouchListener(buttonListener);
		  swatchScroll = new HorizontalScrollView(context);
		  swatchScroll.setSmoothScrollingEnabled(true);
		  swatchScroll.setHorizontalScrollBarEnabled(false);
		  LinearLayout swatchLayout = new LinearLayout(context);
		  swatchLayout.setBackgroundColor(0xff808080);
          // One swatch per preset, labeled from 1 and tagged with its list index; a tap highlights
          // it and moves the picker to that color.
          int nSwatches = predefinedColors.size();
		  swatchButtons = new Button[nSwatches];
		  for (int i=0; i<nSwatches; i++) {
			      Button b = new Button(context);
			      int bColor = predefinedColors.get(i);
			      b.setBackgroundColor(bColor);
			      b.setTextColor(Color.WHITE);
			      b.setTextSize(20);
			      b.setText(String.format("%d", i+1));
			      b.setTag(new Integer(i));
 			      b.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						int index = (Integer)v.getTag();
    				    int selectedColor = predefinedColors.get(index);
    	    			updateSelection(ColorPickerActivity.this, selectedColor, false);
                        pickerView.setColor(selectedColor);
					}
					});
			      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
			      lp.topMargin = 1;
			      lp.bottomMargin = 1;
 		          swatchLayout.addView(b,lp);
 		          swatchButtons[i] = b;
		   }
		   swatchScroll.addView(swatchLayout);
		   
	  
	   LinearLayout.LayoutParams lp;
		   
	   LinearLayout buttonLayout = new LinearLayout(context);
		  // MATCH_PARENT width with equal weights gives Cancel and OK half the row each.
		  lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight);
		  lp.weight = 1;
	      buttonLayout.addView(cancelButton,lp);
		  buttonLayout.addView(okButton,lp);
		  
		  LinearLayout viewLayout = new LinearLayout(context);
		  viewLayout.setOrientation(LinearLayout.VERTICAL);
		  
		  viewLayout.addView(titleView);
		  // Weight 1 gives the picker all the height the other rows leave.
		  lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		  lp.weight = 1;
		  viewLayout.addView(pickerView,lp);
		  lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight);
		  // The swatch row is left out when there are no presets.
		  if (predefinedColors.size() > 0)
 		     viewLayout.addView(swatchScroll,lp);
		  viewLayout.addView(buttonLayout);
		  setContentView(viewLayout);
		  (findViewById(android.R.id.content)).postDelayed(new Runnable() {
				public void run() {
					pickerView.setColor(initialColor);
			        updateSelection(ColorPickerActivity.this,initialColor,true);
				}
				}, 500);
	   }
}
