/*
 * Click listener that makes the layout's overlay redraw; the clicked view itself is ignored.
 */
package com.cyratia.stracks;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
  final sTracksLayout layout;

  RefreshClickListener(final sTracksLayout layout_)
  { 
    layout= layout_; 
  }
    
  @Override
  public void onClick(final View view)
  {
    layout.overlay.redraw();
  }
}
