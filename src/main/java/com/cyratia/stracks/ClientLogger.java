/*
 * Tracks client for sTracksBasic whose log messages are written into the sTracksBasic log, each
 * prefixed with "sTracksClient: " to mark where it came from.
 */
package com.cyratia.stracks;

import android.content.Context;

import http.ProgressListener;
import net.TracksClient;

// sTracksBasic
class ClientLogger extends TracksClient {

    final sTracksBasic basic;


    ClientLogger(sTracksBasic basic, Context context, ProgressListener dialog, float timeOut) {
        super(context, null, timeOut);
        this.basic = basic;
    }

    @Override
    public void log(String message) {
        basic.log("sTracksClient: " + message);
    }
}
