/*
 * Click listener that passes 1.5 to the layout's setMapZoom, the same value as
 * ZoomInAltClickListener.
 */
package com.cyratia.stracks;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener
{
  final sTracksLayout layout;

  ZoomInClickListener(final sTracksLayout layout_)
  { 
    layout= layout_; 
  }
    
  @Override
  public void onClick(final View view)
  {
    layout.setMapZoom(1.5f);
  }
}
