/*
 * A date picker dialog that lets the user pick a month and year no earlier than the moment
 * newInstance ran, then passes the result to its target fragment. newInstance packs the starting
 * date and the current time into the arguments. onCreate copies them into fields and resolves the
 * listener, and onCreateDialog then builds the picker from those fields. The target fragment must
 * therefore be set before the dialog is shown.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

import pl.syvelia.paymentsmobile.dotpay.model.Date;

public class CalendarFragmentDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public static final String YEAR = "YEAR";
    public static final String MONTH = "MONTH";
    public static final String DAY = "DAY";
    public static final String MIN_DATE = "MIN_DATE";

    private OnCalendarDateListener callback;
    private int year;
    private int month;
    private int day;
    private long minDate;


    public static CalendarFragmentDialog newInstance(Date date) {
        CalendarFragmentDialog calendarFragmentDialog = new CalendarFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(YEAR, date.getYear());
        bundle.putInt(MONTH, date.getMonth());
        bundle.putInt(DAY, date.getDay());
        // The minimum is taken when the instance is created, not when the dialog opens. A dialog
        // shown later still allows only dates from the creation moment on.
        bundle.putLong(MIN_DATE, Calendar.getInstance().getTimeInMillis());
        calendarFragmentDialog.setArguments(bundle);
        return calendarFragmentDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCalendarData();

        try {
            // The target fragment must implement OnCalendarDateListener; otherwise the cast fails
            // and is rethrown with a clearer message.
            callback = (OnCalendarDateListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement onDateSubmit");
        }
    }

    private void initCalendarData() {
        year = getArguments().getInt(YEAR);
        month = getArguments().getInt(MONTH);
        day = getArguments().getInt(DAY);
        minDate = getArguments().getLong(MIN_DATE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // month is passed straight from the Date model, and DatePickerDialog expects a zero-based
        // month, so the model's month must use the same base.
        final DatePickerDialog dpd = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, this, year, month, day) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                // Looks up the platform's day spinner by resource name. getIdentifier returns 0
                // when no such id exists, and in that case the day field stays visible.
                int day = getContext().getResources()
                        .getIdentifier("android:id/day", null, null);

                if (day != 0) {
                    View dayPicker = findViewById(day);
                    if (dayPicker != null) {
                        dayPicker.setVisibility(View.GONE);
                    }
                }
            }
        };

        dpd.getDatePicker().setMinDate(minDate);

        return dpd;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // A day is still reported even with its spinner hidden: it is the picker's current day,
        // which starts from the day passed in.
        final Date date = new Date(year, monthOfYear, dayOfMonth);
        callback.onDateSubmit(date);
    }

    public interface OnCalendarDateListener {

        void onDateSubmit(Date date);
    }


}
