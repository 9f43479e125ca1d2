/*
 * Pairs each stop of a trip with its stop time by index. The parallel lists carried by a
 * ZippedModelPlanTripWithStopsAndStopTimes become one ordered list of TripStop entries. The
 * constructor does the pairing once. The getters then read the first and last entries for the
 * trip's start and end names and times, and return null when the trip has no stops.
 */
package pl.raldeza.mobilltripplanner.dev;

import java.util.ArrayList;
import java.util.List;

public class TripWithStopsAndStopTimes {

    /**
     * Kept in the order of the incoming stop list, so index 0 is the first stop and the last index
     * is the final stop.
     */
    private ArrayList<TripStop> tripStops = new ArrayList<>();
    private ModelPlanTrip modelPlanTrip;

    public TripWithStopsAndStopTimes(ZippedModelPlanTripWithStopsAndStopTimes zippedModelPlanTripWithStopsAndStopTimes){

        modelPlanTrip = zippedModelPlanTripWithStopsAndStopTimes.getModelPlanTrip();
        List<ModelPlanStop> modelPlanStops = zippedModelPlanTripWithStopsAndStopTimes.getModelPlanStops();
        List<ModelPlanStopTime> modelPlanStopTimes = zippedModelPlanTripWithStopsAndStopTimes.getModelPlanStopTimes();
        // Loops over the stop list's length and reads the stop time at the same index, so the
        // stop-times list must be at least as long. isResponseOk on the zipped object checks that
        // the two sizes are equal. Example: 3 stops and 3 stop times give 3 TripStop entries.
        for (int i=0; i<modelPlanStops.size(); i++){
            tripStops.add(new TripStop(modelPlanStops.get(i), modelPlanStopTimes.get(i)));
        }
    }

    public ModelPlanTrip getModelPlanTrip() {
        return modelPlanTrip;
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this trip.
     */
    public ArrayList<TripStop> getTripStopInfos() {
        return tripStops;
    }

    public ArrayList<ModelPlanStop> getAllTripStops(){

        ArrayList<ModelPlanStop> modelPlanStops = new ArrayList<>(tripStops.size());
        for (TripStop tripStop : tripStops){
            modelPlanStops.add(tripStop.getModelPlanStop());
        }

        return modelPlanStops;
    }

    public String getTripStartName(){
        return tripStops.size() > 0 ? tripStops.get(0).getModelPlanStop().getName() : null;
    }

    public String getTripEndName(){
        return tripStops.size() > 0 ? tripStops.get(tripStops.size() - 1).getModelPlanStop().getName() : null;
    }

    /**
     * The start time is the first stop's realtime departure, while the end time below is the last
     * stop's realtime arrival.
     */
    public String getTripStartTime(){
        return tripStops.size() > 0 ? tripStops.get(0).getModelPlanStopTime().getRealtimeDeparture() : null;
    }

    public String getTripEndTime(){
        return tripStops.size() > 0 ? tripStops.get(tripStops.size() - 1).getModelPlanStopTime().getRealtimeArrival() : null;
    }

    @Override
    public String toString() {
        return "TripWithStopsAndStopTimes{" +
                "modelPlanTrip=" + modelPlanTrip +
                ", tripStopInfos=" + tripStops +
                '}';
    }

    /**
     * Inner (non-static) class, so each instance holds a reference to its enclosing trip.
     */
    public class TripStop {

        private ModelPlanStop modelPlanStop;
        private ModelPlanStopTime modelPlanStopTime;

        TripStop(ModelPlanStop modelPlanStop, ModelPlanStopTime modelPlanStopTime){
            this.modelPlanStop = modelPlanStop;
            this.modelPlanStopTime = modelPlanStopTime;
        }

        public ModelPlanStop getModelPlanStop() {
            return modelPlanStop;
        }

        public ModelPlanStopTime getModelPlanStopTime() {
            return modelPlanStopTime;
        }

        @Override
        public String toString() {
            return "TripStopInfo{" +
                    "modelPlanStop=" + modelPlanStop +
                    ", modelPlanStopTime=" + modelPlanStopTime +
                    '}';
        }
    }
}
