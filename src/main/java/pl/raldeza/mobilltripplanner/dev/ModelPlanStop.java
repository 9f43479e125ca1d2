package pl.raldeza.mobilltripplanner.dev;

import com.google.gson.annotations.Expose;

/**
 * Gson model of one stop of a trip. Equal by value, so trips over the same stops group together
 * (GroupedTrips hashes the stop lists).
 */
public class ModelPlanStop {

    @Expose
    private String id;
    @Expose
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ModelPlanStop that = (ModelPlanStop) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ModelPlanStop{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
