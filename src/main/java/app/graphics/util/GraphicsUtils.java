/*
 * Static Android helpers. Two methods recolour an image resource to a single RGB colour and keep
 * its alpha. Others choose a platform API by SDK level, for HTML parsing, the version code and
 * text appearance, or throw on null. The tint matrices zero every source colour channel and add
 * the target channel as a constant, so each pixel takes the new colour at its original
 * transparency.
 */
package app.graphics.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

public abstract class GraphicsUtils
  {


  public static Bitmap tintDrawableToBitmap(Context context, int resId, int newColor)
    {
    int red = Color.red(newColor);
    int green = Color.green(newColor);
    int blue = Color.blue(newColor);


    Drawable yourDrawable = context.getResources().getDrawable(resId);
    // The output is always a fixed 128x128 bitmap. Bounds of 12 to 116 scale the drawable to
    // 104x104 and leave a transparent 12-pixel margin on each side.
    Bitmap mutableBitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(mutableBitmap);
    // Example: newColor 0xFF336699 gives constant offsets of 51, 102 and 153 for red, green and
    // blue. Alpha passes through from the source, so the alpha of newColor has no effect.
    float[] mat = new float[]
    {
            0, 0, 0, 0, red,
            0, 0, 0, 0, green,
            0, 0, 0, 0, blue,
            0, 0, 0, 1, 0
    };
    ColorMatrix matrix = new ColorMatrix(mat);
    ColorFilter filter = new ColorMatrixColorFilter(matrix);
    // A mutated copy takes the filter, so other views showing the same resource keep their colours.
    Drawable drawable = yourDrawable.mutate();
    drawable.setColorFilter(filter);
    drawable.setBounds(12, 12, 116, 116);
    drawable.draw(canvas);
    return mutableBitmap;
    }


  public static Bitmap tintResourceToBitmap(Context context, int resId, int newColor)
    {
    int red = Color.red(newColor);
    int green = Color.green(newColor);
    int blue = Color.blue(newColor);


    Bitmap originalBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    // The output has the same size as the decoded bitmap. Drawing it at 0,0 through the filtered
    // paint recolours every pixel.
    Bitmap mutableBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(mutableBitmap);
    Paint paint = new Paint();
    float[] mat = new float[]
    {
            0, 0, 0, 0, red,
            0, 0, 0, 0, green,
            0, 0, 0, 0, blue,
            0, 0, 0, 1, 0
    };
    ColorMatrix matrix = new ColorMatrix(mat);
    ColorFilter filter = new ColorMatrixColorFilter(matrix);
    paint.setColorFilter(filter);
    canvas.drawBitmap(originalBitmap, 0, 0, paint);
    return mutableBitmap;
    }

  public static <T> T requireNonNull(T obj, Object message)
    {
    if (obj == null)
      {
      // The message goes through String.valueOf, so a null message gives the text "null".
      throw new NullPointerException(String.valueOf(message));
      }
    return obj;
    }


  public static Spanned fromHtmlCompat(String htmlString)
    {
    // API 24 and higher use the legacy mode flag. Older levels use the single-argument overload.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
      {
      return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
      }
    else
      {
      return Html.fromHtml(htmlString);
      }
    }


  public static int getAppVersionCode(Context context)
    {
    PackageManager pm = context.getPackageManager();
    // This stays 0 when getPackageInfo throws, because the catch swallows every exception.
    int versionCode = 0;
    try
      {
      PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
      // On API 28 and higher, the int cast drops the upper 32 bits of the long version code.
      versionCode = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P
              ? (int) pi.getLongVersionCode() : pi.versionCode;
      }
    catch (Exception ignored)
      {
      }
    return versionCode;
    }

  public static void setTextAppearanceCompat(TextView textView, int resId)
    {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
      {
      textView.setTextAppearance(resId);
      }
    else
      {
      textView.setTextAppearance(textView.getContext(), resId);
      }
    }
  }
