/*
 * Replaces LocationManager's test-provider calls with empty bodies, so GpsService can set up its
 * provider under Robolectric without the real permission and provider checks. Each fix it sets is
 * marked as a mock and passed to simulateLocation, which delivers it to the registered location
 * listeners.
 */
package com.cyratia.stracks;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/** Test shadow: the test GPS provider that GpsService sets up, whose fixes go to the location listeners. */
@Implements(LocationManager.class)
public class MockLocationShadow extends ShadowLocationManager {
    @Implementation
    protected void addTestProvider(String name, boolean network, boolean satellite, boolean cell, boolean cost,
            boolean altitude, boolean speed, boolean bearing, int power, int accuracy) {
    }

    @Implementation
    protected void setTestProviderEnabled(String provider, boolean enabled) {
    }

    @Implementation
    protected void setTestProviderStatus(String provider, int status, Bundle extras, long updateTime) {
    }

    @Implementation
    protected void removeTestProvider(String provider) {
    }

    @Implementation
    protected void setTestProviderLocation(String provider, Location location) {
        // Marks the fix as a mock before delivery, so listeners see it as coming from a test
        // provider.
        location.setMock(true);
        simulateLocation(location);
    }
}
