/*
 * Shows a date field, a filter box and a list of plan lines, and passes a clicked line with the
 * chosen date to its listener. In onCreate it builds a component that injects a presenter bound to
 * this fragment. onCreateView binds the views, sets the date and hands the RecyclerView to the
 * presenter, which loads lines and reports back through the View callbacks that hide the progress
 * bar. On pause it records whether loading was still running, so onResume can restart it, and it
 * stops the presenter's request.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinesearch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

import pl.raldeza.mobilltripplanner.dev.ModelPlanRoute;
import pl.mpsa.mintmobile.R;

@SuppressLint("ValidFragment")
public class LineSearchFragment extends Fragment implements LineSearchContract.View {

    private OnFragmentInteractionListener mListener;

    @BindView(R.id.textViewDate) protected TextView textViewDate;
    @BindView(R.id.editTextFilter) protected EditText editTextFilter;
    @BindView(R.id.progressBarLines) protected ProgressBar progressBarLines;
    @BindView(R.id.recyclerViewLines) protected RecyclerView recyclerViewLines;

    /**
     * The date sent with a clicked line. It is set to today on the first onCreateView and kept
     * when the same instance recreates its view.
     */
    private Calendar chosenDate;

    /**
     * True only when a pause happened while the progress bar was visible, meaning the line load
     * had not finished.
     */
    private boolean reloadLinesOnResume;

    @Inject
    LineSearchPresenter lineSearchPresenter;

    public LineSearchFragment() {  }

    public static LineSearchFragment newInstance() {

        LineSearchFragment fragment = new LineSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
        // Injection must happen here, before onCreateView, which uses lineSearchPresenter right
        // after binding views.
        injectPresenter();
    }

    public void setListener(OnFragmentInteractionListener listener){
        mListener = listener;
    }

    private void injectPresenter(){
        DaggerLineSearchComponent.builder()
                .lineSearchPresenterModule(new LineSearchPresenterModule(this))
                .build()
                .inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(pl.raldeza.mobilltripplanner.R.layout.fragment_line_search, container, false);
        ButterKnife.bind(this, view);
        // A retained chosenDate is shown again instead of being reset to today, formatted as
        // two-digit day, two-digit month and four-digit year.
        if (chosenDate == null){
            setTodayDate();
        } else {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            textViewDate.setText(dateFormatter.format(chosenDate.getTime()));
        }

        // setAdapter below already starts or completes a load, so a flag left from an earlier
        // pause must not trigger a second load in onResume.
        reloadLinesOnResume = false;
        lineSearchPresenter.setAdapter(recyclerViewLines);
        setListeners();

        return view;
    }

    private void setTodayDate(){
        Calendar newCalendar = Calendar.getInstance();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        textViewDate.setText(dateFormatter.format(newCalendar.getTime()));
        chosenDate = newCalendar;
    }

    private void setListeners(){
        textViewDate.setOnClickListener(view -> startDatePicker());
        setFilterListener();
    }

    private void startDatePicker(){

        Calendar newCalendar = Calendar.getInstance();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

        // The dialog opens on today's date, not on chosenDate. The picked values overwrite
        // chosenDate in place. monthOfYear is zero-based like Calendar.MONTH, so it can be passed
        // straight to set.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (DatePicker view, int year, int monthOfYear, int dayOfMonth) -> {
            chosenDate.set(year, monthOfYear, dayOfMonth);
            textViewDate.setText(dateFormatter.format(chosenDate.getTime()));
        },newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));
        // Days before today cannot be picked; the minimum lies one second before the current
        // moment.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    private void setFilterListener(){
        editTextFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Filters on every keystroke with the whole current text, so clearing the box
                // passes an empty string.
                lineSearchPresenter.filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    @Override public void onResume() {
        super.onResume();
        // Clears the flag before reloading, so a later resume without a new pause does not load
        // again.
        if (reloadLinesOnResume) {
            reloadLinesOnResume = false;
            lineSearchPresenter.setAdapter(recyclerViewLines);
        }
    }

    @Override public void onPause() {
        super.onPause();

        hideKeyboard(getActivity());
        // Read before unsubscribe. A visible progress bar means no success or failure callback has
        // arrived yet, so the load is repeated on resume.
        reloadLinesOnResume = progressBarLines.getVisibility() == View.VISIBLE;
        lineSearchPresenter.unsubscribe();
    }

    @Override public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * getCurrentFocus returns null when no view has focus, and then there is no keyboard window to
     * hide.
     */
    private void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = activity.getCurrentFocus();
        if (v != null)
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * The message argument is not shown; the toast uses fixed text. A thrown error below gets the
     * same handling.
     */
    @Override
    public void onGetPlanLinesFailure(String message) {
        Toast.makeText(getActivity(), "Błąd pobierania linii", Toast.LENGTH_SHORT).show();
        progressBarLines.setVisibility(View.GONE);
    }

    @Override
    public void onGetPlanLinesThrowable(Throwable throwable) {
        Toast.makeText(getActivity(), "Błąd pobierania linii", Toast.LENGTH_SHORT).show();
        progressBarLines.setVisibility(View.GONE);
    }

    @Override
    public void onGetPlanLinesSuccess() {
        progressBarLines.setVisibility(View.GONE);
    }

    @Override
    public void onLineClicked(ModelPlanRoute modelPlanRoute) {

        // Clicks that arrive before setListener, or after onDetach, are dropped because mListener
        // is null then.
        if (mListener != null){
            mListener.onLineClicked(modelPlanRoute, chosenDate);
        }
    }

    /**
     * Implemented by the host, which must register through setListener; onDetach clears it.
     */
    public interface OnFragmentInteractionListener {
        void onLineClicked(ModelPlanRoute modelPlanRoute, Calendar date);
    }
}
