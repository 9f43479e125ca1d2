/*
 * Gson-mapped encoded polyline holding the "points" string and its "length". getLatLngPoints
 * decodes points with PolyUtil into a new list of coordinates. It returns an empty list when
 * points is null or empty, so callers can iterate over the result without a null check.
 */
package pl.raldeza.mobilltripplanner;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;

class ResponseRoutePlannerEncodedPolylineBean {

    @Expose
    @SerializedName("points")
    private String points;

    @Expose
    @SerializedName("length")
    private int length;

    public void setPoints(String points) {
        this.points = points;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getPoints() {
        return points;
    }

    public int getLength() {
        return length;
    }

    public ArrayList<LatLng> getLatLngPoints() {
        return (points != null && !points.isEmpty()) ? new ArrayList<LatLng>(PolyUtil.decode(points)) : new ArrayList<>();
    }

    @Override
    public String toString() {
        return "ResponseRoutePlannerEncodedPolylineBean{" +
                "points='" + points + '\'' +
                ", length=" + length +
                '}';
    }
}
