// Stand-in for Google Play services (maps): one element of a line's stroke pattern.
package com.google.android.gms.maps.model;

public class PatternItem {
}
