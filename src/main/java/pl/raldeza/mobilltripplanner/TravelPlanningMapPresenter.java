/*
 * Drives the trip-planning map screen. loadIternaries clears the previous results and the map,
 * shows loading, and starts PlanTrip with the date, endpoints and mode. On success the callback
 * appends the returned itineraries, relabels their end points, refreshes the list and draws the
 * first itinerary. Tapping an itinerary in the list redraws the map for it through the adapter's
 * callback. Drawing walks the legs in order, keeps the previous leg in lastLeg so that consecutive
 * transit legs can share a marker at a common stop, and cycles transit colours through
 * currentColor. setAdapter attaches the adapter to a RecyclerView.
 */
package pl.raldeza.mobilltripplanner;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

class TravelPlanningMapPresenter implements TravelPlanningMapContract.Presenter {

    private TravelPlanningMapFragment travelPlanningMapFragment;
    private PlanTrip planTrip;
    private RoutesRecyclerViewAdapter routesRecyclerViewAdapter;
    /**
     * Next colour handed to a transit leg. getCurrentColor alternates it between 0 and 1, and it
     * is not reset between drawings.
     */
    private int currentColor = 0;
    /**
     * Passed to the adapter in the constructor. It is only cleared or appended to, never replaced.
     */
    private ArrayList<ResponseRoutePlannerItinerary> itineraries = new ArrayList<>();
    /**
     * Leg drawn just before the current one in a drawRoute pass; null before the first leg.
     */
    private ResponseRoutePlannerLeg lastLeg;

    @Inject
    public TravelPlanningMapPresenter(TravelPlanningMapFragment travelPlanningMapFragment) {
        this.travelPlanningMapFragment = travelPlanningMapFragment;
        // The adapter's click callback redraws the map for the itinerary chosen in the list.
        this.routesRecyclerViewAdapter = new RoutesRecyclerViewAdapter(itineraries, itinerary -> drawRoute(itinerary), travelPlanningMapFragment.getActivity());
        this.planTrip = new PlanTrip(new PlanTrip.OnUseCaseInteractionListener() {
            @Override
            public void onPlanTripSuccess(ResponseRoutePlannerTripPlan response) {
                // Results are appended, not replaced; loadIternaries clears the list before each
                // request so that earlier results do not remain.
                itineraries.addAll(response.getItineraries());
                setNamesForFirstAndLastPoint();
                routesRecyclerViewAdapter.notifyDataSetChanged();
                // The first itinerary returned is treated as the best and drawn once the list is
                // refreshed.
                drawBestRoute();
                travelPlanningMapFragment.setLoading(false);
            }

            @Override
            public void onPlanTripFailure(String message) {
                travelPlanningMapFragment.setLoading(false);
                travelPlanningMapFragment.showToast(message);
            }

            @Override
            public void onPlanTripThrowable(Throwable throwable) {
                travelPlanningMapFragment.setLoading(false);
                travelPlanningMapFragment.showToast("Błąd ładowania trasy");
            }
        });
    }

    /**
     * Renames the origin of each itinerary's first leg and the destination of its last leg to
     * fixed labels. Itineraries with no legs are skipped.
     */
    private void setNamesForFirstAndLastPoint() {
        if (itineraries.size() > 0)
            for (ResponseRoutePlannerItinerary itinerary : itineraries) {
                if (itinerary.getLegs().size() > 0) {
                    itinerary.getLegs().get(0).getFrom().setName("Punkt startowy");
                    itinerary.getLegs().get(itinerary.getLegs().size() - 1).getTo().setName("Punkt docelowy");
                }
            }
    }


    public void setAdapter(RecyclerView recyclerViewRoutes) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(travelPlanningMapFragment.getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewRoutes.setLayoutManager(mLayoutManager);
        recyclerViewRoutes.setAdapter(routesRecyclerViewAdapter);
    }

    private void drawBestRoute() {
        if (itineraries.size() > 0)
            drawRoute(itineraries.get(0));
    }

