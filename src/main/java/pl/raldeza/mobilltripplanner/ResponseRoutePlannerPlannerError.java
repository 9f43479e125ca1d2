/*
 * Holds the error object of a planner response as Gson reads it: an id, a message, a list of
 * strings under missing, and a noPath flag. Keys absent from the JSON leave the strings and the
 * list null and noPath false.
 */
package pl.raldeza.mobilltripplanner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class ResponseRoutePlannerPlannerError {
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * The JSON key msg maps to a field named message, so the annotation, not the field name,
     * decides what Gson reads.
     */
    @Expose
    @SerializedName("msg")
    private String message;
    @Expose
    @SerializedName("missing")
    private List<String> missing;
    @Expose
    @SerializedName("noPath")
    private boolean noPath;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getMissing() {
        return missing;
    }

    public boolean isNoPath() {
        return noPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMissing(List<String> missing) {
        this.missing = missing;
    }

    public void setNoPath(boolean noPath) {
        this.noPath = noPath;
    }

    @Override
    public String toString() {
        return "ResponseRoutePlannerPlannerError{" +
                "id='" + id + '\'' +
                ", message='" + message + '\'' +
                ", missing=" + missing +
                ", noPath=" + noPath +
                '}';
    }
}
