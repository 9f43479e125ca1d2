/*
 * Shows a route map between two points and asks the presenter for itineraries in the travel mode
 * the user picks. newInstance stores the date, both points and their names as arguments, and
 * onCreate reads them back before injecting the presenter through a Dagger component built with
 * this fragment. onCreateView binds the views, passes the route list to the presenter and starts
 * the map. The map's ready callback sets googleMap and, if fine location is granted, centres on
 * the start and requests transit routes. Each mode click is ignored while isLoading; otherwise it
 * clears the map and calls loadIternaries. setMarker and drawLineBetweenTwoPoints dereference
 * googleMap, so they need the map callback to have run first.
 */
package pl.raldeza.mobilltripplanner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

@SuppressLint("ValidFragment")
public class TravelPlanningMapFragment extends Fragment {
    private OnFragmentInteractionListener mListener;

    @Inject
    TravelPlanningMapPresenter travelPlanningMapPresenter;
    @BindView(R.id.mapView)
    protected MapView mMapView;
    @BindView(R.id.recyclerViewRoute)
    protected RecyclerView recyclerViewRoute;
    @BindView(R.id.mainContainer)
    protected LinearLayout mainContainerLoading;
    @BindView(R.id.textViewLoading)
    protected TextView textViewLoading;

    /**
     * Null until the getMapAsync callback runs, so setMarker and drawLineBetweenTwoPoints must not
     * be called before then.
     */
    private GoogleMap googleMap;
    /**
     * Most recent marker added by setMarker. setLoading(true) forgets it, after which
     * deleteLastMarker does nothing.
     */
    private Marker lastMarker;
    /**
     * Argument keys shared by newInstance and onCreate; both must use the same names.
     */
    private static final String KEY_DATE = "KEY_DATE";
    private static final String KEY_NAME_FROM = "KEY_NAME_FROM";
    private static final String KEY_NAME_TO = "KEY_NAME_TO";
    private static final String KEY_POINT_FROM = "KEY_POINT_FROM";
    private static final String KEY_POINT_TO = "KEY_POINT_TO";

    private Date date;
    private String pointFromName;
    private String pointToName;
    private LatLng pointFrom;
    private LatLng pointTo;

    /**
     * While true, the four mode clicks return without clearing the map or starting another
     * request.
     */
    private boolean isLoading = false;

    public TravelPlanningMapFragment() {
        // Required empty public constructor
    }

    /**
     * The trip travels in arguments rather than constructor parameters, so the values come back
     * when the system recreates the fragment with the empty constructor. Date goes in as
     * Serializable and LatLng as Parcelable.
     */
    public static TravelPlanningMapFragment newInstance(Date date,
                                                        LatLng pointFrom,
                                                        LatLng pointTo,
                                                        String pointFromName,
                                                        String pointToName) {
        TravelPlanningMapFragment fragment = new TravelPlanningMapFragment();
        Bundle args = new Bundle();
        args.putString(KEY_NAME_FROM, pointFromName);
        args.putString(KEY_NAME_TO, pointToName);
        args.putParcelable(KEY_POINT_FROM, pointFrom);
        args.putParcelable(KEY_POINT_TO, pointTo);
        args.putSerializable(KEY_DATE, date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every trip field stays null and is passed as null to the presenter.
        if (getArguments() != null) {
            date = (Date) getArguments().getSerializable(KEY_DATE);
            pointFromName = getArguments().getString(KEY_NAME_FROM);
            pointToName = getArguments().getString(KEY_NAME_TO);
            pointFrom = getArguments().getParcelable(KEY_POINT_FROM);
            pointTo = getArguments().getParcelable(KEY_POINT_TO);
        }
        // Runs after the arguments are read, so the presenter exists before onCreateView uses it.
        injectPresenter();
    }

    private void injectPresenter() {
        TravelPlanningMapComponent component = DaggerTravelPlanningMapComponent
                .builder()
                .travelPlanningMapPresenterModule(new TravelPlanningMapPresenterModule(this))
                .build();
        component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_travel_planning_map, container, false);

        // Must run before any bound field is used below. It also attaches the four mode click
        // listeners.
        ButterKnife.bind(this, view);

        textViewLoading.setText("Trwa ładowanie tras...");
        // The presenter receives the RecyclerView here, before the map callback can start any
        // request.
        travelPlanningMapPresenter.setAdapter(recyclerViewRoute);

        initializeMap(savedInstanceState);


        return view;
    }


    private void initializeMap(Bundle savedInstanceState) {

        try {
            // A failure is only printed, and map setup continues.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The MapView gets its lifecycle calls by hand: onCreate with the saved state, then
        // onResume so it starts drawing at once. The fragment's own lifecycle methods forward the
        // later calls.
        mMapView.onCreate(savedInstanceState);

        mMapView.onResume();

        // Runs asynchronously once the map is ready; until then googleMap stays null.
        mMapView.getMapAsync(googleMapActual -> {

            googleMap = googleMapActual;

            // Without fine location permission the map still shows, but the camera does not move
            // and no route is requested until the user taps a mode.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
                // Zoom level 12, centred on the start point.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(pointFrom).zoom(12).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                // Loads transit routes by default through the same path as a tap on the bus icon,
                // so this is skipped if a load is already running.
                onBusClicked();
            }

        });
    }


