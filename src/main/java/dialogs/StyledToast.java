/*
 * A short toast with its own view: a full-width layout around one padded TextView, white with
 * black text when shapeResId is 0, otherwise the shape resource with rounded corners and white
 * text. It sits 76% of the screen height down from the top, and showLong switches to the long
 * duration before showing.
 */
package dialogs;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class StyledToast extends Toast
{
    Context context;
    LinearLayout layout;
    TextView textView;

    public StyledToast(Context context, String text, int shapeResId) {
        super(context);
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        Display display = wm.getDefaultDisplay();
        display.getSize(size);
        int height = size.y;
        float density = this.context.getResources().getDisplayMetrics().densityDpi;
        // This is a whole-number dp multiplier, rounded: 240 dpi gives 2, 480 gives 3.
        int dpi = (int)(1.0f*(density/160) + 0.5);

        layout = new LinearLayout(context);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        textView = new TextView(this.context);
        if (shapeResId==0) {
            textView.setBackgroundColor(0xffffffff);
            textView.setTextColor(0xff000000);
        } else {
            // The resource has to be a GradientDrawable for this cast; corners get 15 dp, which is
            // 30 px at multiplier 2.
            GradientDrawable shape = (GradientDrawable) context.getResources().getDrawable(shapeResId);
            shape.setCornerRadius(15*dpi);
            textView.setBackground(shape);
            textView.setTextColor(0xffffffff);
        }
        textView.setTextSize(18);
        textView.setPadding(10*dpi, 6*dpi, 10*dpi, 6*dpi);
        textView.setText(text);

        layout.addView(textView,llp);
        // On a display 2000 px tall, the toast's top sits 1520 px down.
        setGravity(Gravity.TOP,0,(int)(0.76f*height));
        setDuration(Toast.LENGTH_SHORT);
        setView(layout);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void showLong() {
        setDuration(Toast.LENGTH_LONG);
        show();
    }
}
