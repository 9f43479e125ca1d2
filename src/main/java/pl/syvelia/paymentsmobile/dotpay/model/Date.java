/*
 * Immutable day value built either from the device's current calendar or from three given numbers.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

import java.util.Calendar;

/**
 * A calendar day; the month counts from 0 as in DatePicker.
 */
public class Date {

    private final int year;
    private final int month;
    private final int day;

    /**
     * Today.
     */
    public Date() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH also counts from 0, so both constructors use the same scale.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * No range check: month 1 with day 31 is stored unchanged.
     */
    public Date(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