    /**
     * true shows the loading container in place of the route list; false swaps them back.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (isLoading) {
            lastMarker = null;
            mainContainerLoading.setVisibility(View.VISIBLE);
            recyclerViewRoute.setVisibility(View.GONE);
        } else {
            mainContainerLoading.setVisibility(View.GONE);
            recyclerViewRoute.setVisibility(View.VISIBLE);
        }
    }

    public void showToast(String string) {
        Toast.makeText(getActivity(), string, Toast.LENGTH_LONG).show();
    }

    public String getPointFromName() {
        return pointFromName;
    }

    public String getPointToName() {
        return pointToName;
    }

    /**
     * Each mode handler passes its mode string to the presenter unchanged. "WALK,CAR" and
     * "WALK,TRANSIT" name two modes separated by a comma.
     */
    @OnClick({R.id.imageViewWalking})
    public void onWalkClicked() {
        if (!isLoading) {
            deletePolyline();
            travelPlanningMapPresenter.loadIternaries(date, pointFrom, pointTo, "WALK");
        }
    }

    @OnClick({R.id.imageViewBike})
    public void onBikeClicked() {
        if (!isLoading) {
            deletePolyline();
            travelPlanningMapPresenter.loadIternaries(date, pointFrom, pointTo, "BICYCLE");
        }
    }

    @OnClick({R.id.imageViewCar})
    public void onCarClicked() {
        if (!isLoading) {
            deletePolyline();
            travelPlanningMapPresenter.loadIternaries(date, pointFrom, pointTo, "WALK,CAR");
        }
    }

    @OnClick({R.id.imageViewBus})
    public void onBusClicked() {
        if (!isLoading) {
            deletePolyline();
            travelPlanningMapPresenter.loadIternaries(date, pointFrom, pointTo, "WALK,TRANSIT");
        }
    }

    /**
     * Adds a marker at position, with title as its title and start as its snippet, and keeps it in
     * lastMarker so deleteLastMarker can remove it.
     */
    public void setMarker(LatLng position, String title, int markerColor, String start) {
        switch (3) {
            case 0: {
                lastMarker = googleMap.addMarker(new MarkerOptions().position(position)
                        .title(title)
                        .snippet(start)
                        .icon(BitmapDescriptorFactory.defaultMarker((float) 270)));
                break;
            }
            case 1: {
                lastMarker = googleMap.addMarker(new MarkerOptions().position(position)
                        .title(title)
                        .snippet(start)
                        .icon(BitmapDescriptorFactory.defaultMarker((float) 240)));
                break;
            }
            default: {
                lastMarker = googleMap.addMarker(new MarkerOptions().position(position)
                        .title(title)
                        .snippet(start)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_mennica)));
                break;
            }
        }
    }

    /**
     * Removes everything on the map, markers included, not only polylines. Does nothing before the
     * map callback has run.
     */
    public void deletePolyline() {
        if (googleMap != null) {
            googleMap.clear();
        }
    }


    /**
     * Draws points as one polyline widthLine pixels wide, in the light blue colour for every
     * colorLine value. 0 and 1 draw a solid line; any other value, for example 2, draws a dotted
     * line.
     */
    public void drawLineBetweenTwoPoints(ArrayList<LatLng> points,
                                         int widthLine,
                                         int colorLine) {

        int color = 0;

        switch (colorLine) {
            case 0: {

                color = ContextCompat.getColor(getActivity(), R.color.myColorLightBlue);
                break;

            }
            case 1: {

                color = ContextCompat.getColor(getActivity(), R.color.myColorLightBlue);
                break;

            }
            default: {
                color = ContextCompat.getColor(getActivity(), R.color.myColorLightBlue);
                break;
            }

        }


        // Dots separated by 5-pixel gaps, used only in the dotted case.
        List<PatternItem> pattern = Arrays.asList(new Dot(), new Gap(5));

        if (colorLine == 0 || colorLine == 1) {
            googleMap.addPolyline(new PolylineOptions()
                    .addAll(points)
                    .width(widthLine)
                    .color(color));

        } else {
            googleMap.addPolyline(new PolylineOptions().pattern(pattern)
                    .addAll(points)
                    .width(widthLine)
                    .color(color));
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {


    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards each lifecycle call to the MapView, which depends on them. Pause and destroy
        // skip the call when the view is not bound.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    /**
     * Removes only the marker recorded by setMarker and does nothing if none is recorded.
     * deletePolyline clears the map without resetting lastMarker.
     */
    public void deleteLastMarker() {
        if (lastMarker != null) {
            lastMarker.remove();
        }
    }

}
