/*
 * Screen that shows the trips of one transit line on one date. newInstance stores the line and the
 * calendar as serializable arguments, and onCreate reads them back before having Dagger set the
 * presenter field, with this fragment passed into the module. onCreateView binds the views, fills
 * the header, gives the RecyclerView to the presenter and asks it to load data. The presenter
 * answers through onNewGroup or onNoGroups, and both hide the progress bar. The arrow buttons and
 * the spinner then send group and trip choices back to the presenter.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinetrips;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

import pl.raldeza.mobilltripplanner.R;
import pl.raldeza.mobilltripplanner.dev.ModelPlanRoute;

@SuppressLint("ValidFragment")
public class LineTripsFragment extends Fragment implements LineTripsContract.View {


    private static final String KEY_LINE = "KEY_LINE";
    private static final String KEY_CALENDAR = "KEY_CALENDAR";
    @Inject
    LineTripsPresenter lineTripsPresenter;
    @BindView(R.id.textViewLineName)
    protected TextView textViewLineName;
    @BindView(R.id.imageViewTransportMode)
    protected ImageView imageViewTransportMode;
    @BindView(R.id.textViewDate)
    protected TextView textViewDate;
    @BindView(R.id.textViewGroupName)
    protected TextView textViewGroupName;
    @BindView(R.id.spinnerIntervals)
    protected Spinner spinnerIntervals;
    @BindView(R.id.recyclerViewLines)
    protected RecyclerView recyclerViewLines;
    @BindView(R.id.progressBarLines)
    protected ProgressBar progressBarLines;

    private ModelPlanRoute chosenLine;
    private Calendar chosenDate;

    /**
     * The values go into the arguments Bundle, which the framework keeps when it re-creates the
     * fragment; putSerializable requires both objects to be Serializable.
     */
    public static LineTripsFragment newInstance(ModelPlanRoute chosenLine, Calendar chosenDate) {
        LineTripsFragment fragment = new LineTripsFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_LINE, chosenLine);
        args.putSerializable(KEY_CALENDAR, chosenDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            chosenLine = (ModelPlanRoute) getArguments().getSerializable(KEY_LINE);
            chosenDate = (Calendar) getArguments().getSerializable(KEY_CALENDAR);
        }
        // Injection runs after the arguments are read and before onCreateView uses the presenter,
        // so the field is set by then.
        injectPresenter();
    }

    /**
     * Builds a new component on each call; the module receives this fragment, and the presenter is
     * built from it.
     */
    private void injectPresenter() {
        DaggerLineTripsComponent.builder()
                .lineTripsPresenterModule(new LineTripsPresenterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_line_trips, container, false);
        // Views must be bound before setInitialData and the presenter calls below touch them.
        ButterKnife.bind(this, view);

        setInitialData();

        lineTripsPresenter.setAdapter(recyclerViewLines);
        // Loading needs both chosenDate and chosenLine, which come only from the arguments read in
        // onCreate.
        lineTripsPresenter.loadData(chosenDate, chosenLine);

        return view;
    }

    private void setInitialData() {
        // The same rule as in the line list: only "BUS" shows the bus icon, and every other mode
        // shows the tram icon; chosenLine must be non-null here.
        if (chosenLine.getMode().equals("BUS")) {
            imageViewTransportMode.setImageResource(R.drawable.ic_bus_mennica);
        } else {
            imageViewTransportMode.setImageResource(R.drawable.ic_tram_mennica);
        }
        textViewLineName.setText(chosenLine.getShortName());
        setDateText();
    }

    private void setDateText() {
        // The pattern gives a two-digit day, the abbreviated month name in the device locale, and
        // a four-digit year.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        textViewDate.setText(dateFormatter.format(chosenDate.getTime()));
    }

    @OnClick(R.id.imageViewArrowLeft)
    public void onArrowLeftClicked() {
        lineTripsPresenter.setPreviousGroup();
    }

    @OnClick(R.id.imageViewArrowRight)
    public void onArrowRightClicked() {
        lineTripsPresenter.setNextGroup();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNewGroup(String groupName, ArrayList<String> timeRanges) {
        // A group has arrived, so loading is over and the progress bar is removed.
        progressBarLines.setVisibility(View.GONE);
        textViewGroupName.setText(groupName);

        // The spinner is rebuilt for each group, with one spinner_item row for each time range
        // string in that group.
        SpinnerAdapter adap = new ArrayAdapter(
                getActivity(), R.layout.spinner_item, timeRanges);
        spinnerIntervals.setAdapter(adap);
        spinnerIntervals.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                System.out.println("Position in spinner: " + position);
                // The selected index within timeRanges is passed straight to the presenter as the
                // trip choice.
                lineTripsPresenter.setTrip(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    @Override
    public void onNoGroups() {
        progressBarLines.setVisibility(View.GONE);
    }
}
