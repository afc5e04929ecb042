/*
 * Removes a list entry picked in a dialog: stops tracking, moves the pager to the matching page,
 * refreshes, then closes this dialog and any parent fragment.
 */
package com.cyratia.stracks;

import android.view.View;

import dialogs.AlertDialogFragment;

class ListItemRemoveListener implements View.OnClickListener {

    final sTracksConfig config;
    final AlertDialogFragment dialog;

    ListItemRemoveListener(sTracksConfig root, AlertDialogFragment dlg) {
        config = root;
        dialog = dlg;
    }

    @Override
    public void onClick(View view) {

        // The tag must hold an Integer index into config.removable; any other tag fails on the
        // cast.
        int index = (int) view.getTag();

        if ( !config.removable[index] ) return;

        config.stopTracking( true );

        int p = config.viewPager.getCurrentItem();
        int i = 0;

        // Scans forward from the current page and ends only when findVisibleIndex returns index at
        // or after it.
        while ( config.findVisibleIndex( p + i ) != index ) {
            i += 1;
        }
        config.viewPager.setCurrentItem( p + i, false);
        config.refresh();

        dialog.dismiss();
        AlertDialogFragment fragment = config.parentFragment;
        if (fragment != null) fragment.dismiss();
    }
}
