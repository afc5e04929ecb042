/*
 * Job class whose constructor overload picks taskId and stores the listener as target;
 * doInBackground switches on taskId and casts target back to the type that overload took. Tasks 0
 * and 1 wait a second and post a TaskRunnable whose matching case clears the long-press state.
 * Task 3 requests a password email and task 4 loads map tiles for each checked zoom level. The
 * rest call directly into objects reached through target.
 */
package com.cyratia.stracks;

import net.TracksClient;
import dialogs.AlertDialogFragment;
import threading.BackgroundTask;

class ConnectionTask extends BackgroundTask
{
	public final int taskId;

	/**
	 * Each constructor sets this together with taskId, so the casts in doInBackground match its
	 * runtime type.
	 */
	final Object target;

  public ConnectionTask(final HomePositionClickListener target_)
  { 
  	taskId= 6;
    target= target_;
  }

  public ConnectionTask(final sTracksDialog.ResetListener target_)
  { 
  	taskId= 5;
    target= target_;
  }

  public ConnectionTask(final sTracksDialog.MapZoomTask target_)
  { 
  	taskId= 4;
    target= target_;
  }

  public ConnectionTask(final ResetClickListener target_)
  { 
  	taskId= 2;
    target= target_;
  }

  public ConnectionTask(final sTracksAccount.PasswordResetListener target_)
  { 
  	taskId= 3;
    target= target_;
  }

  public ConnectionTask(final DialogCancelListener target_)
  {
  	taskId= 1;
    target= target_;
  }

  public ConnectionTask(final ItemSelectListener target_)
  {
  	taskId= 0;
    target= target_;
  }

	@Override
	public void doInBackground()
  {
    switch (taskId)
    {
    case 0:
    	int timeout= 1000;

    	try
    	{
    		// An interrupted sleep is ignored, so the post can come early.
    		Thread.sleep(timeout);
    	}
    	catch (final InterruptedException e)
    	{
    	}

    	((ItemSelectListener)target).owner.handler.post(new TaskRunnable(this));

    	break;

    case 1:
    	timeout= 1000;

    	try
    	{
    		Thread.sleep(timeout);
    	}
    	catch (final InterruptedException e)
    	{
    	}

    	((DialogCancelListener)target).owner.handler.post(new TaskRunnable(this,null));

    	break;

    case 2:

    	// A connect result of 0 counts as success; any other value skips the password and the
    	// alert.
    	if (((ResetClickListener)target).helper.connect() == 0)
    	{
    		((ResetClickListener)target).helper.createPassword();

    		((ResetClickListener)target).account.showAlert(((ResetClickListener)target).account.passwordSentText);
    	}

    	break;

    case 3:
    	// Trimmed and lower-cased so spacing or case in the field does not change the username
    	// sent.
    	String email= ((sTracksAccount.PasswordResetListener)target).emailField.getText().toString().trim().toLowerCase();

    	if (email.equals(""))
    	{
    		sTracksAccount account= ((sTracksAccount.PasswordResetListener)target).outer;
    		account.showInfo(account.userNameHint);
    	}
    	else
    	{
    		sTracksAccount account= ((sTracksAccount.PasswordResetListener)target).outer;

    		final TracksClient client= new AccountServerClient(account,account,null,account.appVersion);
    		client.setHost(account.serverHost);
    		client.setPort(9667);
    		client.setClientId(account.clientName);
    		client.setUsername(email);
    		client.setPassword("no_check");

    		String address;
    		// An empty address means no dialog is shown, whether connect failed or sendEmail
    		// returned an empty string.
    		if (client.connect() == 0) address= client.sendEmail();
    		else                       address= "";

    		if (!address.equals(""))
    		{
    			final AlertDialogFragment builder= new AlertDialogFragment(account,"sTracks");

    			String message;
    			// Only the exact language value Deutsch selects the German text; any other value
    			// gets English.
    			if (account.language.equals("Deutsch"))
    			{
    				message= "Ein neues Passwort wird an "+"folgende Adresse gesendet:\n"+"\n";
    				message+= address+"\n";
    				message+= "\n";
    				message+= "Bitte sobald wie moeglich durch ";
    				message+= "ein eigenes Passwort ersetzen.\n";
    			}
    			else
    			{
    				message= "A new password will be sent by email to\n\n"+address+"\n";
    				message+= "\n";
    				message+= "Please replace it as soon as ";
    				message+= "possible by a new password.\n";
    			}

    			builder.setMessage(message);
    			builder.setNeutralButton(account.okText,new ResetClickListener(account,client));
    			builder.setNegativeButton(account.cancelText,null);
    			builder.setOnCancelListener(new PasswordCancelListener(account));
    			// The dialog is shown through the account's handler instead of from this method.
    			account.handler.post(new DialogPopupTask(account,builder));
    		}
    	}
    	
    	break;

    case 4:
    	((sTracksDialog.MapZoomTask)target).outer.runOnUiThread(new DownloadStateRunnable(this,0));
    	
  		// Covers zoom levels 0 to 18 inclusive; null slots are skipped, so checkBoxes needs at
  		// least 19 entries.
  		for (int index= 0; index <= 18; index++)
  		{
  			if (((sTracksDialog.MapZoomTask)target).checkBoxes[index] != null)
  			{
  				if (((sTracksDialog.MapZoomTask)target).checkBoxes[index].isChecked())
  				{
  			  	// The size is truncated to int before being reported and passed to loadTiles.
  			  	int tileSize= (int)(((sTracksDialog.MapZoomTask)target).tileSizes[index]);
  					
  					((sTracksDialog.MapZoomTask)target).outer.runOnUiThread(new TouchPointRunnable(this,tileSize,index));
  	    		((sTracksDialog.MapZoomTask)target).outer.mapView.loadTiles(index,tileSize);
  				}
  			}
  		}

    	// Waits a second after the last load request before stopLoading and the final download
    	// state are issued.
    	try
    	{
    		Thread.sleep(1000);
    	}
    	catch (final InterruptedException e)
    	{
    	}

    	((sTracksDialog.MapZoomTask)target).outer.stopLoading();
    	((sTracksDialog.MapZoomTask)target).outer.runOnUiThread(new DownloadStateRunnable(this,1));
    	
    	break;
    	
    case 5:
  		((sTracksDialog.ResetListener)target).outer.dataSource.reset();
  		((sTracksDialog.ResetListener)target).outer.dataSource.update(false,-1);
  		
    	break;
    	
    case 6:
    	((HomePositionClickListener)target).dialog.showFolder("Home",false);

    	break;
    }
  }
}
