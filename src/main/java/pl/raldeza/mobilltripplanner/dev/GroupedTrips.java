/*
 * groupTrips builds a key GroupedTrips for each trip from its serviceId, headsign and full stop
 * list, then uses a HashMap to find an equal group already seen and adds the trip to it. After all
 * trips are placed, each group sorts its trips by start time and builds "start - end" strings from
 * them. Groups with no strings are dropped, and the rest are returned with the most trips first.
 * equals and hashCode cover only serviceId, tripHeadsign and stops, which is what makes the map
 * lookup merge trips.
 */
package pl.raldeza.mobilltripplanner.dev;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Grupuje przejazdy wg serviceId, tripHeadsign i przystanków. Dla każdej grupy tworzy listę
 * zakresów czasu przejazdów.
 */

public class GroupedTrips {
    private String serviceId;
    private String tripHeadsign;
    private ArrayList<ModelPlanStop> stops;
    /**
     * Stays "" when the stop list is empty.
     */
    private String groupTripName = "";
    /**
     * Filled inside groupTrips by addArrayListOfTimeRanges, in start-time order, one entry per
     * trip.
     */
    private ArrayList<String> rangeTimes = new ArrayList<>();
    private ArrayList<TripWithStopsAndStopTimes> tripsWithStopsAndStopTimes = new ArrayList<>();

    public GroupedTrips(String serviceId, String tripHeadsign, ArrayList<ModelPlanStop> stops) {
        this.serviceId = serviceId;
        this.tripHeadsign = tripHeadsign;
        this.stops = stops;
        if (stops.size() != 0)
            groupTripName = stops.get(0).getName() + " - " + stops.get(stops.size() - 1).getName();
    }

    private void addNewTrip(TripWithStopsAndStopTimes tripWithStopsAndStopTimes) {
        tripsWithStopsAndStopTimes.add(tripWithStopsAndStopTimes);
    }

    public String getGroupTripName() {
        return groupTripName;
    }

    public ArrayList<TripWithStopsAndStopTimes> getTripsWithStopsAndStopTimes() {
        return tripsWithStopsAndStopTimes;
    }

    private void addArrayListOfTimeRanges() {
        // Sorts the trips in place, so getTripsWithStopsAndStopTimes afterwards returns them in
        // the same order as rangeTimes.
        Collections.sort(tripsWithStopsAndStopTimes, (tripWithStopsAndStopTimes, t1) -> tripWithStopsAndStopTimes.getTripStartTime().compareTo(t1.getTripStartTime()));
        for (TripWithStopsAndStopTimes it : tripsWithStopsAndStopTimes)
            rangeTimes.add(it.getTripStartTime() + " - " + it.getTripEndTime());
    }

    public ArrayList<String> getRangeTimes() {
        // Returns a copy, so callers cannot change the group's own list.
        return new ArrayList<>(rangeTimes);
    }

    @Override
    public String toString() {
        return "GroupedTrips{" +
                "groupTripName='" + groupTripName +
                "'Stop size: " + stops.size() +
                "rangeTimes" + rangeTimes.size() +
                "tripsWithStopsAndStopTimes " + tripsWithStopsAndStopTimes.size() +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupedTrips that = (GroupedTrips) o;

        // Null-safe: two null serviceIds count as equal, one null and one non-null do not.
        if (serviceId != null ? !serviceId.equals(that.serviceId) : that.serviceId != null)
            return false;
        if (tripHeadsign != null ? !tripHeadsign.equals(that.tripHeadsign) : that.tripHeadsign != null)
            return false;
        // Stops are compared one by one, as hashCode hashes them, so trips with the same
        // serviceId, headsign and stops share a group.
        return stops.equals(that.stops);
    }

    @Override
    public int hashCode() {
        int result = serviceId != null ? serviceId.hashCode() : 0;
        result = 31 * result + (tripHeadsign != null ? tripHeadsign.hashCode() : 0);
        // Uses the same three fields as equals, so equal groups land in the same map bucket.
        result = 31 * result + (stops != null ? stops.hashCode() : 0);
        return result;
    }

    public static ArrayList<GroupedTrips> groupTrips(List<TripWithStopsAndStopTimes> tripWithStopsAndStopTimesList) {
        // Each group is mapped to itself, so a lookup with a new key object returns the first
        // equal group created.
        HashMap<GroupedTrips, GroupedTrips> allGroupedTrips = new HashMap<>();
        for (TripWithStopsAndStopTimes tripWithStopsAndStopTimes : tripWithStopsAndStopTimesList) {
            GroupedTrips newGroup = new GroupedTrips(tripWithStopsAndStopTimes.getModelPlanTrip().getServiceId(), tripWithStopsAndStopTimes.getModelPlanTrip().getTripHeadsign(), tripWithStopsAndStopTimes.getAllTripStops());
            GroupedTrips groupFromHashMap = allGroupedTrips.get(newGroup);

            if (groupFromHashMap != null) {
                groupFromHashMap.addNewTrip(tripWithStopsAndStopTimes);
            } else {
                // A trip with no equal group so far starts its own group, which becomes both key
                // and value.
                newGroup.addNewTrip(tripWithStopsAndStopTimes);
                allGroupedTrips.put(newGroup, newGroup);
            }
        }
        ArrayList<GroupedTrips> allGroupedTripsArrayList = new ArrayList<>(allGroupedTrips.values());
        for (Iterator<GroupedTrips> iterator = allGroupedTripsArrayList.iterator(); iterator.hasNext(); ) {
            GroupedTrips groupedTrips = iterator.next();
            // Every group holds at least one trip here, so this fills rangeTimes with one string
            // per trip.
            groupedTrips.addArrayListOfTimeRanges();
            if (groupedTrips.getRangeTimes().size() == 0) {
                iterator.remove();
            }
        }
        // Compares t1 before the first argument, giving descending size: groups with 5, 2 and 7
        // trips come out as 7, 5, 2.
        Collections.sort(allGroupedTripsArrayList, (groupedTrips, t1) -> Integer.compare(t1.rangeTimes.size(), groupedTrips.rangeTimes.size()));
        return allGroupedTripsArrayList;
    }
}
