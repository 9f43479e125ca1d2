/*
 * Holds the query values for the planner's calculateRoute call, as the strings the request sends.
 * The constructor that takes a Date and LatLng points formats the instant into separate date and
 * time strings in the Warsaw zone, and turns each coordinate into "latitude,longitude". The other
 * constructor stores already formatted strings unchanged. PlanTrip reads the values back only
 * through the getters when it builds the request.
 */
package pl.raldeza.mobilltripplanner;

import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Date;

class ParamsRoutePlanner {

    /**
     * Sent unchanged as the request's path and query parameters.
     */
    private String routerId;
    private String date;
    private String time;
    private String fromPlace;
    private String toPlace;
    private String mode;
    private int transferPenalty;
    private int numItineraries;
    private boolean showIntermediateStops;

    public ParamsRoutePlanner(String routerId, Date dateTime, LatLng fromPlace, LatLng toPlace,
                              String mode, int transferPenalty, int numItineraries, boolean showIntermediateStops) {
        this.routerId = routerId;

        // Formats as "yyyy/MM/dd" and "HH:mm:ss" in the Polish time zone, the route planner's.
        SimpleDateFormat dateFormat = MyDateUtils.onlyDateWithoutTimeFormat(), timeFormat = MyDateUtils.onlyTimeWithoutDateFormat();
        // Without these two calls the strings would follow the device zone. A phone set to UTC
        // would then send 22:30 and the previous day's date for an instant that is 00:30 in Warsaw
        // in summer.
        dateFormat.setTimeZone(MyDateUtils.getPolishTimeZone());
        timeFormat.setTimeZone(MyDateUtils.getPolishTimeZone());
        String date = MyDateUtils.dateToString(dateTime, dateFormat);
        String time = MyDateUtils.dateToString(dateTime, timeFormat);

        this.date = date;
        this.time = time;
        this.fromPlace = latLngToParamString(fromPlace);
        this.toPlace = latLngToParamString(toPlace);
        this.mode = mode;
        this.transferPenalty = transferPenalty;
        this.numItineraries = numItineraries;
        this.showIntermediateStops = showIntermediateStops;
    }

    /**
     * Nothing is formatted or checked here, so callers must pass values in the same form the other
     * constructor produces.
     */
    public ParamsRoutePlanner(String routerId, String date, String time, String fromPlace, String toPlace,
                              String mode, int transferPenalty, int numItineraries, boolean showIntermediateStops) {
        this.routerId = routerId;
        this.date = date;
        this.time = time;
        this.fromPlace = fromPlace;
        this.toPlace = toPlace;
        this.mode = mode;
        this.transferPenalty = transferPenalty;
        this.numItineraries = numItineraries;
        this.showIntermediateStops = showIntermediateStops;
    }

    private String latLngToParamString(LatLng latLng) {
        // Uses String.valueOf on each double, so latitude 51.1 and longitude 17.03 give
        // "51.1,17.03".
        return String.valueOf(latLng.latitude) + "," + String.valueOf(latLng.longitude);
    }

    public String getRouterId() {
        return routerId;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getFromPlace() {
        return fromPlace;
    }

    public String getToPlace() {
        return toPlace;
    }

    public String getMode() {
        return mode;
    }

    public int getTransferPenalty() {
        return transferPenalty;
    }

    public int getNumItineraries() {
        return numItineraries;
    }

    public boolean isShowIntermediateStops() {
        return showIntermediateStops;
    }
}
