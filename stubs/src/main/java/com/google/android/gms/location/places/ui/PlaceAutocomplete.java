// Stand-in for Google Play services (Places): opens PlaceAutocompleteActivity and reads the place it returns.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class PlaceAutocomplete {
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    public static Place getPlace(Context context, Intent data) {
        String name = data.getStringExtra(PlaceAutocompleteActivity.NAME);
        LatLng latLng = data.hasExtra(PlaceAutocompleteActivity.LAT)
                ? new LatLng(data.getDoubleExtra(PlaceAutocompleteActivity.LAT, 0), data.getDoubleExtra(PlaceAutocompleteActivity.LNG, 0))
                : null;
        return new Place(name, name, latLng);
    }

    public static Status getStatus(Context context, Intent data) {
        return new Status(data.getStringExtra(PlaceAutocompleteActivity.STATUS));
    }

    public static class IntentBuilder {
        public IntentBuilder(int mode) {
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            return this;
        }

        public IntentBuilder setBoundsBias(LatLngBounds bounds) {
            return this;
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, PlaceAutocompleteActivity.class);
        }
    }
}
