/*
 * Collects menu entries in four parallel lists, then builds an anchored ListPopupWindow once,
 * backed by an OptionAdapter that reads those lists by position. The show methods build on demand
 * and apply offsets. A row tap goes through PopupItemClickListener, which dismisses the window and
 * calls the subclass's onItemSelected with the entry's id. Entries must be added before the first
 * build, since later calls reuse the existing window.
 */
package dialogs;

import android.content.Context;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

public abstract class ListPopup {
    /**
     * Index 0 is no theme; the constructor wraps the caller's context with index 2.
     */
    public static int[] themeStyles = {0, android.R.style.Theme_Holo, android.R.style.Theme_Holo_Light, android.R.style.Theme_Material, android.R.style.Theme_Material_Light};
    int animationStyle = 0, popupHeight, popupWidth;
    Context context;
    ArrayAdapter<CharSequence> adapter = null;
    Handler handler;
    /**
     * Each list holds one slot per entry, kept aligned by the add methods; position n in the popup
     * reads slot n of all four.
     */
    List<CharSequence> labels;
    List<Integer> iconIds, ids, colors;
    CharSequence[] itemTexts = null;
    ListPopupWindow popupWindow;
    View anchorView;

    public ListPopup(Context context) {
        this.context = new ContextThemeWrapper(context, themeStyles[2]);
        handler = new Handler();
        labels = new ArrayList<CharSequence>();
        iconIds = new ArrayList<Integer>();
        ids = new ArrayList<Integer>();
        colors = new ArrayList<Integer>();
        popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWidth = dpToPx(230);
    }

    public abstract void onItemSelected(int id);

    public void addItem(CharSequence text, int iconId, int id) {
        labels.add(text);
        iconIds.add(iconId);
        ids.add(id);
        // Entries added without a colour get opaque black text.
        colors.add(0xff000000);
    }

    public void addItemWithColor(CharSequence text, int iconId, int color, int id) {
        labels.add(text);
        iconIds.add(iconId);
        colors.add(color);
        ids.add(id);
    }

    public void dismiss() {
        if (popupWindow != null) popupWindow.dismiss();
    }

    public void buildPopup() {
        // A second call returns at once, so the window and the itemTexts snapshot from the first
        // call stay in use.
        if (adapter!=null)
            return;
        itemTexts = labels.toArray(new CharSequence[0]);
        adapter = new OptionAdapter(this, context, 0, itemTexts);
        popupWindow = new ListPopupWindow(context);
        popupWindow.setAdapter(adapter);
        popupWindow.setModal(true);
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(popupHeight);
        popupWindow.setAnchorView(anchorView);
        popupWindow.setHorizontalOffset(0);
        popupWindow.setVerticalOffset(0);
        if (animationStyle != 0)
            popupWindow.setAnimationStyle(animationStyle);
        popupWindow.setOnItemClickListener(new PopupItemClickListener(this));
    }

    public String getItemText(int position) {
        return labels.get(position).toString();
    }

    int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().densityDpi;
        // Adding 0.5 rounds: 230 dp at 240 dpi is 230 × 1.5 + 0.5 = 345.5, giving 345 px.
        return (int) (dp * (density / 160) + 0.5);
    }

    public void setAnchorView(View view) {
        anchorView = view;
    }

    public void setAnimationStyle(int style) {
        animationStyle = style;
    }

    public void setPopupHeight(int height) {
        if (height == 0)
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupHeight = height;
    }

    public void setPopupWidth(int width) {
        popupWidth = width;
    }

    // An offset of 1 or -1 pushes the popup far to that side
    public void showWithOffset(int hOffset, int vOffset) {
        buildPopup();
        // The vertical offset has no +1 case; 1 stays 1 px, and other values pass through as
        // pixels.
        if (hOffset == 1) hOffset = 1000;
        if (hOffset == -1) hOffset = -1000;
        if (vOffset == -1) vOffset = -100;
        popupWindow.setHorizontalOffset(hOffset);
        popupWindow.setVerticalOffset(vOffset);
        popupWindow.show();
    }

    public void showWithAnimation(int hOffset, int vOffset, int style) {
        buildPopup();
        // The style stays on the window for later shows too.
        popupWindow.setAnimationStyle(style);
        showWithOffset(hOffset, vOffset);
    }
}
