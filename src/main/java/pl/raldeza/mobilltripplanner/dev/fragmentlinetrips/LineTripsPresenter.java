/*
 * Drives a screen that shows a line's trips in groups, one group at a time, with the stops of one
 * trip in a list. loadData either reuses groups already held or starts a use case that fetches
 * trips for a date and route id. On success the trips are grouped and the first group is shown, or
 * the fragment is told there are none. setNextGroup and setPreviousGroup step through the groups
 * with wraparound, and each group change shows that group's first trip. The stop list is shared
 * with the adapter, so refilling it and notifying the adapter updates the screen.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinetrips;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import pl.raldeza.mobilltripplanner.dev.GroupedTrips;
import pl.raldeza.mobilltripplanner.dev.ModelPlanRoute;
import pl.raldeza.mobilltripplanner.dev.PlanGetAllTripsWithStopsAndStopTimes;
import pl.raldeza.mobilltripplanner.dev.TripWithStopsAndStopTimes;

class LineTripsPresenter implements LineTripsContract.Presenter {

    private LineTripsFragment lineTripsFragment;
    private TripsRecyclerViewAdapter tripsRecyclerViewAdapter;
    /**
     * Handed to the adapter by reference, so it is cleared and refilled in place rather than
     * replaced; this way the adapter keeps seeing the same list.
     */
    private ArrayList<TripWithStopsAndStopTimes.TripStop> tripStops;

    private PlanGetAllTripsWithStopsAndStopTimes planGetAllTripsWithStopsAndStopTimes;
    private ArrayList<GroupedTrips> allGroupedTrips;
    /**
     * Index in allGroupedTrips of the group on screen. A value of -1 means no group is chosen yet,
     * and both step methods do nothing while it stays -1.
     */
    private int currentlyChosenGroupOfTrips = -1;

    @Inject
    public LineTripsPresenter(LineTripsFragment lineTripsFragment) {
        tripStops = new ArrayList<>();
        this.lineTripsFragment = lineTripsFragment;
        tripsRecyclerViewAdapter = new TripsRecyclerViewAdapter(tripStops);
    }

    public void setAdapter(RecyclerView recyclerView) {
        recyclerView.setAdapter(tripsRecyclerViewAdapter);
    }

    public void loadData(Calendar chosenDate, ModelPlanRoute modelPlanRoute) {
        // Groups already loaded are reused and the first one is shown again without a new query;
        // in this branch the date and route are ignored.
        if (allGroupedTrips != null && allGroupedTrips.size() > 0) {
            currentlyChosenGroupOfTrips = 0;
            setGroup(0);
        } else {
            planGetAllTripsWithStopsAndStopTimes = new PlanGetAllTripsWithStopsAndStopTimes(new PlanGetAllTripsWithStopsAndStopTimes.OnUseCaseInteractionListener() {
                @Override
                public void onGetAllTripsWithStopsAndStopTimesSuccess(List<TripWithStopsAndStopTimes> planRoutes) {

                    // Grouping replaces any earlier group list before the first group is chosen.
                    allGroupedTrips = GroupedTrips.groupTrips(planRoutes);
                    System.out.println("Size: " + allGroupedTrips.size() + "\n" + String.valueOf(allGroupedTrips));
                    setFirstGroup();
                }

                @Override
                public void onGetAllTripsWithStopsAndStopTimesFailure(String message) {

                }

                @Override
                public void onGetAllTripsWithStopsAndStopTimesThrowable(Throwable throwable) {

                }
            });

            // Only the route's id is passed along with the date; results come back through the
            // listener above.
            planGetAllTripsWithStopsAndStopTimes.execute(chosenDate, modelPlanRoute.getId());

        }
    }

    private void setFirstGroup() {
        if (allGroupedTrips.size() > 0) {
            currentlyChosenGroupOfTrips = 0;
            setGroup(currentlyChosenGroupOfTrips);
        } else {
            lineTripsFragment.onNoGroups();
        }
    }

    public void setNextGroup() {
        if (currentlyChosenGroupOfTrips != -1) {
            System.out.println("setNextGroup() " + currentlyChosenGroupOfTrips);
            currentlyChosenGroupOfTrips++;

            // Wraps past the last group to the first. With 3 groups, index 2 becomes 3, which
            // exceeds 2, so it resets to 0.
            if (currentlyChosenGroupOfTrips > allGroupedTrips.size() - 1) {
                currentlyChosenGroupOfTrips = 0;
                setGroup(currentlyChosenGroupOfTrips);
            } else {
                setGroup(currentlyChosenGroupOfTrips);
            }
        }
    }

    public void setPreviousGroup() {
        if (currentlyChosenGroupOfTrips != -1) {
            currentlyChosenGroupOfTrips--;
            // Wraps below the first group to the last. With 3 groups, index 0 becomes -1 and is
            // reset to 2.
            if (currentlyChosenGroupOfTrips < 0) {
                currentlyChosenGroupOfTrips = allGroupedTrips.size() - 1;
                setGroup(currentlyChosenGroupOfTrips);
            } else {
                setGroup(currentlyChosenGroupOfTrips);
            }
        }
    }

    private void setGroup(int position) {

        // Relies on currentlyChosenGroupOfTrips already equalling position, because setTrip reads
        // the group from that field and not from this argument.
        setTrip(0);

        GroupedTrips groupedTrips = allGroupedTrips.get(position);

        String nameOfGroup = groupedTrips.getGroupTripName();
        ArrayList<String> timeRanges = groupedTrips.getRangeTimes();

        lineTripsFragment.onNewGroup(nameOfGroup, timeRanges);
    }

    public void setTrip(int position) {
        // Here position indexes trips within the current group, not groups. The chosen trip's
        // stops replace the list contents, and then the adapter redraws.
        ArrayList<TripWithStopsAndStopTimes> tripWithStopsAndStopTimes = allGroupedTrips.get(currentlyChosenGroupOfTrips).getTripsWithStopsAndStopTimes();
        System.out.println(allGroupedTrips.get(currentlyChosenGroupOfTrips).getGroupTripName());
        tripStops.clear();
        tripStops.addAll(tripWithStopsAndStopTimes.get(position).getTripStopInfos());
        tripsRecyclerViewAdapter.notifyDataSetChanged();
    }
}
