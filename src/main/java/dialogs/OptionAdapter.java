/*
 * Supplies row views for two kinds of owner: the constructor taking an AlertDialogFragment sets
 * viewType 0, and the one taking a ListPopup sets 1. Type 0 restyles the plain text row from the
 * base adapter by the fragment's theme. Type 1 builds a fresh horizontal row with an optional
 * icon, coloured single-line text and a touch listener, reading icon and colour from the popup's
 * lists at the same position.
 */
package dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class OptionAdapter extends ArrayAdapter<CharSequence>
{
    public final int viewType;
    /**
     * Held as Object and cast per branch; viewType, set in the same constructor, keeps the cast
     * matching.
     */
    final Object context;

    public OptionAdapter(AlertDialogFragment context, Context context2, int viewId, CharSequence[] texts) {
        super(context2, viewId, texts);
        this.viewType = 0;
        this.context = context;
    }

    public OptionAdapter(ListPopup context, Context context2, int viewId, CharSequence[] texts) {
        super(context2, viewId, texts);
        viewType = 1;
        this.context = context;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View view;
        switch (viewType) {
            case 0 : {
                // The base adapter inflates the viewId layout, which must be a TextView for this
                // cast.
                TextView textView = (TextView) super.getView(position, v, parent);
                textView.setTextSize(20);
                int d = ((AlertDialogFragment) context).dpToPx(6);
                // Left padding is doubled: at density 2, d is 12, giving 24, 12, 12, 12 px.
                textView.setPadding(2*d,d,d,d);
                int t = ((AlertDialogFragment) context).theme, colors[] = AlertDialogFragment.themeResIds;
                // Theme 0 gets a black background with light text; 2 and 4 get dark grey text; any
                // other theme gets light grey text.
                if (t==0) {
                    textView.setBackgroundColor(0xff000000);
                    textView.setTextColor(0xffdddddd);
                } else if (t==2)
                    textView.setTextColor(0xff333333);
                else if (t==4)
                    textView.setTextColor(0xff555555);
                else
                    textView.setTextColor(0xffcccccc);
                view = textView;
                break;
            }
            default: {
                LinearLayout item = new LinearLayout(((ListPopup) context).context);
                int[] selfRef = {0xffffffff};
                item.setBackgroundColor(selfRef[0]);
                // The recycled view v is ignored, so each call builds a new row.
                item.setOnTouchListener(new ListItemTouchListener(this,selfRef));
                int dp82 = ((ListPopup) context).dpToPx(8.2f);
                int dp72 = ((ListPopup) context).dpToPx(7.2f);

                int iconId = ((ListPopup) context).iconIds.get(position);
                int color = ((ListPopup) context).colors.get(position);
                if (iconId!=0) {
                    ImageView icon = new ImageView(((ListPopup) context).context);
                    icon.setImageResource(iconId);
                    icon.setPadding(dp82,dp72,dp82,dp72);
                    item.addView(icon);
                }

                TextView text = new TextView(((ListPopup) context).context);
                text.setPadding(dp82,dp82,dp82,dp72);
                text.setTextSize(17);
                text.setSingleLine(true);
                text.setTextColor(color);
                text.setText(((ListPopup) context).itemTexts[position]);

                item.addView(text);
                ViewGroup.LayoutParams lp = text.getLayoutParams();
                lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                view = item;
                break;
            }
        }
        return view;
    }


}
