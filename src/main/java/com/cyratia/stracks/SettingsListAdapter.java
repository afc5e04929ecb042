/*
 * Shows the settings actions as text rows, coloured according to appTheme, with the row whose
 * label equals currentItemLabel drawn in red.
 */
package com.cyratia.stracks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class SettingsListAdapter extends ArrayAdapter<sTracksConfig.LabeledAction>
{
    final sTracksConfig config;

    SettingsListAdapter(sTracksConfig config, Context context, int resource, List<sTracksConfig.LabeledAction> objects)
    {
        super(context, resource, objects);
        this.config = config;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // ArrayAdapter reuses convertView and sets the item's toString text; the cast needs the
        // row layout to be a plain TextView.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        // Theme 0 gets a black background with light text, 2 dark grey text, 4 mid grey, and any
        // other value light grey. Every branch sets the text colour, so a recycled row that was
        // red is reset before the highlight test. A null currentItemLabel never matches.
        if (config.appTheme == 0)
        {
            textView.setBackgroundColor(0xff000000);
            textView.setTextColor(0xffdddddd);
        }
        else if (config.appTheme == 2)
            textView.setTextColor(0xff333333);
        else if (config.appTheme == 4)
            textView.setTextColor(0xff555555);
        else
            textView.setTextColor(0xffcccccc);

        // highlight the current item
        if (getItem(position).label.equals(config.currentItemLabel))
            textView.setTextColor(0xffc00000);

        return textView;
    }

}
