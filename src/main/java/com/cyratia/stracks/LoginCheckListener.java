/*
 * Checkbox listener that saves the live-tracking flag to config and, when a user name is set,
 * sends a login request to the server.
 */
package com.cyratia.stracks;

import android.widget.CompoundButton;

class LoginCheckListener implements CompoundButton.OnCheckedChangeListener
{
  final sTracksConfig config;

  LoginCheckListener(final sTracksConfig config_)
  {
    config= config_;
  }

  @Override
  public void onCheckedChanged(final CompoundButton buttonView,final boolean isChecked)
  {
  	config.liveTracking= isChecked;
    config.writeConfig(true);

  	if (!config.userName.equals("")) config.serverRequest("login",config.userName,null);
  }

}
