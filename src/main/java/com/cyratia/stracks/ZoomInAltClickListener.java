/*
 * Click listener that asks the layout to set the map zoom with a factor of 1.5.
 */
package com.cyratia.stracks;

import android.view.View;

class ZoomInAltClickListener implements View.OnClickListener
{
  final sTracksLayout layout;

  ZoomInAltClickListener(final sTracksLayout layout_)
  { 
    layout= layout_; 
  }
    
  @Override
  public void onClick(final View view)
  {
    layout.setMapZoom(1.5f);
  }
}
