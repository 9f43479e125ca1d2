/*
 * Holds a planned trip as Gson parses it: a date string, origin and destination places, and a list
 * of itineraries.
 */
package pl.raldeza.mobilltripplanner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class ResponseRoutePlannerTripPlan {
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("from")
    private ResponseRoutePlannerPlace from;
    @Expose
    @SerializedName("to")
    private ResponseRoutePlannerPlace to;

    /**
     * There are only getters, so values enter through reflection such as Gson's. The list is
     * returned as stored and is null when the key is missing.
     */
    @Expose
    @SerializedName("itineraries")
    private List<ResponseRoutePlannerItinerary> itineraries;

    public String getDate() {
        return date;
    }

    public ResponseRoutePlannerPlace getFrom() {
        return from;
    }

    public ResponseRoutePlannerPlace getTo() {
        return to;
    }

    public List<ResponseRoutePlannerItinerary> getItineraries() {
        return itineraries;
    }

    @Override
    public String toString() {
        return "ResponseRoutePlannerTripPlan{" +
                "date='" + date + '\'' +
                ", from=" + from +
                ", to=" + to +
                ", itineraries=" + itineraries +
                '}';
    }
}
