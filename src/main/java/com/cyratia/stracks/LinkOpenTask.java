/*
 * Runnable holding one of two deferred UI actions, chosen by kind. For a check list (kind 0), it
 * labels and styles the given check box, attaches a DialogCheckListener and adds the box to the
 * list's container. For a web view task (kind 1), it unlocks the pager and opens WebViewActivity1
 * with the url, any URL parameters and the bookmarks string.
 */
package com.cyratia.stracks;

import android.content.Intent;
import android.widget.CheckBox;

import com.cyratia.share.activity.WebViewActivity1;

class LinkOpenTask implements Runnable {
	final Object target;
	final Object payload;
	final String text;
	/**
	 * Set only by the constructors, and it decides which casts run applies to target and payload;
	 * any kind other than 0 takes the web view branch.
	 */
	final int kind;
	
	public LinkOpenTask(sTracksDialog.CheckListTask dialogObj,
			CheckBox checkBox, String line) {
		kind = 0;
		this.target = dialogObj;
		payload = checkBox;
		text = line;
	}
	public LinkOpenTask(sTracksDialog.WebViewTask dialogObj,
			String url, String bookmarks) {
		kind = 1;
		target = dialogObj;
		text = url;
		payload = bookmarks;
	}
	
	public void run() {
        switch (kind)
        {
        case 0:
			((CheckBox) payload).setText(" " + text);
			((CheckBox) payload).setTypeface(((sTracksDialog.CheckListTask) target).typeface);
			((CheckBox) payload).setTextSize(17.0f);
			((CheckBox) payload).setOnCheckedChangeListener(new DialogCheckListener(this));
			((sTracksDialog.CheckListTask) target).container.addView((CheckBox) payload);
        	break;
        default:
        {
			String url = text;
			// The parameters are appended exactly as stored, so any separator must already be in
			// them; an empty string leaves the url unchanged.
			if (!((sTracksDialog.WebViewTask) target).outer.urlParameters.equals("")) url += ((sTracksDialog.WebViewTask) target).outer.urlParameters;
			((sTracksDialog.WebViewTask) target).outer.log("WebView: url = " + url);
			Intent intent = new Intent(((sTracksDialog.WebViewTask) target).outer.context, WebViewActivity1.class);
			intent.putExtra("url", url);
			intent.putExtra("bookmarks", (String) payload);
			((sTracksDialog.WebViewTask) target).layout.unlockPager();
			((sTracksDialog.WebViewTask) target).outer.startActivity(intent);
        }
        	break;
        }
	}
}
