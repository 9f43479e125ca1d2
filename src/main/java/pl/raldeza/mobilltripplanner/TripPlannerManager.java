/*
 * Moves the user between trip-planning screens by swapping fragments into one container view whose
 * id is rid. startTripPlanner shows TravelPlanningFragment, and the listener attached to it opens
 * either the map fragment or the line search. The line search's own listener then opens the line
 * trips fragment. Every screen after the first is pushed onto the fragment back stack, so Back
 * returns to the screen before it. One GoogleApiClient for the Places APIs sits in a static field
 * shared by all instances; it is built on first use and asked to connect whenever it is not
 * connected.
 */
package pl.raldeza.mobilltripplanner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;

import java.util.Calendar;
import java.util.Date;

import pl.raldeza.mobilltripplanner.dev.ModelPlanRoute;
import pl.raldeza.mobilltripplanner.dev.fragmentlinesearch.LineSearchFragment;
import pl.raldeza.mobilltripplanner.dev.fragmentlinetrips.LineTripsFragment;

public class TripPlannerManager {
    private final FragmentManager fragmentManager;
    /**
     * Id of the container view; every transaction replaces whatever fragment currently occupies
     * it.
     */
    private final int rid;
    /**
     * Static, so every TripPlannerManager and every caller of connectGoogleApiClient shares one
     * client, built with the context of the first call.
     */
    private static GoogleApiClient googleApiClient;

    public TripPlannerManager(Context context, FragmentManager fragmentManager, int rid) {
        this.fragmentManager = fragmentManager;
        this.rid = rid;
        // Each construction makes sure the shared client exists and that a connection has been
        // requested.
        connectGoogleApiClient(context);
    }

    /**
     * Starts trip planner by showing TravelPlanningFragment.
     */
    public void startTripPlanner(boolean saveToBackstack) {
        replaceFragmentToTravelPlanningFragment(saveToBackstack);
    }

    /**
     * With saveToBackstack false the first screen gets no back stack entry, so Back does not undo
     * this replace.
     */
    private void replaceFragmentToTravelPlanningFragment(boolean saveToBackstack) {
        TravelPlanningFragment travelPlanningFragment = TravelPlanningFragment.newInstance();
        // The listener is attached to this exact instance before it is committed, so its button
        // callbacks route back into this manager.
        setTravelPlanningFragmentListener(travelPlanningFragment);
        if (saveToBackstack) {
            replaceFragmentWithSavingBackstack(travelPlanningFragment, null);
        } else {
            replaceFragmentWithoutSavingBackstack(travelPlanningFragment);
        }
    }

    private void setTravelPlanningFragmentListener(TravelPlanningFragment travelPlanningFragment) {
        travelPlanningFragment.setListener(new TravelPlanningFragment.OnFragmentInteractionListener() {
            @Override
            public void travelPlanningOnSearchOnMapClicked(Date date, Place placeFrom, Place placeTo) {
                replaceFragmentToTravelPlanningMapFragment(date, placeFrom, placeTo);
            }

            @Override
            public void travelPlanningOnSearchLineInfoClicked() {
                replaceFragmentToLineSearchFragment();
            }
        });
    }

    private void replaceFragmentToTravelPlanningMapFragment(Date date, Place placeFrom, Place placeTo) {
        // getName returns a CharSequence, so String.valueOf turns it into a String; both places
        // must be non-null because their LatLng and name are read here.
        TravelPlanningMapFragment travelPlanningMapFragment = TravelPlanningMapFragment.newInstance(date, placeFrom.getLatLng(), placeTo.getLatLng(), String.valueOf(placeFrom.getName()), String.valueOf(placeTo.getName()));
        replaceFragmentWithSavingBackstack(travelPlanningMapFragment, null);
    }

    private void replaceFragmentToLineSearchFragment() {
        LineSearchFragment lineSearchFragment = LineSearchFragment.newInstance();
        setLineSearchFragmentListener(lineSearchFragment);

        replaceFragmentWithSavingBackstack(lineSearchFragment, null);
    }

    private void setLineSearchFragmentListener(LineSearchFragment lineSearchFragment) {
        // Forwards the route and date picked in the line search straight to the trips screen.
        lineSearchFragment.setListener((route, calendar) -> {
                    replaceFragmentToLineTripsFragment(route, calendar);
                }
        );
    }

    /**
     * Package-private, so other code in this package can open the trips screen directly, without
     * going through the line search.
     */
    void replaceFragmentToLineTripsFragment(ModelPlanRoute modelPlanRoute, Calendar chosenDate) {
        LineTripsFragment lineTripsFragment = LineTripsFragment.newInstance(modelPlanRoute, chosenDate);
        replaceFragmentWithSavingBackstack(lineTripsFragment, null);
    }

    private void replaceFragmentWithoutSavingBackstack(@NonNull Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(rid, fragment);
        // commit schedules the transaction rather than running it at once; the fragment appears on
        // the manager's next pass.
        transaction.commit();
    }

    private void replaceFragmentWithSavingBackstack(@NonNull Fragment fragment, @Nullable String backstackName) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(rid, fragment);
        // With a null name the entry can still be popped by Back; the name only matters for
        // popping by name.
        transaction.addToBackStack(backstackName);
        transaction.commit();
    }

    /**
     * Builds the client lazily and asks it to connect only while isConnected is false; any later
     * call returns the same client even when given another context.
     */
    static GoogleApiClient connectGoogleApiClient(Context context) {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient
                    .Builder(context)
                    .addApi(Places.GEO_DATA_API)
                    .addApi(Places.PLACE_DETECTION_API)
                    .build();
        }
        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        }

        return googleApiClient;
    }
}
