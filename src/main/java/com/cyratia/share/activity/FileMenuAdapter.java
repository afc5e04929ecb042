/*
 * Supplies the explorer's menu strings to a list, one TextView per entry, with each item id equal
 * to its position.
 */
package com.cyratia.share.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class FileMenuAdapter extends BaseAdapter {
	
	final FileExplorerActivity activity;
	final String[] items;

	FileMenuAdapter( FileExplorerActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount( ) {
		return items.length;
	}
	
	@Override
	public Object getItem( int position) {
		return items[position];
	}

	@Override
	public long getItemId( int position) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {

		TextView textView = (TextView)convertView;		
		// Styling happens only for new views; a recycled convertView keeps its earlier look and
		// only has its text replaced.
		if( textView == null) {
			textView = new TextView( activity);
			textView.setTextSize( 20);
			int density0 = activity.density;
			// Padding scales with the activity's integer density: density 2 gives 14 px on each
			// side.
			textView.setPadding( density0 * 7, density0 * 7, density0 * 7, density0 * 7);
			int mode = activity.viewMode;
			if( mode == 2 || mode == 4) {
				textView.setTextColor( 0xFF555555);
			} else
				textView.setTextColor( 0xFFCCCCCC);
		}
		textView.setText( items[position]);
		
		return textView;
	}
}
