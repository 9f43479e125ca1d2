/*
 * Top-level result of a route planner call as Gson parses it, wrapping an error object under the
 * error key and a trip plan under the plan key; the getters return the objects Gson built.
 */
package pl.raldeza.mobilltripplanner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class ResponseRoutePlannerResponse {
    /**
     * Null when the JSON has no error key. The type sets no rule on whether error and plan can
     * both be present, so callers check each.
     */
    @Expose
    @SerializedName("error")
    private ResponseRoutePlannerPlannerError responseRoutePlannerPlannerError;
    @Expose
    @SerializedName("plan")
    private ResponseRoutePlannerTripPlan plan;

    public ResponseRoutePlannerPlannerError getResponseRoutePlannerPlannerError() {
        return responseRoutePlannerPlannerError;
    }

    public ResponseRoutePlannerTripPlan getPlan() {
        return plan;
    }

    public void setResponseRoutePlannerPlannerError(ResponseRoutePlannerPlannerError responseRoutePlannerPlannerError) {
        this.responseRoutePlannerPlannerError = responseRoutePlannerPlannerError;
    }

    public void setPlan(ResponseRoutePlannerTripPlan plan) {
        this.plan = plan;
    }

    @Override
    public String toString() {
        return "ResponseRoutePlannerResponse{" +
                "responseRoutePlannerPlannerError=" + responseRoutePlannerPlannerError +
                ", plan=" + plan +
                '}';
    }
}
