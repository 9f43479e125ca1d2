// Stand-in for Google Play services (Places): the current place is the device's last known location.
package com.google.android.gms.location.places;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    public static final String GEO_DATA_API = "GEO_DATA_API";
    public static final String PLACE_DETECTION_API = "PLACE_DETECTION_API";
    public static final PlaceDetection PlaceDetectionApi = new PlaceDetection();

    public static class PlaceDetection {
        /**
         * The newest last known location of the enabled providers, named by its coordinates; none
         * when no provider has one. The filter is not used.
         */
        @SuppressLint("MissingPermission")
        public PendingResult<PlaceLikelihoodBuffer> getCurrentPlace(GoogleApiClient client, Object filter) {
            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            List<Place> places = new ArrayList<>();
            if (newest != null) {
                String name = newest.getLatitude() + "," + newest.getLongitude();
                places.add(new Place(name, name, new LatLng(newest.getLatitude(), newest.getLongitude())));
            }
            return new PendingResult<>(new PlaceLikelihoodBuffer(places));
        }
    }
}
