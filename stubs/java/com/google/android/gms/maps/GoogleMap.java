// Stand-in for Google Play services' GoogleMap: keeps its markers and where its camera points;
// draws no map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final List<MarkerOptions> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private float cameraZoom;

    GoogleMap() {
    }

    /** The real one returns the Marker it shows; this one only keeps the options. */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (!Float.isNaN(update.zoom))
            cameraZoom = update.zoom;
    }

    public void animateCamera(CameraUpdate update) {
        // Moves the camera at once, where the real map animates it.
        moveCamera(update);
    }
}
