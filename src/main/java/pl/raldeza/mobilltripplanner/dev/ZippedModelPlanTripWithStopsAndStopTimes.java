/*
 * Holds a trip together with the Retrofit responses for its stops and its stop times. It exposes
 * the two response bodies and one check that both calls succeeded with lists of equal length. That
 * check should pass before the bodies go to TripWithStopsAndStopTimes, which pairs them by index.
 */
package pl.raldeza.mobilltripplanner.dev;

import java.util.List;

import retrofit2.Response;

public class ZippedModelPlanTripWithStopsAndStopTimes {

    private ModelPlanTrip modelPlanTrip;
    private Response<List<ModelPlanStop>> modelPlanStopsResponse;
    private Response<List<ModelPlanStopTime>> modelPlanStopTimesResponse;

    public ZippedModelPlanTripWithStopsAndStopTimes(ModelPlanTrip modelPlanTrip,
                                                    Response<List<ModelPlanStop>> modelPlanStopResponse,
                                                    Response<List<ModelPlanStopTime>> modelPlanStopTimesResponse){
        this.modelPlanTrip = modelPlanTrip;
        this.modelPlanStopsResponse = modelPlanStopResponse;
        this.modelPlanStopTimesResponse = modelPlanStopTimesResponse;
    }

    public List<ModelPlanStop> getModelPlanStops() {
        return modelPlanStopsResponse.body();
    }

    public List<ModelPlanStopTime> getModelPlanStopTimes() {
        return modelPlanStopTimesResponse.body();
    }

    public ModelPlanTrip getModelPlanTrip() {
        return modelPlanTrip;
    }

    /**
     * Short-circuits, so the bodies are only read after both responses report success. Returns a
     * boxed Boolean.
     */
    public Boolean isResponseOk() {
        return modelPlanStopsResponse.isSuccessful()
                && modelPlanStopTimesResponse.isSuccessful()
                && modelPlanStopTimesResponse.body().size() == modelPlanStopsResponse.body().size();
    }
}
