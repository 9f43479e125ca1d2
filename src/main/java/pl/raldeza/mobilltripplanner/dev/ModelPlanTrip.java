/*
 * A plain Gson holder for a trip's id, service id and headsign, with getters but no setters, so
 * only reflection fills the fields.
 */
package pl.raldeza.mobilltripplanner.dev;

import com.google.gson.annotations.Expose;

/**
 * Gson model of one trip of a line.
 */
public class ModelPlanTrip {

    @Expose
    private String id;
    @Expose
    private String serviceId;
    @Expose
    private String tripHeadsign;

    public String getId() {
        return id;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getTripHeadsign() {
        return tripHeadsign;
    }

    @Override
    public String toString() {
        // A null field prints as id='null', which looks the same as the text null.
        return "ModelPlanTrip{" +
                "id='" + id + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", tripHeadsign='" + tripHeadsign + '\'' +
                '}';
    }
}
