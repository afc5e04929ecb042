/*
 * Runnable counterpart of ConnectionTask: each constructor overload fixes taskId and stores
 * target, and run switches on taskId to cast target back and perform UI work. Cases 0 and 1 unwrap
 * a ConnectionTask to reach its listener's cell handler. Case 9 wraps itself in a case 8 runnable
 * that hides the busy view when the map animation ends. Case 11 resets the track view and
 * dismisses its listener after a second. Ids need not follow constructor order: the TaskRunnable
 * overload is 8 and the map touch overload is 9.
 */
package com.cyratia.stracks;

import android.location.Location;
import android.view.View;

class TaskRunnable implements Runnable
{
  public final int taskId;

	/**
	 * Its type must be the one the constructor for taskId accepted; run casts it back without
	 * checking.
	 */
	final Object target;

  public TaskRunnable(final ConnectionTask target_)
  { 
  	taskId= 0;
    target= target_;
  }

  public TaskRunnable(final ConnectionTask target_,final TaskRunnable post)
  { 
  	taskId= 1;
    target= target_;
  }

  public TaskRunnable(final CellClickHandler target_)
  { 
  	taskId= 2;
    target= target_;
  }

  public TaskRunnable(final AccountLoginTask target_)
  { 
  	taskId= 3;
    target= target_;
  }

  public TaskRunnable(final sTracksActivity.CloseDialogTask target_)
  { 
  	taskId= 4;
    target= target_;
  }

  public TaskRunnable(final DialogCheckListener target_)
  { 
  	taskId= 5;
    target= target_;
  }

  public TaskRunnable(final sTracksDialog.CheckListTask target_)
  { 
  	taskId= 6;
    target= target_;
  }

  public TaskRunnable(final DelayedDismissTask2 target_)
  { 
  	taskId= 7;
    target= target_;
  }

  public TaskRunnable(final DelayedPostTask target_)
  { 
  	taskId= 10;
    target= target_;
  }

  public TaskRunnable(final TrackResumeTask target_)
  { 
  	taskId= 11;
    target= target_;
  }

  public TaskRunnable(final sTracksLayout.MapTouchListener target_)
  { 
  	taskId= 9;
    target= target_;
  }

  public TaskRunnable(final TaskRunnable target_)
  { 
  	taskId= 8;
    target= target_;
  }

	public TaskRunnable(final sTracksTrack.RedrawTask target_)
	{
		taskId= 12;

		target= target_;
	}

