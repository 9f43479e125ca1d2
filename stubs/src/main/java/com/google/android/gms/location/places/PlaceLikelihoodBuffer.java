// Stand-in for Google Play services (Places): the likely current places, most likely first.
package com.google.android.gms.location.places;

import java.util.List;

public class PlaceLikelihoodBuffer {
    private final List<Place> places;

    public PlaceLikelihoodBuffer(List<Place> places) {
        this.places = places;
    }

    public int getCount() {
        return places.size();
    }

    public PlaceLikelihood get(int index) {
        return new PlaceLikelihood(places.get(index));
    }

    public void release() {
    }

    public static class PlaceLikelihood {
        private final Place place;

        PlaceLikelihood(Place place) {
            this.place = place;
        }

        public Place getPlace() {
            return place;
        }
    }
}
