/*
 * Gson-mapped itinerary of a planned trip, with its times, transfer count and ordered legs.
 * getOnlyTransitLegs returns a new list of the legs whose isTransitLeg is true, kept in their
 * original order.
 */
package pl.raldeza.mobilltripplanner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class ResponseRoutePlannerItinerary {

    // Duration w sekundach
    @Expose
    @SerializedName("duration")
    private long duration;

    @Expose
    @SerializedName("startTime")
    private long startTime;

    @Expose
    @SerializedName("endTime")
    private long endTime;

    @Expose
    @SerializedName("transfers")
    private int transfers;

    @Expose
    @SerializedName("legs")
    private List<ResponseRoutePlannerLeg> legs;

    // region Getters
    // Duration in minutes
    public long getDuration() {
        // Integer division truncates, so 150 seconds gives 2 and 59 seconds gives 0.
        return duration / 60;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getTransfers() {
        return transfers;
    }

    public List<ResponseRoutePlannerLeg> getLegs() {
        return legs;
    }

    // endregion


    // region Setters
    public void setDuration(long duration) {
        // Takes seconds while getDuration returns minutes, so setDuration(getDuration()) would
        // divide the stored value by 60.
        this.duration = duration;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTransfers(int transfers) {
        this.transfers = transfers;
    }

    public void setLegs(List<ResponseRoutePlannerLeg> legs) {
        this.legs = legs;
    }

    //endregion


    public ArrayList<ResponseRoutePlannerLeg> getOnlyTransitLegs() {
        // A fresh list is built on each call, so changing it leaves legs untouched.
        ArrayList<ResponseRoutePlannerLeg> transitLegs = new ArrayList<>();
        for(ResponseRoutePlannerLeg responseRoutePlannerLeg : legs) {
            if(responseRoutePlannerLeg.isTransitLeg()) {
                transitLegs.add(responseRoutePlannerLeg);
            }
        }
        return transitLegs;
    }

    // Overrides

    @Override
    public String toString() {
        // Prints duration in stored seconds, not the minutes that getDuration returns.
        return "ResponseRoutePlannerItinerary{" +
                "duration=" + duration +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", transfers=" + transfers +
                ", legs=" + legs +
                '}';
    }
}
