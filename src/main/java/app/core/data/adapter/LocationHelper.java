/*
 * Wraps LocationManager for one Activity: it checks whether providers are on, reads the cached
 * last-known fix and opens the location settings screen. getLocation stores the fix in a field.
 * The latitude and longitude getters only query again while that field is null, so once a fix is
 * held these getters keep returning it.
 */
package app.core.data.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the device's last known location from Android's LocationManager, GPS first and then the
 * network provider. Latitude and longitude are 0.0 while no location is known.
 */
public class LocationHelper {

    Activity activity;
    LocationManager locationManager;
    Location location;

    public LocationHelper(Activity activity) {
        this.activity = activity;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isLocationEnabled() {
        // True if either provider is switched on; this check says nothing about whether location
        // permission has been granted.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @SuppressLint("MissingPermission")
    public Location getLocation() {
        try {
            // Reads only the fix the system already holds and requests no updates, so with no
            // recent fix from either provider the result is null.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // no location permission yet
            e.printStackTrace();
        }
        // After a SecurityException the field keeps its previous value, which is null on the first
        // call.
        return location;
    }

    public Double getLatitude() {
        if (location == null) {
            getLocation();
        }
        // With no permission and no fix, for example, this returns 0.0 boxed as a Double, and
        // never null.
        return location != null ? location.getLatitude() : 0.0;
    }

    public Double getLongitude() {
        if (location == null) {
            getLocation();
        }
        return location != null ? location.getLongitude() : 0.0;
    }

    /** Opens the system's location settings so that the user can turn location on. */
    public void requestLocationEnable() {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
