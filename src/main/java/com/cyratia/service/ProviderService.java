package com.cyratia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The provider service that DataService stops when it is destroyed. Nothing in the app starts it
 * or binds to it.
 */
public class ProviderService extends Service {

	@Override
	public IBinder onBind( Intent intent ) {
		// Returning null means no client can bind to this service.
		return null;
	}
}
