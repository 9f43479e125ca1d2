/*
 * Holds one place read by Gson from the name, lat and lon keys. The Gson built in
 * TripPlannerModule skips fields without @Expose, so these annotations are what let the fields
 * load.
 */
package pl.raldeza.mobilltripplanner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a place (leg start or end) from the route planner response.
 */
class ResponseRoutePlannerPlace {
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * lat and lon are primitive doubles, so a missing key leaves 0.0 and absence can't be told
     * from a zero coordinate.
     */
    @Expose
    @SerializedName("lat")
    private double lat;
    @Expose
    @SerializedName("lon")
    private double lon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    @Override
    public String toString() {
        return "ResponseRoutePlannerPlace{" +
                "name='" + name + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                '}';
    }
}
