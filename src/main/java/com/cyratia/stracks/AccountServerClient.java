/*
 * Client whose error messages are shown from the account screen: onError posts a UiUpdateTask with
 * the message to that screen's handler for the UI thread.
 */
package com.cyratia.stracks;

import android.content.Context;

import http.ProgressListener;

class AccountServerClient extends net.TracksClient {
	final sTracksAccount account;

	@Override
	public void onError(final String val) {
		sTracksRoot root = account;
		root.handler.post(new UiUpdateTask(this, val));
	}

	AccountServerClient(sTracksAccount outer, Context context, ProgressListener onProgress, float defaultVerticalAccuracy) {
		super(context, null, defaultVerticalAccuracy);
		this.account = outer;
	}
}
