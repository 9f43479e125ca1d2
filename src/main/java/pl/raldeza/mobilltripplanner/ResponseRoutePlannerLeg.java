/*
 * Holds one leg of a planned trip as Gson reads it from JSON. Every field carries @Expose and
 * @SerializedName, so a Gson instance that skips unexposed fields still reads them all, and the
 * JSON keys match the field names. Keys absent from the JSON leave numbers at 0, booleans false
 * and references null. Most accessors return fields unchanged, but getDistance and getDuration
 * convert their values on the way out, while toString prints the stored values.
 */
package pl.raldeza.mobilltripplanner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class ResponseRoutePlannerLeg {
    /**
     * Kept as a double so fractional JSON values parse; getDistance truncates it to a whole
     * number.
     */
    @Expose
    @SerializedName("distance")
    private double distance;
    @Expose
    @SerializedName("startTime")
    private long startTime;
    @Expose
    @SerializedName("endTime")
    private long endTime;
    @Expose
    @SerializedName("routeType")
    private int routeType;
    @Expose
    @SerializedName("route")
    private String route;
    @Expose
    @SerializedName("routeShortName")
    private String routeShortName;
    @Expose
    @SerializedName("routeLongName")
    private String routeLongName;
    @Expose
    @SerializedName("headsign")
    private String headsign;
    @Expose
    @SerializedName("duration")
    private long duration;
    /**
     * Places along the leg in the order of the JSON array; null when the key is missing.
     */
    @Expose
    @SerializedName("places")
    private List<ResponseRoutePlannerPlace> places;
    @Expose
    @SerializedName("legGeometry")
    private ResponseRoutePlannerEncodedPolylineBean legGeometry;
    /**
     * Endpoints of the leg, held apart from places; nothing here ties them to the first or last
     * entry of places.
     */
    @Expose
    @SerializedName("from")
    private ResponseRoutePlannerPlace from;
    @Expose
    @SerializedName("to")
    private ResponseRoutePlannerPlace to;
    @Expose
    @SerializedName("mode")
    private String mode;
    @Expose
    @SerializedName("transitLeg")
    private boolean transitLeg;

    /**
     * The cast to long drops the fraction toward zero, so a stored 1234.9 comes back as 1234.
     */
    public long getDistance() {
        return (long) distance;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getRouteType() {
        return routeType;
    }

    public String getRoute() {
        return route;
    }

    public String getRouteShortName() {
        return routeShortName;
    }

    public String getRouteLongName() {
        return routeLongName;
    }

    public String getHeadsign() {
        return headsign;
    }

    public List<ResponseRoutePlannerPlace> getPlaces() {
        return places;
    }

    public ResponseRoutePlannerEncodedPolylineBean getLegGeometry() {
        return legGeometry;
    }

    public ResponseRoutePlannerPlace getFrom() {
        return from;
    }

    public ResponseRoutePlannerPlace getTo() {
        return to;
    }

    /**
     * Integer division by 60 drops any remainder: a stored 150 yields 2 and 59 yields 0.
     * setDuration stores its argument unscaled, so a value set and then read back is not the same
     * number.
     */
    public long getDuration() {
        return duration / 60;
    }

    public String getMode() {
        return mode;
    }

    public boolean isTransitLeg() {
        return transitLeg;
    }

    /**
     * Widens the long into the double field; getDistance returns the same number for values within
     * the range of integers that a double holds exactly.
     */
    public void setDistance(long distance) {
        this.distance = distance;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTransitLeg(boolean transitLeg) {
        this.transitLeg = transitLeg;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setRouteShortName(String routeShortName) {
        this.routeShortName = routeShortName;
    }

    public void setRouteLongName(String routeLongName) {
        this.routeLongName = routeLongName;
    }

    public void setHeadsign(String headsign) {
        this.headsign = headsign;
    }

    public void setPlaces(List<ResponseRoutePlannerPlace> places) {
        this.places = places;
    }

    public void setLegGeometry(ResponseRoutePlannerEncodedPolylineBean legGeometry) {
        this.legGeometry = legGeometry;
    }

    public void setFrom(ResponseRoutePlannerPlace from) {
        this.from = from;
    }

    public void setTo(ResponseRoutePlannerPlace to) {
        this.to = to;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        // Prints distance and duration as stored, not as the getters convert them, so logged
        // values differ from getDistance and getDuration.
        return "ResponseRoutePlannerLeg{" +
                "distance=" + distance +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", routeType=" + routeType +
                ", route='" + route + '\'' +
                ", routeShortName='" + routeShortName + '\'' +
                ", routeLongName='" + routeLongName + '\'' +
                ", headsign='" + headsign + '\'' +
                ", duration=" + duration +
                ", places=" + places +
                ", legGeometry=" + legGeometry +
                ", from=" + from +
                ", to=" + to +
                ", mode='" + mode + '\'' +
                ", transitLeg=" + transitLeg +
                '}';
    }
}
