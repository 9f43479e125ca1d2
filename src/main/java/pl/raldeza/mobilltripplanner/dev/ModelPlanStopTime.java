/*
 * Holds one stop time of a trip as parsed by Gson, with every field kept as text. @Expose marks
 * the fields a Gson built with excludeFieldsWithoutExposeAnnotation reads and writes. Most getters
 * return the stored text unchanged. Only getRealtimeArrival and getRealtimeDeparture convert: they
 * read their field as a count of seconds and return it as a five-character hours:minutes string.
 * Setters store whatever text they are given.
 */
package pl.raldeza.mobilltripplanner.dev;

import com.google.gson.annotations.Expose;

import pl.raldeza.mobilltripplanner.MyDateUtils;

public class ModelPlanStopTime {

    @Expose
    private String arrivalDelay;
    /**
     * Kept as text exactly as received, like every other field; no getter converts it.
     */
    @Expose
    private String serviceDay;
    @Expose
    private String realtimeArrival;
    @Expose
    private String stopIndex;
    @Expose
    private String stopCount;
    @Expose
    private String scheduledDeparture;
    @Expose
    private String scheduledArrival;
    @Expose
    private String realtimeDeparture;
    @Expose
    private String departureDelay;
    /**
     * Text, not a boolean; its meaning is left to the code that reads it.
     */
    @Expose
    private String realtime;
    @Expose
    private String stopId;
    @Expose
    private String headsign;
    @Expose
    private String realtimeState;
    @Expose
    private String timepoint;

    public String getArrivalDelay() {
        return arrivalDelay;
    }

    public void setArrivalDelay(String arrivalDelay) {
        this.arrivalDelay = arrivalDelay;
    }

    public String getServiceDay() {
        return serviceDay;
    }

    public void setServiceDay(String serviceDay) {
        this.serviceDay = serviceDay;
    }

    public String getRealtimeArrival() {
        // The stored value is seconds after the service day's midnight, shown as hours and minutes
        // in any time zone: "3600" becomes "01:00". Integer.valueOf throws NumberFormatException on
        // null or non-numeric text.
        return MyDateUtils.secsToString(Integer.valueOf(realtimeArrival)).substring(0, 5);
    }

    /**
     * Takes raw seconds; passing back the "HH:mm" text from the getter would make the next
     * getRealtimeArrival call throw NumberFormatException.
     */
    public void setRealtimeArrival(String realtimeArrival) {
        this.realtimeArrival = realtimeArrival;
    }

    public String getStopIndex() {
        return stopIndex;
    }

    public void setStopIndex(String stopIndex) {
        this.stopIndex = stopIndex;
    }

    public String getStopCount() {
        return stopCount;
    }

    public void setStopCount(String stopCount) {
        this.stopCount = stopCount;
    }

    public String getScheduledDeparture() {
        // Unlike the realtime pair, the scheduled times are returned as the raw stored text.
        return scheduledDeparture;
    }

    public void setScheduledDeparture(String scheduledDeparture) {
        this.scheduledDeparture = scheduledDeparture;
    }

    public String getScheduledArrival() {
        return scheduledArrival;
    }

    public void setScheduledArrival(String scheduledArrival) {
        this.scheduledArrival = scheduledArrival;
    }

    public String getRealtimeDeparture() {
        // Same conversion and failure cases as getRealtimeArrival; the scheduled times and delays
        // are returned unchanged.
        return MyDateUtils.secsToString(Integer.valueOf(realtimeDeparture)).substring(0, 5);
    }

    /**
     * Same rule as setRealtimeArrival: store seconds, not the formatted "HH:mm" the getter
     * returns.
     */
    public void setRealtimeDeparture(String realtimeDeparture) {
        this.realtimeDeparture = realtimeDeparture;
    }

    public String getDepartureDelay() {
        return departureDelay;
    }

    public void setDepartureDelay(String departureDelay) {
        this.departureDelay = departureDelay;
    }

    public String getRealtime() {
        return realtime;
    }

    public void setRealtime(String realtime) {
        this.realtime = realtime;
    }

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public String getHeadsign() {
        return headsign;
    }

    public void setHeadsign(String headsign) {
        this.headsign = headsign;
    }

    public String getRealtimeState() {
        return realtimeState;
    }

    public void setRealtimeState(String realtimeState) {
        this.realtimeState = realtimeState;
    }

    public String getTimepoint() {
        return timepoint;
    }

    public void setTimepoint(String timepoint) {
        this.timepoint = timepoint;
    }

    @Override
    public String toString() {
        // Prints the raw stored fields, so realtimeArrival and realtimeDeparture appear as seconds
        // rather than in their getters' hours:minutes form.
        return "ModelPlanStopTime{" +
                "arrivalDelay='" + arrivalDelay + '\'' +
                ", serviceDay='" + serviceDay + '\'' +
                ", realtimeArrival='" + realtimeArrival + '\'' +
                ", stopIndex='" + stopIndex + '\'' +
                ", stopCount='" + stopCount + '\'' +
                ", scheduledDeparture='" + scheduledDeparture + '\'' +
                ", scheduledArrival='" + scheduledArrival + '\'' +
                ", realtimeDeparture='" + realtimeDeparture + '\'' +
                ", departureDelay='" + departureDelay + '\'' +
                ", realtime='" + realtime + '\'' +
                ", stopId='" + stopId + '\'' +
                ", headsign='" + headsign + '\'' +
                ", realtimeState='" + realtimeState + '\'' +
                ", timepoint='" + timepoint + '\'' +
                '}';
    }
}
