package com.cyratia.stracks;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/** Test shadow: every Geocoder the app makes answers from the addresses a test seeds (Robolectric's own keeps them per instance). */
@Implements(Geocoder.class)
public class SeededGeocoder {
    /**
     * Shared by every Geocoder instance, so a test seeds it once for all of them.
     */
    static List<Address> addresses = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Caps the count at what is seeded; an empty list gives an empty answer. This is a view of
        // the shared list, not a copy.
        return addresses.subList(0, Math.min(maxResults, addresses.size()));
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        // The name is ignored: every lookup gets the same seeded addresses.
        return getFromLocation(0, 0, maxResults);
    }

    /**
     * Robolectric calls this between tests so one test's addresses never reach the next.
     */
    @Resetter
    public static void reset() {
        addresses = new ArrayList<>();
    }
}
