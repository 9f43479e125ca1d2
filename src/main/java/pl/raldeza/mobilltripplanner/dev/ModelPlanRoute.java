package pl.raldeza.mobilltripplanner.dev;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Gson model of one line (route). Serializable, as it travels in a fragment's argument Bundle.
 */
public class ModelPlanRoute implements Serializable {

    @Expose
    private String id;
    @Expose
    private String shortName;
    @Expose
    private String mode;

    public String getId() {
        return id;
    }

    public String getShortName() {
        return shortName;
    }

    public String getMode() {
        return mode;
    }

    @Override
    public String toString() {
        return "ModelPlanRoute{" +
                "id='" + id + '\'' +
                ", shortName='" + shortName + '\'' +
                ", mode='" + mode + '\'' +
                '}';
    }
}
