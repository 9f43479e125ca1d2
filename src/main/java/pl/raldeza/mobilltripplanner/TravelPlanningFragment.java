/*
 * Lets the user choose a start place, a destination, a date and a time, then hands them to a
 * listener. Places come from a current-location lookup (the two location buttons, and once on the
 * first view creation) or from a Place Autocomplete overlay whose result arrives in
 * onActivityResult. Both paths write placeFrom or placeTo and refresh the text views. The date and
 * time pickers edit the shared chosenDate, which setTodayDate resets to now whenever the view is
 * built. Search clicks reach the OnFragmentInteractionListener only after setListener has been
 * called and before onDetach clears it.
 */
package pl.raldeza.mobilltripplanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import pl.raldeza.mobilltripplanner.dev.PlanGetAllTripsWithStopsAndStopTimes;
import pl.raldeza.mobilltripplanner.dev.TripWithStopsAndStopTimes;

@SuppressLint("ValidFragment")
public class TravelPlanningFragment extends Fragment implements TravelPlanningContract.View {
	/**
	 * Tags the autocomplete launch so onActivityResult can tell its result apart from other
	 * activity results.
	 */
	private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;

	@Inject
	TravelPlanningPresenter travelPlanningPresenter;

    /**
     * Supplied through setListener rather than onAttach; every click handler checks it for null,
     * so clicks before setListener or after onDetach do nothing.
     */
    private OnFragmentInteractionListener mListener;
	private GetCurrentPlace getCurrentPlace;
	/**
	 * These survive view recreation, so setFromAndToEditTextsIfNotNull can restore the text views
	 * from them.
	 */
	private Place placeFrom;
	private Place placeTo;

	@BindView(R.id.textViewFromCity)
	protected TextView textViewFromCity;
	@BindView(R.id.textViewToCity)
	protected TextView textViewToCity;
	@BindView(R.id.textViewDate)
	protected TextView textViewDate;
	@BindView(R.id.textViewTime)
	protected TextView textViewTime;

	/**
	 * Records which city field opened the autocomplete overlay, so the result lands in the
	 * matching place field.
	 */
	TextView clickedTextView;
	/**
	 * Holds the date and time sent on search; the pickers update parts of it in place, and
	 * setTodayDate replaces it.
	 */
	private Calendar chosenDate;

	/**
	 * Stops the automatic current-location lookup from running again when the view is rebuilt, for
	 * example on return from the back stack.
	 */
	private boolean isStartedFirstTime = true;

    public static TravelPlanningFragment newInstance() {
        TravelPlanningFragment fragment = new TravelPlanningFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // Runs before the rest of setup so travelPlanningPresenter is filled early.
        injectPresenter();
		getCurrentPlace = new pl.raldeza.mobilltripplanner.GetCurrentPlace(getActivity());

		// Requests GPS permission; the answer comes back through onRequestPermissionsResult.
		PermissionUtils.askForGPSPermission(this);
		ConnectionUtils.showGpsTurnOnPopUp(getActivity());
    }

