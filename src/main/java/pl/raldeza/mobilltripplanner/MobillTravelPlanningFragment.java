/*
 * Hosts a small flow of child fragments inside frameLayoutMain and switches among them in response
 * to their listener callbacks. On first resume it shows TravelPlanningFragment. That screen can
 * lead to TravelPlanningMapFragment or LineSearchFragment, and LineSearchFragment leads on to
 * LineTripsFragment. currentFragment records the child chosen last. Every switch goes through
 * replaceFragmentWithoutSavingBackstack, so none of these screens is added to the back stack. A
 * Google API client for Places is held in a static field shared by all instances.
 */
package pl.raldeza.mobilltripplanner;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;

import java.util.Calendar;
import java.util.Date;

import pl.raldeza.mobilltripplanner.dev.ModelPlanRoute;
import pl.raldeza.mobilltripplanner.dev.fragmentlinesearch.LineSearchFragment;
import pl.raldeza.mobilltripplanner.dev.fragmentlinetrips.LineTripsFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class MobillTravelPlanningFragment extends Fragment {

  private View rootView;

  /**
   * Static, so it outlives this fragment and is shared with any other caller of
   * connectGoogleApiClient.
   */
  private static GoogleApiClient googleApiClient;

  /**
   * Null until the first child is chosen; onResume uses null to decide whether to show the initial
   * screen.
   */
  private Fragment currentFragment = null;

  public MobillTravelPlanningFragment() {
    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment.
   *
   * @return A new instance of fragment MobillTravelPlanningFragment.
   */
  public static MobillTravelPlanningFragment newInstance() {
    MobillTravelPlanningFragment fragment = new MobillTravelPlanningFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
    }

    connectGoogleApiClient(this.getActivity());
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The inflated view is kept in rootView and returned again on later calls, so the same View
    // object is reused instead of inflating a new one.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_main, container, false);
    }
    return rootView;
  }

  @Override public void onResume() {
    super.onResume();

    // A non-null currentFragment means a child was already chosen, so coming back to this fragment
    // does not reset the flow to the first screen.
    if (currentFragment == null && !this.isDetached()) {
      replaceFragmentToTravelPlanningFragment();
    }
  }

  private void replaceFragmentToTravelPlanningFragment() {
    TravelPlanningFragment travelPlanningFragment = TravelPlanningFragment.newInstance();
    // The listener is attached before the transaction, so the callbacks are in place once the
    // child is added.
    setTravelPlanningFragmentListener(travelPlanningFragment);
    currentFragment = travelPlanningFragment;
    if (!this.isDetached()) {
      replaceFragmentWithoutSavingBackstack(travelPlanningFragment);
    }
  }

  private void setTravelPlanningFragmentListener(TravelPlanningFragment travelPlanningFragment) {
    travelPlanningFragment.setListener(new TravelPlanningFragment.OnFragmentInteractionListener() {
      @Override
      public void travelPlanningOnSearchOnMapClicked(Date startDate, Place fromPlace,
          Place toPlace) {
        replaceFragmentToTravelPlanningMapFragment(startDate, fromPlace, toPlace);
      }

      @Override public void travelPlanningOnSearchLineInfoClicked() {
        replaceFragmentToLineSearchFragment();
      }
    });
  }

  private void replaceFragmentToTravelPlanningMapFragment(Date startDate, Place fromPlace,
      Place toPlace) {
    // Both places must be non-null, since getLatLng() is called on each. The names are turned into
    // Strings with String.valueOf, which gives the text "null" for a null name.
    TravelPlanningMapFragment travelPlanningMapFragment =
        TravelPlanningMapFragment.newInstance(startDate, fromPlace.getLatLng(), toPlace.getLatLng(),
            String.valueOf(fromPlace.getName()), String.valueOf(toPlace.getName()));

    currentFragment = travelPlanningMapFragment;
    replaceFragmentWithoutSavingBackstack(travelPlanningMapFragment);
  }

  private void replaceFragmentToLineSearchFragment() {
    LineSearchFragment lineSearchFragment = LineSearchFragment.newInstance();
    setLineSearchFragmentListener(lineSearchFragment);
    currentFragment = lineSearchFragment;

    replaceFragmentWithoutSavingBackstack(lineSearchFragment);
  }

  private void setLineSearchFragmentListener(LineSearchFragment lineSearchFragment) {
    lineSearchFragment.setListener((lineRoute, chosenDate) -> {
      replaceFragmentToLineTripsFragment(lineRoute, chosenDate);
    });
  }

  private void replaceFragmentToLineTripsFragment(ModelPlanRoute lineRoute, Calendar chosenDate) {
    LineTripsFragment lineTripsFragment =
        LineTripsFragment.newInstance(lineRoute, chosenDate);
    currentFragment = lineTripsFragment;
    replaceFragmentWithoutSavingBackstack(lineTripsFragment);
  }

  /**
   * Replaces whatever child sits in frameLayoutMain; commit() schedules the change to run later
   * rather than at once, and no back stack entry is recorded.
   */
  private void replaceFragmentWithoutSavingBackstack(@NonNull Fragment fragment) {
    FragmentManager fragmentManager = getChildFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.frameLayoutMain, fragment);
    transaction.commit();
  }

  private void replaceFragmentWithSavingBackstack(@NonNull Fragment fragment, @Nullable String backstackName) {
    FragmentManager fragmentManager = getChildFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.frameLayoutMain, fragment);
    transaction.addToBackStack(backstackName);
    transaction.commit();
  }

  static GoogleApiClient connectGoogleApiClient(Context context) {
    // The client is built only once, from the first Context passed in; later calls ignore their
    // context and only reconnect the client when it is not connected.
    if (googleApiClient == null) {
      googleApiClient =
          new GoogleApiClient.Builder(context).addApi(Places.GEO_DATA_API)
              .addApi(Places.PLACE_DETECTION_API)
              .build();
    }

    if (!googleApiClient.isConnected()) {
      googleApiClient.connect();
    }
    return googleApiClient;
  }
}
