// Stand-in for Google Play services' LocationCallback: told of new fixes and of whether a fix is
// known.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