	private void injectPresenter() {
		DaggerTravelPlanningComponent.builder()
				.travelPlanningPresenterModule(new TravelPlanningPresenterModule(this))
				.build()
				.inject(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only one branch fills a field, chosen by clickedTextView; the place name is shown here,
		// while setFromAndToEditTextsIfNotNull shows the address.
		if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				if (clickedTextView == textViewFromCity) {
					placeFrom = PlaceAutocomplete.getPlace(getActivity(), data);
					textViewFromCity.setText(placeFrom.getName());
				}
				if (clickedTextView == textViewToCity) {
					placeTo = PlaceAutocomplete.getPlace(getActivity(), data);
					textViewToCity.setText(placeTo.getName());
				}
			} else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
				Status status = PlaceAutocomplete.getStatus(getActivity(), data);
				System.out.println(status.getStatusMessage());
			}
		}
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_travel_planning, container, false);
		ButterKnife.bind(this,view);
		setListeners();
		// On the first view only, fills the start field from the current location, the same as a
		// tap on the from-location image.
		if (isStartedFirstTime) {
			onImageViewFromClicked();
			isStartedFirstTime = false;
		}
		// Runs on every view creation, so a date or time picked earlier is reset to now, while the
		// places are kept.
		setTodayDate();
		setFromAndToEditTextsIfNotNull();
		return view;
	}

	public void test() {

		// Queries trips for the current time and the line string "1:17", and prints the count and
		// the first trip, or the error, to standard output.
		new PlanGetAllTripsWithStopsAndStopTimes(new PlanGetAllTripsWithStopsAndStopTimes.OnUseCaseInteractionListener() {
			@Override
			public void onGetAllTripsWithStopsAndStopTimesSuccess (List<TripWithStopsAndStopTimes> planRoutes) {
				System.out.println("Ilosc: " + planRoutes.size());
				System.out.println(planRoutes.get(0));
			}

			@Override
			public void onGetAllTripsWithStopsAndStopTimesFailure (String message) {
				System.out.println(message);
			}

			@Override
			public void onGetAllTripsWithStopsAndStopTimesThrowable (Throwable throwable) {
				System.out.println(throwable);
			}
		}).execute(Calendar.getInstance(), "1:17");
	}

	public void setListener (OnFragmentInteractionListener fragmentInteractionListener) {
		this.mListener = fragmentInteractionListener;
	}

	private void setTodayDate() {
		Calendar newCalendar = Calendar.getInstance();
		SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
		textViewDate.setText(dateFormatter.format(newCalendar.getTime()));
		// The date and time are shown in separate fields, but both come from one Calendar, which
		// becomes chosenDate.
		textViewTime.setText(MyDateUtils.onlyTimeWithoutDateAndWithoutSecFormat().format(newCalendar.getTime()));
		chosenDate = newCalendar;
	}
	
	private void setFromAndToEditTextsIfNotNull() {
		// Empty text is shown for a place that is still unset, so a rebuilt view never shows stale
		// layout text.
		if (placeFrom != null)
		{
			textViewFromCity.setText(placeFrom.getAddress());
		}
		else 
			textViewFromCity.setText("");
		
		if (placeTo != null)
		{
			textViewToCity.setText(placeTo.getAddress());
		}
		else 
			textViewToCity.setText("");
	}

	private void setListeners() {
        textViewDate.setOnClickListener(view -> startDatePicker());
        textViewTime.setOnClickListener(view -> startTimePicker());
		// Sets clickedTextView before opening the overlay, because onActivityResult reads it to
		// pick the target field.
		textViewFromCity.setOnClickListener(view -> {
			clickedTextView = textViewFromCity;
			showAutoCompletePlace();
		});
		textViewToCity.setOnClickListener(view -> {
			clickedTextView = textViewToCity;
			showAutoCompletePlace();
		});
	}

	@OnClick(R.id.imageViewFromLocation)
	public void onImageViewFromClicked() {

		// The place arrives asynchronously; errors are only printed, and the field stays as it
		// was.
		getCurrentPlace.execute()
				.subscribe(place -> {
					placeFrom = place;
					setFromAndToEditTextsIfNotNull();
				} , throwable -> throwable.printStackTrace());
	}

	@OnClick(R.id.imageViewToLocation)
	public void onImageViewToClicked() {

		getCurrentPlace.execute()
				.subscribe(place -> {
					placeTo = place;
					setFromAndToEditTextsIfNotNull();
				} , throwable -> throwable.printStackTrace());
	}

	private void showAutoCompletePlace() {
		try {
			// Results are limited to country "PL" and biased toward the rectangle below, given as
			// its south-west and north-east corners.
			AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
					.setTypeFilter(AutocompleteFilter.TYPE_FILTER_NONE)
					.setCountry("PL")
					.build();

			LatLngBounds wroclawBounds = new LatLngBounds(new LatLng(51.036469, 16.792424), new LatLng(51.212513, 17.182333));

			Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
					.setFilter(typeFilter)
					.setBoundsBias(wroclawBounds)
					.build(getActivity());
			// Uses the fragment's own startActivityForResult, so the result is delivered to this
			// fragment's onActivityResult.
			startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
		} catch (GooglePlayServicesRepairableException e) {
			// TODO: Handle the error.
			System.out.println(e.getMessage());
		} catch (GooglePlayServicesNotAvailableException e) {
			// TODO: Handle the error.
			System.out.println(e.getMessage());
		}
	}
	
	private void startDatePicker() {
        Calendar newCalendar = Calendar.getInstance();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

        // The dialog opens on today, not on chosenDate, and only the year, month and day of
        // chosenDate change. For example, picking 5 March keeps a time of 14:30 already set.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (view, year, monthOfYear, dayOfMonth) -> {
            chosenDate.set(year, monthOfYear, dayOfMonth);
            textViewDate.setText(dateFormatter.format(chosenDate.getTime()));
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // The earliest selectable day is one second before now, which blocks past days.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
		datePickerDialog.show();
	}

	private void startTimePicker(){
		Calendar newCalendar = Calendar.getInstance();
		SimpleDateFormat dateFormatter = MyDateUtils.onlyTimeWithoutDateAndWithoutSecFormat();

		// Only the hour and minute of chosenDate change; the final true shows the picker in
		// 24-hour format.
		TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), (timePicker, selectedHour, selectedMinute) -> {
			chosenDate.set(Calendar.HOUR_OF_DAY,selectedHour);
			chosenDate.set(Calendar.MINUTE,selectedMinute);
			textViewTime.setText(dateFormatter.format(chosenDate.getTime()));
		}, newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), true);
		timePickerDialog.show();
	}

	@Override
    public void onResume() {
        super.onResume();
    }
	
	@Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // An empty result array (a cancelled request) counts as a denial; only a denial
                // triggers the activity's back action and leaves this screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                	getActivity().onBackPressed();
                }
                return;
            }
        }
    }


	@OnClick(R.id.buttonSearchOnMap)
	public void searchOnMapClicked() {
		if (mListener != null && 
				placeFrom != null && placeTo != null) {
            // A place without coordinates cannot be searched, so a long toast names which end
            // needs a more precise choice.
            if (placeFrom.getLatLng() == null) {
                Toast.makeText(getActivity(),"Punkt początkowy musi być dokładniejszy", Toast.LENGTH_LONG).show();
            } else if (placeTo.getLatLng() == null) {
                Toast.makeText(getActivity(), "Punkt końcowy musi być dokładniejszy", Toast.LENGTH_LONG).show();
            } else {
				// Seconds are cleared so the time sent matches the hour and minute the user set.
				chosenDate.set(Calendar.SECOND,0);
				mListener.travelPlanningOnSearchOnMapClicked(chosenDate.getTime(), placeFrom, placeTo);
			}
		}
	}
	
	@OnClick(R.id.buttonSearchLineDetails)
	public void searchLineDetailsClicked() {
		if (mListener != null) {
			mListener.travelPlanningOnSearchLineInfoClicked();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After this, the search buttons do nothing until setListener is called again.
		mListener = null;
	}

	public interface OnFragmentInteractionListener {
		void travelPlanningOnSearchOnMapClicked(Date date, Place placeFrom, Place placeTo);
		void travelPlanningOnSearchLineInfoClicked();
	}

}
