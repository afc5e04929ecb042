/*
 * In radar mode toggles the radar animation; otherwise opens a dialog with a zoom label and a seek
 * bar whose changes go to ZoomSeekBarListener.
 */
package com.cyratia.stracks;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import dialogs.AlertDialogFragment;

class ZoomClickListener implements View.OnClickListener {

    final sTracksLayout layout;

    ZoomClickListener( sTracksLayout root ) {
        layout = root;
    }

    @Override
    public void onClick( View view ) {

        if ( layout.mapView.isRadarMode() ) {
            if ( layout.mapView.isRadarHistory() ) {
                layout.mapView.stopRadarAnimation();
            } else {
                layout.mapView.startRadarAnimation();
            }

        } else {

            AlertDialogFragment dlg = new AlertDialogFragment(layout);

            TextView ztv = dlg.makeTextView();

            int zoom = layout.mapView.getZoomLevel();
            int maxZoom = layout.mapView.getMaxZoom();

            ztv.setTextSize(19);
            ztv.setText(layout.format("Zoom Level  %d", zoom));
            SeekBar bar = dlg.makeSeekBar();
            // Both values are scaled by 10, giving ten bar steps per zoom level; e.g. zoom 12 of
            // max 18 gives progress 120 of 180.
            bar.setMax(maxZoom * 10);
            bar.setProgress(zoom * 10);
            bar.setOnSeekBarChangeListener( new ZoomSeekBarListener( layout, dlg, ztv ) );

            // One dp in pixels, multiplied below so the padding is 10, 7, 10 and 10 dp and the bar
            // margins 3 and 5 dp.
            int margin = layout.dpToPx(1);

            LinearLayout vlayout = new LinearLayout( layout );
            vlayout.setOrientation( LinearLayout.VERTICAL);
            vlayout.setPadding(10 * margin, 7 * margin, 10 * margin, 10 * margin);
            vlayout.addView(ztv);
            vlayout.addView(bar);
            layout.setMargins( bar, 0, 3 * margin, 0, 5 * margin);

            dlg.setContentView(vlayout);
            dlg.displayDialog();
        }
    }
}
