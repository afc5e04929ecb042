/*
 * Long-press handler for a main-screen button: it is ignored while the layout is busy, vibrates
 * briefly, then opens the colour picker for the selected page or runs button action 5.
 */
package com.cyratia.stracks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

class Button3LongClickListener implements View.OnLongClickListener
{
	final sTracksLayout layout;
	
	Button3LongClickListener( sTracksLayout layout )
	{
		this.layout = layout;
	}

	@Override
	public boolean onLongClick( View v )
	{
		if ( layout.busy )
			return true;
			
		layout.vibrate( 50 );
		if ( layout.useColorPicker )
		{
			int index = layout.selectedIndex;
			String label = layout.pageNames[index];
			// The page's first background colour is offered, or its second when the first is 0;
			// the result returns under request code 9001 with the page index as param1.
			int color = layout.bgColors[index][0];
			if ( color == 0 )
				color = layout.bgColors[index][1];
			
			Bundle info = new Bundle();
			info.putString( "title", label );
			info.putInt( "color", color );
			info.putInt( "param1", index );
			
			ArrayList<Integer> c_colors = new ArrayList<Integer>();
			// Column 1 of each predefined table row becomes the list of preset colours.
			for ( int p_i = 0; p_i < layout.predefinedTable.length; p_i++ )
				c_colors.add( layout.predefinedTable[p_i][1] );
			info.putIntegerArrayList( "predefined", c_colors );
			
			Intent intent = new Intent( layout, com.cyratia.share.activity.ColorPickerActivity.class );
			intent.putExtras( info );
			layout.startActivityForResult( intent, 9001 );
			return true;
		}
		
		layout.onButtonAction( 5 );
		return true;
	}
}
