/*
 * Builds and shows the account login dialog. showLoginDialog points a TracksClient at serverHost
 * on port 9667 with timeout 10000, fills a layout with user and password fields, and wires a
 * password visibility toggle, a cancel listener and two buttons. The login button hashes the
 * password, stores the credentials on the client and starts AccountLoginTask. The reset button
 * starts ConnectionTask. LoginHandler and PasswordResetListener carry the client or user field,
 * plus the outer instance, to those tasks.
 */
package com.cyratia.stracks;

import android.content.DialogInterface;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.security.MessageDigest;

import dialogs.AlertDialogFragment;
import net.TracksClient;

/**
 * userName, serverHost, appVersion and the title strings are not declared here and are inherited
 * from sTracksConfig or its ancestors.
 */
public abstract class sTracksAccount extends sTracksConfig
{
    @Override
    public void showLoginDialog(String loginName)
    {
        final TracksClient tracksClient;
        AlertDialogFragment alertDialogFragment;
        View accountContentView;
        final EditText userText;
        final EditText passwordText;
        ImageView showContent;

        // A null argument falls back to the stored userName, which then prefills the user field.
        if(loginName == null)
            loginName = userName;

        // Client errors are shown to the user and client log lines go to this object's log.
        tracksClient = new TracksClient(this, null, appVersion) {
            @Override
            public void onError(String s) {
                sTracksAccount.this.showInfo(s);
            }

            @Override
            public void log(String s) {
                sTracksAccount.this.log(s);
            }
        };
        tracksClient.setHost(serverHost);
        tracksClient.setPort(9667);
        tracksClient.setTimeout(10000);

        alertDialogFragment = new AlertDialogFragment(this, "sTracks");
        alertDialogFragment.setWindowAnimations(0x7f0d000b);
        alertDialogFragment.setRestoreBackground(false);
        accountContentView = alertDialogFragment.inflateContentView(0x7f090015);
        ((TextView) accountContentView.findViewById(0x7f0701ab)).setText(userNameTitle);

        userText = (EditText) accountContentView.findViewById(0x7f0701a9);
        userText.setInputType(32);
        userText.setText(loginName);
        userText.requestFocus();
        // The cursor is placed after the last character of the prefilled name.
        userText.setSelection(loginName.length());

        ((TextView) accountContentView.findViewById(0x7f070134)).setText(passwordTitle);

        passwordText = (EditText)accountContentView.findViewById(0x7f070132);
        passwordText.setText("");
        passwordText.setTransformationMethod(new PasswordTransformationMethod());

        showContent = (ImageView)accountContentView.findViewById(0x7f070131);
        showContent.setClickable(true);
        showContent.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                // A null transformation means the password is currently shown in plain text, so a
                // click masks it again; otherwise the click unmasks it.
                if(passwordText.getTransformationMethod() == null)
                    passwordText.setTransformationMethod(new PasswordTransformationMethod());
                else
                    passwordText.setTransformationMethod(null);
            }
        });
        if(sTracksRoot.debugMode) {
            // debug mode: clicking the title fills in test credentials
            alertDialogFragment.setTitleClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    userText.setText("demo.user");
                    passwordText.setText("PASSWORD_PLACEHOLDER");
                }
            });
        }
        // Cancelling only dismisses the dialog; no task is started.
        alertDialogFragment.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialoginterface)
            {
                dialoginterface.dismiss();
            }
        });
        alertDialogFragment.setNeutralButton(loginTitle, new LoginHandler(tracksClient) {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                String userName;
                String password;

                // The user name is trimmed and lowercased, but the password is only trimmed, so
                // its case is kept.
                userName = userText.getText().toString().trim().toLowerCase();
                password = passwordText.getText().toString().trim();
                // An empty password skips hashing and is passed on as the empty string.
                if(!password.equals(""))
                {
                    String hash = "";
                    // the salted password is hashed before it is sent
                    password = password + "PASSWORD_SALT";
                    try
                    {
                        // The digest named SHA256 is used, and each digest byte is appended as two
                        // hex digits with the pattern %02x, so byte 10 gives 0a.
                        MessageDigest encrypter = MessageDigest.getInstance("SHA256");
                        encrypter.update(password.getBytes());
                        byte shaHash[] = encrypter.digest();
                        for(int i = 0; i < shaHash.length; i++)
                            hash += format("%02x", shaHash[i]);

                    }
                    catch(Exception e)
                    {
                        // If the digest throws, the exception is logged and hash stays empty, so
                        // an empty password is what gets sent.
                        log((new StringBuilder()).append("encrypt exception: ").append(e.toString()).toString());
                    }
                    // Only dashes are logged in place of the password and hash values.
                    log("password: --------");
                    log("hash: --------");
                    log("");
                    password = hash;
                }
                // The client and AccountLoginTask get the same lowercased name and hashed
                // password, and the task also gets the dialog.
                tracksClient.setUsername(userName);
                tracksClient.setPassword(password);
                (new AccountLoginTask(this, userName, password, dialog)).execute();
            }
        });
        // The button label is passwordTitle followed by " ?"; the user field is handed over as
        // emailField.
        alertDialogFragment.setNegativeButton((new StringBuilder()).append(passwordTitle).append(" ?").toString(), new PasswordResetListener(userText) {

            @Override
            public void onClick(DialogInterface dialoginterface, int i)
            {
                (new ConnectionTask(this)).execute();
            }
        });
        alertDialogFragment.displayDialog();
    }

    // the login button of showLoginDialog; AccountLoginTask reads account and client
    abstract class LoginHandler implements DialogInterface.OnClickListener {
        /**
         * account and outer both refer to the same enclosing instance.
         */
        final sTracksAccount account = sTracksAccount.this;
        final sTracksAccount outer = sTracksAccount.this;
        final TracksClient client;

        LoginHandler(TracksClient client) {
            this.client = client;
        }
    }

    // the password button of showLoginDialog; ConnectionTask 3 mails a new password to the address in emailField
    abstract class PasswordResetListener implements DialogInterface.OnClickListener {
        /**
         * Gives the task access to the enclosing sTracksAccount.
         */
        final sTracksAccount outer = sTracksAccount.this;
        final EditText emailField;

        PasswordResetListener(EditText emailField) {
            this.emailField = emailField;
        }
    }
}