    /**
     * Calls deletePolyline before drawing the legs in order. Non-transit legs get colour 3 and
     * take nothing from the transit cycle, so transit A, walk, transit B are drawn with 0, 3, 1
     * when the cycle starts at 0.
     */
    private void drawRoute(ResponseRoutePlannerItinerary itinerary) {
        lastLeg = null;
        travelPlanningMapFragment.deletePolyline();
        for (ResponseRoutePlannerLeg leg : itinerary.getLegs()) {
            int currentColor;
            if (leg.isTransitLeg()) {
                currentColor = getCurrentColor();
                drawRouteForLeg(leg, currentColor);
            } else {
                currentColor = 3;
                drawRouteForLeg(leg, currentColor);
            }
        }

    }

    /**
     * Returns the current colour, then advances it: from 0 it returns 0 and moves to 1; from 1 it
     * returns 1 and wraps to 0.
     */
    private int getCurrentColor() {
        int currentTmpColor = currentColor;

        currentColor++;
        if (currentColor > 1)
            currentColor = 0;

        return currentTmpColor;
    }

    /**
     * Place names containing "corner" in any case are blanked. Transit legs get start and end
     * markers with time captions, and every leg gets a polyline of width 5. lastLeg is updated
     * last so that the next leg can compare against this one.
     */
    private void drawRouteForLeg(ResponseRoutePlannerLeg leg, int currentColor) {
        ResponseRoutePlannerPlace fromPlace = leg.getFrom();
        ResponseRoutePlannerPlace toPlace = leg.getTo();
        if (fromPlace.getName().toLowerCase().contains("corner"))
            fromPlace.setName("");
        if (toPlace.getName().toLowerCase().contains("corner"))
            toPlace.setName("");

        if (leg.isTransitLeg()) {
            String inTime = "Odjazd: ";
            // The arrival label for a shared marker depends on whether the previous leg was a
            // transit ride.
            String outTime = lastLeg != null ? lastLeg.isTransitLeg() ? "Przyjazd: " : "Przyjście: " : "Przyjście: ";
            String outTime2 = !leg.isTransitLeg() ? "Przyjście: " : "Przyjazd: ";

            // If this transit leg starts exactly where the previous leg ended (exact double
            // equality on latitude and longitude), one marker at that point shows both the
            // previous arrival time and this leg's departure time.
            if (lastLeg != null && lastLeg.getTo().getLat() == leg.getFrom().getLat() && lastLeg.getTo().getLon() == leg.getFrom().getLon()) {
                // Only a transit leg drew the end marker that this one replaces.
                if (lastLeg.isTransitLeg())
                    travelPlanningMapFragment.deleteLastMarker();
                travelPlanningMapFragment.setMarker(new LatLng(fromPlace.getLat(), fromPlace.getLon()), fromPlace.getName(), currentColor, outTime + millisToDateString(lastLeg.getEndTime()) + ", " + inTime + millisToDateString(leg.getStartTime()));
                travelPlanningMapFragment.setMarker(new LatLng(toPlace.getLat(), toPlace.getLon()), toPlace.getName(), currentColor, outTime2 + millisToDateString(leg.getEndTime()));
            } else {
                travelPlanningMapFragment.setMarker(new LatLng(fromPlace.getLat(), fromPlace.getLon()), fromPlace.getName(), currentColor, inTime + millisToDateString(leg.getStartTime()));
                travelPlanningMapFragment.setMarker(new LatLng(toPlace.getLat(), toPlace.getLon()), toPlace.getName(), currentColor, outTime2 + millisToDateString(leg.getEndTime()));
            }

        }

        travelPlanningMapFragment.drawLineBetweenTwoPoints(leg.getLegGeometry().getLatLngPoints(), 5, currentColor);
        lastLeg = leg;
    }

    /**
     * Formats epoch milliseconds as a time of day without seconds using MyDateUtils.
     */
    private String millisToDateString(long millis) {
        return MyDateUtils.dateToString(new Date(millis), MyDateUtils.onlyTimeWithoutDateAndWithoutSecFormat());
    }


    /**
     * Clears the list and the map and shows loading before the request starts. The success,
     * failure and throwable callbacks all hide loading again.
     */
    public void loadIternaries(Date date, LatLng start, LatLng end, String mode) {
        itineraries.clear();
        routesRecyclerViewAdapter.notifyDataSetChanged();
        travelPlanningMapFragment.deletePolyline();
        travelPlanningMapFragment.setLoading(true);
        planTrip.execute(date, start, end, mode);
    }
}