	@Override
	public void run()
  {
  	// Declared once for the whole switch; userName holds the case 3 message and mapSize the case 5
  	// total.
  	long mapSize;
  	String userName;
  	
  	switch (taskId)
  	{
  		case 0:
  			// The ConnectionTask's own target must be an ItemSelectListener here, as in
  			// ConnectionTask case 0.
  			CellClickHandler h1= ((ItemSelectListener)((ConnectionTask)target).target).owner;
  				
  			h1.longPressed= false;
      	// Repaints the cell's row and column with a null second argument after the long-press flag
      	// is cleared.
      	h1.root.applyPageColors(h1.row,null,h1.col);
  			break;
  		
  		case 1:
  			CellClickHandler h2= ((DialogCancelListener)((ConnectionTask)target).target).owner;
  			
  			h2.longPressed= false;
      	h2.root.applyPageColors(h2.row,null,h2.col);
  			break;
  		
  		case 2:
  			CellClickHandler h3= (CellClickHandler)target;

  			if (h3.clickCount == 1)
  			{
  				boolean selectMode= h3.root.selectMode;
  			}
  			// The click count is reset whatever its value.
  			h3.clickCount= 0;
  			
  			break;
  		
  		case 3:
  			userName= "'"+((AccountLoginTask)target).accountEvent.outer.userName+"'  logged in.";
  			
  			((AccountLoginTask)target).accountEvent.outer.showInfo(userName);
  		
				((AccountLoginTask)target).accountEvent.outer.updatePageView();
				((AccountLoginTask)target).dialog.dismiss();
  			
  			break;
  		
  		case 4:
  			((sTracksActivity.CloseDialogTask)target).dialog.dismiss();

  			break;
  		
  		case 5:
  			mapSize= 0;
 	
  			// Sums tile sizes of checked boxes at levels 0 to 18: with only boxes 3 and 5 checked
  			// and sizes 4 and 16, the summary reads Selected Tiles:  20.
  			for (int index= 0; index <= 18; index++)
  			{
  				if (((sTracksDialog.CheckListTask)((DialogCheckListener)target).dialogHolder.target).checkBoxes[index] != null)
  				{
  					if (((sTracksDialog.CheckListTask)((DialogCheckListener)target).dialogHolder.target).checkBoxes[index].isChecked())
  					{
  						mapSize+= ((sTracksDialog.CheckListTask)((DialogCheckListener)target).dialogHolder.target).tileSizes[index];
  					}
  				}
  			}

				((sTracksDialog.CheckListTask)((DialogCheckListener)target).dialogHolder.target).summary.setText(String.format("Selected Tiles:  %d",mapSize));

  			break;
  		
  		case 6:
  			((sTracksDialog.CheckListTask)target).dialog.dismiss();
  			((sTracksDialog.CheckListTask)target).fragment.displayInline();

  			break;
  		
  		case 7:
  			((DelayedDismissTask2)target).owner.outer.stopRecording();
  			
  			break;
  		
  		case 8:
  			((sTracksLayout.MapTouchListener)((TaskRunnable)target).target).outer.busyView.setVisibility(View.GONE);
  			break;
  		
  		case 9:
  			Location myLocation= ((sTracksLayout.MapTouchListener)target).outer.currentLocation;
  			// Falls back to the last known location when there is no current one; with neither,
  			// nothing happens.
  			if (myLocation == null) myLocation= ((sTracksLayout.MapTouchListener)target).outer.lastLocation;
  			
  			if (myLocation != null)
  			{
    			((sTracksLayout.MapTouchListener)target).outer.busyView.setVisibility(View.VISIBLE);
    			((sTracksLayout.MapTouchListener)target).outer.mapView.setOnAnimationEnd(new TaskRunnable(this));
    			((sTracksLayout.MapTouchListener)target).outer.mapView.animateToLocationWithBearing(myLocation,-1,0f);
  			}
  			
  			break;
  		
  		case 10:
	    	// Zooms one level in around the map location under the start touch point.
	    	final Location location= ((DelayedPostTask)target).handler.outer.mapView.getLocationAt(((DelayedPostTask)target).startX,((DelayedPostTask)target).startY);
  	    final int index= ((DelayedPostTask)target).handler.outer.mapView.getZoomLevel();
  	  	((DelayedPostTask)target).handler.outer.mapView.zoomTo(location,index+1);

  			break;
  		
  		case 11:
  			((TrackResumeTask)target).track.mapView.setRotation(0f);
				((TrackResumeTask)target).track.overlay.clearTrack();
				((TrackResumeTask)target).track.overlay.reset();
				((TrackResumeTask)target).track.overlay.redraw();
				((TrackResumeTask)target).track.mapView.postInvalidate();

				if (((TrackResumeTask)target).track.buttonChecked[3])
  			{
  				// uncheck the first button of type 3
  				int index_button;
  				// The loop has an empty body; it leaves index_button at the first index from
  				// firstButton() whose type is 3.
  				for (index_button= ((TrackResumeTask)target).track.buttonBar.firstButton(); ((TrackResumeTask)target).track.buttonType(index_button) != 3; index_button++);
  				((TrackResumeTask)target).track.buttonBar.setChecked(index_button,false);
          ((TrackResumeTask)target).track.repaint();
          
          ((TrackResumeTask)target).track.overlay.redraw();
  	    	((TrackResumeTask)target).track.mapView.postInvalidate();
  			}

  			// A negative record time is clamped to zero before the page view refreshes.
  			if (((TrackResumeTask)target).track.recordTime < 0) ((TrackResumeTask)target).track.recordTime= 0;
  		  ((TrackResumeTask)target).track.updatePageView();
  			
				// delay task
  			
  			long time= 1000;
  			
  			// Closes the listener one second later without blocking the thread running this task.
  			((TrackResumeTask)target).track.handler.postDelayed(new Runnable()
  			{
  				@Override
  				public void run()
  				{
  					((TrackResumeTask)target).listener.dismiss();
  				}
  			},time);

  			break;
  			
  		// Only resets the overlay; no redraw is requested here.
  		case 12:
  			((sTracksTrack.RedrawTask)target).outer.overlay.reset();
  			break;
  			
  	}
  }
}
