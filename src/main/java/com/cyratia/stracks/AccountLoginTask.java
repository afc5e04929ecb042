/*
 * Checks an account login in the background by connecting through the login handler's client, then
 * updating the shared account object from the result. A failed connect blanks the stored
 * credentials and sends a logout command. A successful one stores the new credentials, forces a
 * config save, sends a login command with the user name and posts a TaskRunnable for this task to
 * the account's handler.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;

import threading.BackgroundTask;

// login check
class AccountLoginTask extends BackgroundTask {

    final String user, password;
    final DialogInterface dialog;
    final sTracksAccount.LoginHandler accountEvent;

    AccountLoginTask(sTracksAccount.LoginHandler accountEvent, String user, String password, DialogInterface dialog) {
        this.accountEvent = accountEvent;
        this.user = user;
        this.password = password;
        this.dialog = dialog;
    }

    @Override
    public void doInBackground() {
        int result = accountEvent.client.connect();
        if (result != 0) { // failure
            // Credentials are blanked before the logout command goes out, so the account holds no
            // user name from a login that failed.
            accountEvent.account.userName = "";   // disable first
            accountEvent.account.password = "";
            accountEvent.account.sendServiceCommand("logout", "", null);
        } else { // success !!
            accountEvent.account.userName = user;
            accountEvent.account.password = password;
            accountEvent.account.writeConfig(true);
            accountEvent.account.sendServiceCommand("login", user, null); // server login (request)

            accountEvent.account.handler.post(new TaskRunnable(this));
        }
    }
}
