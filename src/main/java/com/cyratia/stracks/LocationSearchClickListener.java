/*
 * Opens a location search dialog with two prefilled text fields and a search button that hands
 * both fields and a new Geocoder to GeocodeClickListener.
 */
package com.cyratia.stracks;

import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dialogs.AlertDialogFragment;

class LocationSearchClickListener implements View.OnClickListener {

    final sTracksLayout layout;

    LocationSearchClickListener( sTracksLayout root ) {
        layout = root;
    }

    @Override
    public void onClick( View view ) {

        AlertDialogFragment dialog = new AlertDialogFragment( layout, layout.searchTitle );

        View v = dialog.inflateContentView(R.layout.location_search);

        TextView tv = v.findViewById(R.id.prompt1);
        tv.setText(layout.searchTitle);
        EditText searchText1 = v.findViewById(R.id.searchedit1);
        searchText1.setText("Stilfser Joch");
        // The sample text is 13 characters, so the cursor lands at its end; a shorter text would
        // make setSelection throw.
        searchText1.setSelection(13);

        tv = v.findViewById(R.id.prompt2);
        tv.setText(layout.addressTitle);
        EditText searchText2 = v.findViewById(R.id.searchedit2);
        searchText2.setText("Stilfs, Italy");
        // Same 13-character rule as the first field.
        searchText2.setSelection(13);

        // Built on each tap, with the layout as its Context.
        Geocoder geo = new Geocoder(layout);
        dialog.setNeutralButton(layout.searchTitle,  new GeocodeClickListener( layout, searchText1, searchText2, geo) );

        dialog.setNegativeButton( layout.cancelText,  null );
        dialog.displayDialog();
    }
}
