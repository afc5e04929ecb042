/*
 * Works as a login/logout toggle. With an empty user name it opens the login dialog and closes
 * this one. Otherwise it clears the credentials, writes the config, sends a "logout" service
 * command, and resets the button and status texts.
 */
package com.cyratia.stracks;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dialogs.AlertDialogFragment;

class LogoutClickListener implements View.OnClickListener
{
   final sTracksConfig config;
   final AlertDialogFragment dialog;
   final Button loginButton;
   final TextView statusView, detailView;

   LogoutClickListener(sTracksConfig x, AlertDialogFragment d, Button b,
      TextView status, TextView detail)
   {
   config = x;   
   dialog = d;   
   loginButton = b;
   statusView = status;
   detailView = detail;
   }


   /**
    * With an empty account name this opens the login dialog and closes this one.
    */
   public void onClick(View v) {
      if (config.userName.equals("")) {
         config.showLoginDialog(config.userName);
         dialog.dismiss();
         return;
      }

      // Credentials are cleared and written with writeConfig(true) before the service is sent
      // "logout"; the button then shows loginTitle in green.
      config.userName = ""; config.password = "";
      config.writeConfig(true);

      config.sendServiceCommand("logout", "", null);

      loginButton.setText(config.loginTitle);
      loginButton.setTextColor(0xFF008020);

      statusView.setText(config.notLoggedInText);
      detailView.setText("");
      }
   }
