/*
 * One runnable type for five UI updates. The kind is fixed by which constructor is used, and
 * target and value are cast back in run. Kinds 0 and 1 open the edit dialog for a file, 2 styles a
 * list header cell, 3 sets a download status text and 4 formats a geocoded address into a text
 * view.
 */
package com.cyratia.activity;

import android.graphics.Color;
import android.location.Address;
import android.widget.TextView;

import com.cyratia.stracks.R;

import java.io.File;

class UiUpdateTask implements Runnable
{
    final public int kind;
    final Object target;
    final Object value;

    public UiUpdateTask(TrackListActivity.EditTask target, File value)
    {
        this.kind = 0;
        this.target = target;
        this.value = value;
    }

    public UiUpdateTask(TrackListActivity.LabelEditTask target, File value)
    {
        this.kind = 1;
        this.target = target;
        this.value = value;
    }

    public UiUpdateTask(TrackListActivity.HeaderStyler target, TextView value)
    {
        this.kind = 2;
        this.target = target;
        this.value = value;
    }

    public UiUpdateTask(TrackListActivity.DownloadTask target, String value)
    {
        this.kind = 3;
        this.target = target;
        this.value = value;
    }

    public UiUpdateTask(WayPointListActivity.AddressLookupTask target, Address value)
    {
        this.kind = 4;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run()
    {
        switch (kind)
        {
        case 0:
            TrackListActivity.EditTask dTarget = (TrackListActivity.EditTask) target;
            // Kinds 0 and 1 make the same call on different task types, each passing its own
            // label.
            dTarget.outer.showEditDialog((File) value, dTarget.label);
            break;

        case 1:
            TrackListActivity.LabelEditTask eTarget = (TrackListActivity.LabelEditTask) target;
            eTarget.outer.showEditDialog((File) value, eTarget.label);
            break;

        case 2:
            TrackListActivity.HeaderStyler jTarget = (TrackListActivity.HeaderStyler) target;
            TextView headerView = (TextView) value;
            // The title cell gets light gray text on the styler's background drawable; every other
            // cell gets black text on a near-white fill.
            if (headerView.getId() == R.id.track_list_row_title)
            {
                headerView.setTextColor(0xFFC0C0C0);
                headerView.setBackground(jTarget.background);
            }
            else
            {
                headerView.setTextColor(Color.BLACK);
                headerView.setBackgroundColor(0xFFF0F0F0);
            }
            break;

        case 3:
            TrackListActivity.DownloadTask yTarget = (TrackListActivity.DownloadTask) target;
            yTarget.textView.setText((String) value);
            break;

        case 4:
            WayPointListActivity.AddressLookupTask wTarget = (WayPointListActivity.AddressLookupTask) target;

            Address address = (Address) value;
            // getMaxAddressLineIndex is zero-based, so adding 1 gives the line count. An address
            // with no lines gives 0, and the text view is set to "".
            int n = address.getMaxAddressLineIndex() + 1;

            String text = "";
            if (n == 1)
            {
                // A single line is split at commas and each part is trimmed onto its own line, so
                // "1 Main St, Springfield, USA" becomes "1 Main St", "Springfield" and "USA" on
                // three lines.
                String parts[] = address.getAddressLine(0).split(",");
                for (int i = 0; i < parts.length; i++)
                {
                    if (i > 0) text += "\n";
                    text += parts[i].trim();
                }
                wTarget.textView.setText(text);
            }
            else
            {
                // With several lines, they are joined by newlines as given, without splitting or
                // trimming.
                for (int i = 0; i < n; i++)
                {
                    if (i > 0) text += "\n";
                    text += address.getAddressLine(i);
                }
                wTarget.textView.setText(text);
            }
            break;
        }
    }
}
