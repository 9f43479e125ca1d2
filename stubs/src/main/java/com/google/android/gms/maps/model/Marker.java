// Stand-in for Google Play services (maps): a marker on the map, which it leaves on remove().
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    public final MarkerOptions options;
    private final List<Marker> markersOfMap;

    public Marker(MarkerOptions options, List<Marker> markersOfMap) {
        this.options = options;
        this.markersOfMap = markersOfMap;
    }

    public void remove() {
        markersOfMap.remove(this);
    }
}
