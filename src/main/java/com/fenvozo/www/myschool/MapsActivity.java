/*
 * Shows where the device is on a Google map and turns that position into a readable address.
 * onCreate builds a high-accuracy location request and its callback, then requestLocation checks
 * the two location permissions and asks for them if needed; onRequestPermissionsResult retries
 * once they are granted. With permission, the last known location is stored in lastLocation and
 * reverse-geocoded into a toast, and only then is the map requested, so onMapReady can read
 * lastLocation to place a titled marker and zoom to it. The button repeats the geocoding toast,
 * and onDestroy stops the location updates.
 */
package com.fenvozo.www.myschool;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.util.List;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    SupportMapFragment mapFragment;
    Button mapButton;

    /**
     * Hold the most recent reverse-geocoding result, which both updateAddress and onMapReady
     * overwrite.
     */
    List<Address> addresses;
    String address;

    Double latitude,longitude;

    private  boolean mapRequested;
    private GoogleMap googleMap;

    /**
     * Set only in the getLastLocation success listener, so it stays null until a fix arrives. The
     * button and onMapReady both read it.
     */
    private Location lastLocation;
    FusedLocationProviderClient locationClient;
    LocationRequest locationRequest;
    LocationCallback locationCallback;

    private final static String TAG = MapsActivity.class.getSimpleName();

    /**
     * Echoed back in onRequestPermissionsResult so the reply to this activity's own request can be
     * recognised.
     */
    private int permissionRequestCode = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        mapButton= (Button) findViewById(R.id.map_button);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // The fused provider supplies both the one-off last location and the repeating updates.
        // The request below asks for high-accuracy fixes every 5000 ms.
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        // Create the location request
        locationRequest =LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(5*1000L); // 5 seconds, converted to milliseconds

        //Create the location callback, which will definee
        // what the application does with the Location object

        locationCallback = new LocationCallback(){

            // Both overrides only log. lastLocation is never taken from these updates, so the map
            // and address always use the single location fetched in requestLocation.
            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
                if (locationAvailability.isLocationAvailable()){
                    Log.i(TAG, "Location is available");
                }else{
                    Log.i(TAG, "Location is unavailable");
                }
            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Log.i(TAG, "Location result is available");
            }
        };

        //Call the method to determine if the permission are granted
        requestLocation();
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first location arrives, lastLocation is null and updateAddress
                // returns at once, so pressing the button early shows nothing.
                mapRequested = true;
                //Here we are finding and discplay the addresss
                updateAddress(lastLocation);
            }
        });


    }
    @Override
    public void onMapReady(GoogleMap map) {
        // Only reached through getMapAsync in requestLocation, which runs after lastLocation has
        // been set, so lastLocation is non-null here.
        googleMap = map;

        try {
            Geocoder geocoder = new Geocoder(getApplicationContext());
            latitude =lastLocation.getLatitude();
            longitude=lastLocation.getLongitude();

            LatLng latLng = new LatLng(lastLocation.getLatitude(),
                    lastLocation.getLongitude());

            // Asks the platform Geocoder for at most one address for these coordinates. It throws
            // IOException when the lookup service or network is unavailable, which the catch below
            // handles.
            addresses= geocoder.getFromLocation(latitude,longitude,1);
            // No address is known for this place
            if (addresses == null || addresses.isEmpty()) {
                return;
            }

            //Showing the Marker on the google map
            googleMap.addMarker(new MarkerOptions()
            .position(latLng)
            .title(addresses.get(0).getFeatureName()+"\n"
                    +addresses.get(0).getSubLocality()+"\n"
                    +addresses.get(0).getLocality()+"\n"
                    +addresses.get(0).getAdminArea()+"\n"
                    +addresses.get(0).getSubAdminArea()+"\n"
                    +addresses.get(0).getThoroughfare()+"\n"
                    +addresses.get(0).getSubThoroughfare()
                    +addresses.get(0).getPostalCode()));

            //Move the Camera to the map
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            // The moveCamera call above centres the map instantly, and this call then animates to
            // zoom level 15 on the same point.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

            // The marker title above and this log join the address fields with newlines. Missing
            // fields appear as "null", and sub-thoroughfare and postal code run together, so "12"
            // and "54321" show as "1254321".
            Log.i(TAG,addresses.toString()+"\n"+
                    addresses.get(0).getFeatureName()+"\n"
                    +addresses.get(0).getSubLocality()+"\n"
                    +addresses.get(0).getLocality()+"\n"
                    +addresses.get(0).getAdminArea()+"\n"
                    +addresses.get(0).getSubAdminArea()+"\n"
                    +addresses.get(0).getThoroughfare()+"\n"
                    +addresses.get(0).getSubThoroughfare()
                    +addresses.get(0).getPostalCode());

            // Concatenates sub-locality, locality, postal code and the Address's toString with no
            // separators, so a null part appears as the text "null".
            address = addresses.get(0).getSubLocality()
                    +addresses.get(0).getLocality()
                    +addresses.get(0).getPostalCode()+addresses.get(0);

            Toast.makeText(getApplicationContext(),""+address,Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Performs the same lookup as onMapReady but only produces the toast, without touching the
     * map.
     */
    private void updateAddress(Location location){
       // No location has been received yet
       if (location == null) {
           return;
       }
       try {
            Geocoder geocoder = new Geocoder(getApplicationContext());
            latitude =location.getLatitude();
            longitude=location.getLongitude();

            LatLng latLng = new LatLng(latitude,
                    longitude);

            addresses= geocoder.getFromLocation(latitude,longitude,1);
            // No address is known for this place
            if (addresses == null || addresses.isEmpty()) {
                return;
            }

            Log.i(TAG,addresses.toString());

            address = addresses.get(0).getSubLocality()
                    +addresses.get(0).getLocality()
                    +addresses.get(0).getPostalCode()+addresses.get(0);

            Toast.makeText(getApplicationContext(),""+address,Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must pass the same callback object given to requestLocationUpdates; otherwise the
        // updates keep running after the activity is gone.
        locationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the permission dialog is dismissed. Only the first result,
        // the fine-location grant, is checked, and a denial does nothing further.
        if (requestCode == permissionRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        }
    }

    private void requestLocation(){


        // Both fine and coarse permission must already be held; otherwise one of the two branches
        // below asks for both.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            //calling method from the location client

            locationClient.requestLocationUpdates(locationRequest, locationCallback, getMainLooper());

            // Updates are delivered on the main looper. getLastLocation can yield null when the
            // device has no recent fix, and then the listener returns early and the map is not
            // requested.
            locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {

                    // The last known location may be missing
                    if (location == null) {
                        return;
                    }
                    lastLocation=location;
                    Log.i(TAG, "lat" +
                            lastLocation.getLatitude()+lastLocation.getLongitude());

                    updateAddress(location);
                 // Requested only after lastLocation is set, which is what lets onMapReady read it
                 // without a check.
                 mapFragment.getMapAsync(MapsActivity.this);
                    Log.i(TAG, "lat :" +
                            lastLocation.getLatitude()+" longs"+lastLocation.getLongitude());
                }
            });

            // This is a second getLastLocation call, so its failure listener watches a separate
            // task from the success listener above.
            locationClient.getLastLocation().addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.i(TAG, "Exception while getting the location: " + e.getMessage());
                }
            });


        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The rationale check is true after an earlier denial without "don't ask again", so a
            // toast is shown before asking again. The else branch covers the first request and
            // permanent denial, where the system returns a denial without showing a dialog.
            Toast.makeText(this, "Permission needed", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, permissionRequestCode);
        } else {
                    //The Device is the prompt to the runtime permission

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, permissionRequestCode);

        }
    }

}
