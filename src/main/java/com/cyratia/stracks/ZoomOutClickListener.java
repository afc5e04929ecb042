/*
 * Click listener that passes 0 to the layout's setMapZoom; the clicked view is not used.
 */
package com.cyratia.stracks;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener
{
  final sTracksLayout layout;

  ZoomOutClickListener(final sTracksLayout layout_)
  { 
    layout= layout_; 
  }
    
  @Override
  public void onClick(final View view)
  {
    layout.setMapZoom(0f);
  }
}
