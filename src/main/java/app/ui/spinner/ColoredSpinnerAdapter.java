package app.ui.spinner;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * This class is an array adapter for a spinner which colors the dropdown
 * content according to a given color theme.
 */
public abstract class ColoredSpinnerAdapter extends ArrayAdapter<String>
  {
  Context context = null;
  int theme = 0;
  int selectedPosition = -1;

  public ColoredSpinnerAdapter(Context context, String[] items)
    {
    super(context, android.R.layout.simple_spinner_item, items);
    this.context = context;
    super.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }


  /**
   * Pass -1 to highlight no row; only the dropdown view reads this value.
   */
  public void setSelectedPosition(int position)
    {
    selectedPosition = position;
    }


  /**
   * Return the TextView used for the dropdown view (for a specific row).
   */
  public TextView getStyledDropDownView(int position, View convertView, ViewGroup parent)
    {
    float scale = context.getResources().getDisplayMetrics().densityDpi /
            (float) DisplayMetrics.DENSITY_DEFAULT;
    // Converts 10 dp to pixels, rounding to nearest; at 240 dpi the scale is 1.5 and px is 15.
    int px = (int) (10 * scale + 0.5);
    // A fresh TextView is built for every row and convertView is never reused, so no styling
    // carries over between rows.
    TextView view = new TextView(context);
    view.setPadding(px, px, px, px);
    view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    view.setTextSize(17);
    int bgColor = Color.WHITE;
    int textColor = Color.BLACK;
    // theme 0 is the dark theme
    if (theme == 0)
      {
      bgColor = 0xFF333333;
      textColor = Color.WHITE;
      }
    // Checked after the theme so the selected row keeps its highlight in every theme.
    if (selectedPosition == position)
      {
      bgColor = 0xFF000077;
      textColor = Color.WHITE;
      }
    view.setBackgroundColor(bgColor);
    view.setTextColor(textColor);
    view.setText(getItem(position));
    return view;
    }


  /**
   * Return the TextView used for the value view.
   */
  public TextView getStyledView(int position, View convertView, ViewGroup parent)
    {
    TextView view = (TextView) super.getView(position, convertView, parent);
    view.setTextSize(18);
    int textColor = Color.BLACK;
    // themes 0, 1 and 3 use a light text color
    switch (theme)
      {
      case 0:
      case 1:
      case 3:
        textColor = 0xFFDDDDDD;
        break;
      }
    view.setTextColor(textColor);
    return view;
    }


  public void setTheme(int theme)
    {
    this.theme = theme;
    }


  @Override
  public String getItem(int position)
    {
    return super.getItem(position);
    }
  }
