/*
 * Handles the ANT+ reset button: with no connected devices it restarts scanning at once, otherwise
 * it asks for confirmation in a dialog offering to disconnect devices too.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import dialogs.AlertDialogFragment;

class ResetDevicesClickListener implements DialogInterface.OnClickListener
{
  final sTracksConfig config;

  ResetDevicesClickListener(final sTracksConfig config_)
  {
    config= config_;
  }

  @Override
  public void onClick(final DialogInterface dialog,final int id)
  {
    if (config.connectedDevices == 0) config.restartScanning();
    else
    {
	    final AlertDialogFragment builder= new AlertDialogFragment(config,"ANT+  Reset");

	    builder.setMessage("Restart Scanning");

	    // The box starts unchecked and goes to DialogRestartListener, which receives it to read
	    // its state when OK is pressed.
	    final CheckBox keyBox= builder.makeCheckBox();
	    keyBox.setTextSize(18f);
	    keyBox.setText(" disconnect devices");
	    keyBox.setChecked(false);

	    final LinearLayout keyLayout= new LinearLayout(config);
	    keyLayout.addView(keyBox);
	    config.setViewPadding(keyBox,10);
	    builder.setContentView(keyLayout);


	    builder.setNeutralButton(config.okText,new DialogRestartListener(config,keyBox));
	    builder.setNegativeButton(config.cancelText,new NoOpDialogListener(config));
	    
	    // Nothing restarts until a dialog button is chosen.
	    builder.displayDialog();
    }
  }
}
