/*
 * Progress dialog on top of AlertDialogFragment: setters store settings, and displayDialog turns
 * them into a vertical layout of message, progress bar and, for non-spinner styles, a progress
 * text line. It hands that layout to the superclass as contentView. After display the setters also
 * update the live views; before it they only store values, and incrementProgress needs the bar to
 * exist.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public class ProgressDialogBuilder extends AlertDialogFragment {

    public final static int STYLE_SPINNER = 0;

    int progressStyle = 1;
    int max = 100;
    int progress = 0;
    Drawable progressDrawable = null;
    int color = 0;
    /**
     * An empty format means no progress text is written.
     */
    String progressFormat = "";
    String message2 = "";
    ProgressBar progressBar;
    TextView progressText;
    TextView messageView;
    Context context2;

    public ProgressDialogBuilder(FragmentActivity context) {
        super(context);
        context2 = context;
    }

    @Override
    public void setMessage(String message) {
        message2 = message;
        if (messageView!=null)
            messageView.setText(message);
    }

    @Override
    public Dialog displayDialog() {
        float density = context2.getResources().getDisplayMetrics().densityDpi;
        // This is a whole-number dp multiplier: densityDpi 240 gives 1.5 + 0.5, so 2; 480 gives 3.
        int dpi = (int)(1.0f*(density/160) + 0.5);
        LinearLayout layout = new LinearLayout(context2);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dpi*10,dpi*5,dpi*10,dpi*10);

        messageView = makeTextView();
        messageView.setTextSize(20);
        messageView.setText(message2);
        layout.addView(messageView);

        // The message's layout params exist only once addView has run, hence the order.
        LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) messageView.getLayoutParams();
        mlp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        mlp.width = LinearLayout.LayoutParams.MATCH_PARENT;

        // Only progressStyle 1, the default, builds a horizontal bar; any other value builds a
        // large spinner, but only 0 also gets spinner sizing and no progress text.
        if (progressStyle == 1) {
            progressBar = new ProgressBar(context2, null, android.R.attr.progressBarStyleHorizontal);
            if (progressDrawable != null)
                progressBar.setProgressDrawable(progressDrawable);
            progressBar.setMax(max);
            progressBar.setProgress(progress);
        } else {
            progressBar = new ProgressBar(context2, null, android.R.attr.progressBarStyleLarge);
            if (progressDrawable != null)
                progressBar.setIndeterminateDrawable(progressDrawable);
        }
        if (color != 0) {
            // Both tints are set whatever the style, so one colour serves bar and spinner.
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
            progressBar.setProgressTintList(ColorStateList.valueOf(color));
        }
        layout.addView(progressBar);

        LinearLayout.LayoutParams plp = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
        plp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        if (progressStyle == 0) {
            plp.height = dpi * 100;
        } else {
            plp.height = dpi * 10;
            plp.topMargin = 5*dpi;

            progressText = makeTextView();
            progressText.setTextSize(17);
            layout.addView(progressText);

            LinearLayout.LayoutParams tlp = (LinearLayout.LayoutParams) progressText.getLayoutParams();
            tlp.height = 30*dpi;
            tlp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            tlp.topMargin = 0;
        }

        contentView = layout;
        // Progress stored earlier is reset to 0 here, and the text is first filled for 0 of max.
        setProgressValue(0);
        backgroundColor = 0xffeeeeee;
        return super.displayDialog();
    }

    public void incrementProgress(int incrementBy) {
        // progressBar is null until displayDialog has run.
        setProgressValue(progressBar.getProgress()+incrementBy);
    }

    public void setNeutralButtonAndListener(String neutralButtonText, DialogInterface.OnClickListener neutralOnClickListener) {
        neutralText = neutralButtonText;
        neutralListener = neutralOnClickListener;
        buttonCount++;
    }

    public void setMax(int maximum) {
        max = maximum;
        if (progressBar != null) {
            progressBar.setMax(maximum);
            // A new maximum set after display resets the progress to 0.
            setProgressValue(0);
        }
    }

    public void setProgressValue(int value) {
        progress = value;
        if (progressBar!=null)
            progressBar.setProgress(value);
        if (progressText!=null && !progressFormat.equals("")) {
            // The format gets value then max, so "%d/%d" with 30 and 100 shows "30/100".
            String s = String.format(progressFormat,value,max);
            progressText.setText(s);
        }
    }

    public void setProgressDrawable(Drawable drawable) {
        progressDrawable = drawable;
    }

    public void setProgressFormat(String format) {
        progressFormat = format;
        // setProgressValue stops writing once the format is empty, so stale text is cleared here.
        if (progressText!=null && format.equals(""))
            progressText.setText("");
    }

    /**
     * Colour of the spinner or bar; 0 keeps the theme's.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setProgressStyle(int style) {
        progressStyle = style;
    }
}
