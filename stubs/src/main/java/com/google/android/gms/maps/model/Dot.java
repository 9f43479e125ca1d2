// Stand-in for Google Play services (maps): a dot in a line's stroke pattern.
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
}
