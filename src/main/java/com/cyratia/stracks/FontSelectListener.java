/*
 * OK handler of the scale choice: it picks a scale from the radio group, applies it, refreshes the
 * page view and scale bar, saves the configuration and closes the dialog.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;
import android.widget.RadioGroup;

class FontSelectListener implements DialogInterface.OnClickListener
{
  final sTracksConfig config;
  final RadioGroup scaleGroup;

  FontSelectListener(final sTracksConfig config_,final RadioGroup scaleGroup_)
  {
    config= config_;
    scaleGroup= scaleGroup_;
  }

  @Override
  public void onClick(final DialogInterface dialogInterface,final int id)
  {
    // Any checked id other than 1000, including no selection (-1), chooses the second scale.
    if (scaleGroup.getCheckedRadioButtonId() == 1000) config.selectedScale= config.firstScale;
    else                                              config.selectedScale= config.secondScale;

    config.applyScale();
    config.updatePageView();
    
    config.updateScaleBar();
    
    config.writeConfig(true);
    
    dialogInterface.dismiss();
  }
}
