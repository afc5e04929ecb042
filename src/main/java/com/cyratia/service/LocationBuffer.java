package com.cyratia.service;

import android.location.Location;

public class LocationBuffer {
    /**
     * Fixed room for 32 locations, with count tracking how many are filled.
     */
    Location[] locations = new Location[32];
    int count = 0;
    /**
     * A very low start value so the first real speed always replaces it as the maximum.
     */
    float maxSpeed = -9999.0f;
    /**
     * The mean altitude of the newest fixes, set by the tick.
     */
    float altitude;
}
