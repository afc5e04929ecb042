/*
 * A themed AlertDialog.Builder that draws its own title, its own message and, for theme indices 1
 * and 2, its own button row. The overridden setters only record text and listeners. create
 * assembles a custom title view and a vertical fill layout from them, passes the layout to the
 * base builder, builds the dialog and clears its dim flag. Under other theme indices, button calls
 * go straight to the base builder. show always runs create again, so settings changed between
 * calls take effect.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StyledAlertBuilder extends AlertDialog.Builder {

    public static int[] themeStyles = {0, android.R.style.Theme_Holo, android.R.style.Theme_Holo_Light, android.R.style.Theme_Material, android.R.style.Theme_Material_Light};
    /**
     * Holo below API 21, Material from 21 on.
     */
    public static int defaultThemeIndex = (Build.VERSION.SDK_INT<21) ? 1 : 3;

    AlertDialog dialog;
    /**
     * One buttonBackground instance is shared by every outlined button that createButton makes.
     */
    ShapeDrawable buttonBackground, fillBackground;

    private int style = defaultThemeIndex;
    private String message = null;
    private String title = null, neutralText, negativeText, positiveText;
    private View titleView = null;
    private TextView messageView = null;
    private Button neutralButton, negativeButton, positiveButton;
    private CharSequence[] items = null;
    DialogInterface.OnClickListener neutralListener, negativeListener, positiveListener;
    private int titleTextSize = 23, titleTextStyle = 0;
    private int messageTextSize = 19;
    private int buttonTextSize = 17, textColor = 0xff000000;
    boolean cancelable = true;
    private Context themedContext = null;

    public StyledAlertBuilder(Context context, String title) {
        // themedContext is a second wrapper with the same theme; every view built in create uses
        // it, and getContext returns it.
        super(new ContextThemeWrapper(context, themeStyles[defaultThemeIndex]));
        themedContext = new ContextThemeWrapper(context, themeStyles[defaultThemeIndex]);
        this.title = title;
        style = defaultThemeIndex;
        WindowManager wm = (WindowManager) themedContext.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        Display display = wm.getDefaultDisplay();
        display.getSize(size);
        messageTextSize = 19;
        // style equals defaultThemeIndex at construction; since that field is public and not
        // final, any index 0 to 4 can reach these branches. Material indices 3 and 4 get a 20 sp
        // bold title, the rest a 23 sp normal one.
        if (style==3 || style==4) {
            titleTextSize = 20;
            titleTextStyle = android.graphics.Typeface.BOLD;
        } else {
            titleTextSize = 23;
            titleTextStyle = android.graphics.Typeface.NORMAL;
        }
        // Black text for the light indices 2 and 4, near-white otherwise.
        if (style==2 || style==4)
            textColor = 0xff000000;
        else
            textColor = 0xeeeeeeee;
        buttonBackground = new ShapeDrawable(new RectShape());
        if (style==2)
            buttonBackground.getPaint().setColor(0xff999999);
        else
            buttonBackground.getPaint().setColor(0xff555555);
        buttonBackground.getPaint().setStyle(Paint.Style.STROKE);
        buttonBackground.getPaint().setStrokeWidth(2);
        fillBackground = new ShapeDrawable(new RectShape());
        fillBackground.getPaint().setColor(0xff0099cc);
        fillBackground.getPaint().setStyle(Paint.Style.FILL);
        setCancelable(true);
    }

    private int dpToPx(float dp) {
        float density = themedContext.getResources().getDisplayMetrics().densityDpi;
        // Adding 0.5 rounds: 10 dp at 240 dpi is 15.5, giving 15 px.
        return (int)(dp * (density/160) + 0.5);
    }

    @Override
    public AlertDialog create() {
        if (titleView!=null) {
            // A view may have only one parent, so the title from an earlier create is detached
            // before being set again.
            if (titleView.getParent()!=null)
                ((ViewGroup)titleView.getParent()).removeView(titleView);
            this.setCustomTitle(titleView);
        } else {
            if (title!=null) {
                TextView title = new TextView(themedContext);
                title.setSingleLine(false);
                title.setPadding(dpToPx(10), dpToPx(8), dpToPx(10), dpToPx(6));
                title.setClickable(true);
                title.setTextSize(titleTextSize);
                title.setTypeface(null, titleTextStyle);
                // Each theme index picks a title colour; index 0 also gets a dark grey bar with
                // white text.
                if (style==0) {
                    title.setBackgroundColor(0xff333333);
                    title.setTextColor(0xffffffff);
                }
                if (style==1)
                    title.setTextColor(0xff00ddff);
                if (style==2)
                    title.setTextColor(0xff0099cc);
                if (style==3)
                    title.setTextColor(0xffffffff);
                if (style==4)
                    title.setTextColor(0xff000000);
                title.setText(this.title);
                // The codes passed to DialogClickListener are 0 negative, 1 neutral, 2 positive, 3
                // message and 4 title.
                title.setOnTouchListener(new TitleTouchListener(this));
                title.setOnClickListener(new DialogClickListener(this,4));
                titleView = title;
                this.setCustomTitle(titleView);
            }
        }

        LinearLayout fill = new LinearLayout(themedContext);
        fill.setOrientation(LinearLayout.VERTICAL);
        if (style==2 || style==4)
            fill.setBackgroundColor(Color.WHITE);
        else
            fill.setBackgroundColor(Color.BLACK);
        if (message!=null) {
            messageView = new TextView(themedContext);
            // Only the builder's own button texts count here, so under indices 3 and 4, where
            // buttons go to the base builder, the message can become tappable even with buttons
            // shown; neutral text is not checked.
            boolean justOKButton = (items==null && negativeText==null && positiveText==null);
            if (style==0)
                messageView.setPadding(dpToPx(10),dpToPx(5),0,dpToPx(15));
            else if (justOKButton) {
                // The message itself then takes taps, and this fill shape goes to its touch
                // listener.
                ShapeDrawable sd = new ShapeDrawable(new RectShape());
                sd.getPaint().setColor(0xff0099cc);
                sd.getPaint().setStyle(Paint.Style.FILL);
                messageView.setPadding(dpToPx(10),dpToPx(8),dpToPx(10),dpToPx(12));
                messageView.setOnTouchListener(new ListItemTouchListener(this,sd));
                messageView.setOnClickListener(new DialogClickListener(this,3));
            } else
                messageView.setPadding(dpToPx(10), dpToPx(8), dpToPx(10), 0);
            messageView.setTextSize(messageTextSize);
            messageView.setTextColor(textColor);
            String messageText=message;
            // Long messages are cut after a sentence end or word break past 400 characters, else at 500
            if (messageText.length()>500) {
                // Example: for 600 characters with the last '.' between 400 and 499 at 450, 451
                // characters are kept; with no '.' but a space at 420, 421 are kept; with neither,
                // 500. A mark at exactly 400 still counts.
                int index=499;
                while (index>=400 && messageText.charAt(index)!='.')
                    --index;
                if (index<400) {
                    index=499;
                    while (index>=400 && messageText.charAt(index)!=' ')
                        --index;
                    if (index<400)
                        index=499;
                }
                messageText=messageText.substring(0,index+1);
            }
            messageView.setText(messageText);
            fill.addView(messageView);
        }

        // The row exists only when a negative or positive text is set; a neutral text alone shows
        // no button. Buttons run negative, neutral, positive from left to right with equal weight
        // 1, and a -1 px left margin pulls the outer two one pixel left.
        if (negativeText!=null || positiveText!=null) {
            LinearLayout row = new LinearLayout(themedContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            if (negativeText!=null) {
                negativeButton = createButton(negativeText, false);
                negativeButton.setOnClickListener(new DialogClickListener(this,0));
                LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                blp.leftMargin = -1;
                row.addView(negativeButton, blp);
            }
            if (neutralText!=null) {
                neutralButton = createButton(neutralText, false);
                neutralButton.setOnClickListener(new DialogClickListener(this,1));
                LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                blp.rightMargin = 0;
                row.addView(neutralButton, blp);
            }
            if (positiveText!=null) {
                positiveButton = createButton(positiveText, false);
                positiveButton.setOnClickListener(new DialogClickListener(this,2));
                LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                blp.leftMargin = -1;
                row.addView(positiveButton, blp);
            }
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Pixel values, not dp.
            rlp.topMargin = 15;
            rlp.bottomMargin = 0;
            fill.addView(row,rlp);
        }

        // With nothing added, no view is set and the base builder's own content, such as items,
        // shows alone.
        if (fill.getChildCount()>0)
            setView(fill);
        dialog = super.create();
        // The dialog exists only after super.create, so it is tagged onto the message view here.
        if (messageView!=null)
            messageView.setTag(dialog);

        // The window behind the dialog is not darkened.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Override
    public Context getContext() {
        return themedContext;
    }

    /**
     * asText gives a flat, padding-free grey button at 1.4 × 17 = 23.8 sp; otherwise an outlined
     * button at 17 sp. create always passes false.
     */
    public Button createButton(String text, boolean asText) {
        Button button = new Button(themedContext);
        button.setSingleLine(true);
        button.setText(text);
        if (asText) {
            button.setPadding(0,0,0,0);
            button.setBackground(null);
            button.setTextSize(1.4f*buttonTextSize);
            button.setTextColor(0xffa0a0a0);
        } else {
            button.setTextSize(buttonTextSize);
            button.setBackground(buttonBackground);
        }
        button.setOnTouchListener(new ButtonTouchListener(this,asText));
        return button;
    }

    @Override
    public AlertDialog.Builder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
        // Items are kept only so create can tell whether the message stands alone; the list itself
        // is built by the base builder.
        this.items = items;
        super.setItems(items,listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        // A null message is ignored, keeping any earlier text.
        if (message!=null)
            this.message = message.toString();
        return this;
    }

    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        // Only Holo indices 1 and 2 record buttons for the custom row; other indices use the
        // platform buttons.
        if (style==2 || style==1) {
            negativeText = text.toString();
            negativeListener = listener;
        } else
            super.setNegativeButton(text,listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        if (style==2 || style==1) {
            neutralText = text.toString();
            neutralListener = listener;
        } else
            super.setNeutralButton(text,listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        if (style==2 || style==1) {
            positiveText = text.toString();
            positiveListener = listener;
        } else
            super.setPositiveButton(text,listener);
        return this;
    }

    @Override
    public AlertDialog.Builder setTitle(CharSequence title) {
        if (title!=null)
            this.title = title.toString();
        return this;
    }

    @Override
    public AlertDialog show() {
        // Each show rebuilds the dialog, replacing the earlier one held in dialog.
        dialog = create();
        dialog.show();
        return dialog;
    }

}
