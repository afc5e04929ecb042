/*
 * A TracksClient whose log output goes to basic.log, built from the given context and fraction.
 */
package com.cyratia.stracks;

import android.content.Context;

import net.TracksClient;
import http.ProgressListener;

class TrackLogger extends TracksClient {

    final sTracksBasic basic;


    TrackLogger( sTracksBasic root, Context context, ProgressListener listener, float fraction ) {
        super(context, null, fraction);
        basic = root;
    }

    @Override
    public void log(String text) {
        basic.log(text);
    }
}
