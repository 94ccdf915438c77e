// Stand-in for Google Play services' FusedLocationProviderClient: the location comes from Android's
// own LocationManager (its last known GPS, else network, fix), not from Google Play services.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Fails when the device has no last known fix. */
    public Task<Location> getLastLocation() {
        Location location = lastKnownLocation();
        // The real client instead succeeds with a null location when none is known.
        if (location == null)
            return Tasks.forException(new Exception("No last known location"));
        return Tasks.forResult(location);
    }

    /** Says on the looper whether a fix is known, then passes on each new GPS or network fix (in place of an earlier request of the callback). */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        final boolean available = lastKnownLocation() != null;
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                callback.onLocationAvailability(new LocationAvailability(available));
            }
        });
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        };
        // The request's priority is ignored: GPS and network updates are both always asked for, at
        // the request's interval and with no minimum distance.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0f, listener, looper);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, request.interval, 0f, listener, looper);
        listeners.put(callback, listener);
        return Tasks.forResult(null);
    }

    /** Stops passing fixes on to the callback. */
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null)
            locationManager.removeUpdates(listener);
        return Tasks.forResult(null);
    }

    private Location lastKnownLocation() {
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null)
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        return location;
    }
}
