/*
 * Device stand-in for the location library (not served by any registry): there is no GPS under
 * Robolectric, so it answers every request with one fixed position (Jakarta).
 */
package com.location.tracker;

import android.app.Activity;
import android.location.Location;

public class LocationTracker {
    public static final double LATITUDE = -6.2088, LONGITUDE = 106.8456;

    public interface Callback {
        void onSuccess(Location location);

        void onFailed(FailureReason reason);
    }

    public enum FailureReason {
    }

    public LocationTracker(Activity activity, boolean checkLocationSettings, boolean showDialog,
                           Callback callback, String key, String url, String mode) {
        Location location = new Location("stand-in");
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        callback.onSuccess(location);
    }
}
