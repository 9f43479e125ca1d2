package pl.syvelia.paymentsmobile.dotpay.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;

/**
 * Class contains date operations for example parsing or formatting dates
 *
 */
public class DateHelper {

    /**
     * Pattern used to parse registration dates: no milliseconds and no zone.
     */
    private final static String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";


    /**
     * Check if payment date is older than the given number of days
     *
     * @param paymentResult payment whose date is checked
     * @param days          number of days
     * @return comparison result
     */
    public static boolean isOlderThanData(PaymentResult paymentResult, int days) {

        // A null paymentResult throws; a null payment date counts as not older.
        Date paymentDate = paymentResult.getPaymentDate();

        boolean isOlderThanData = false;

        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(todayCal.getTime());
        // Steps back whole calendar days from now, so days = 14 gives the same clock time two
        // weeks earlier.
        todayCal.add(Calendar.DATE, -days);
        Date weekBefore = todayCal.getTime();

        if (paymentDate != null && paymentResult.getPaymentDate().compareTo(weekBefore) < 0) {
            isOlderThanData = true;
        }
        L.d("isOlderThanTwoWeeks() returned " + isOlderThanData);
        return isOlderThanData;
    }


    /**
     * Check if argument date is older than the given number of minutes before current time
     *
     * @param upToRefreshDate date to compare
     * @param min             number of minutes
     * @return comparison result
     */
    public static boolean isOlderThanTime(long upToRefreshDate, int min) {
        boolean isOlderThanFiveMinutes = false;
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(todayCal.getTime());
        // Calendar is lenient, so a negative minute borrows from the hour: at 10:03 with min = 5
        // this gives 9:58.
        todayCal.set(Calendar.MINUTE, (todayCal.get(Calendar.MINUTE)) - min);
        Date fiveMInutesBefore = todayCal.getTime();
        // upToRefreshDate is read as epoch milliseconds.
        Date lastUpdate = new Date(upToRefreshDate);
        if (lastUpdate.compareTo(fiveMInutesBefore) < 0) {
            isOlderThanFiveMinutes = true;
        }
        L.d("isOlderThanTime() returned " + isOlderThanFiveMinutes);
        return isOlderThanFiveMinutes;
    }

    public static String generateDate() {
        Calendar todayCal = Calendar.getInstance();
        return formatDate(todayCal.getTime());
    }

    private static String formatDate(Date date) {
        // Output adds milliseconds and a numeric zone offset such as +0100.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        return format.format(date);
    }

    /**
     * An unparsable string falls back to the current time, so such entries sort as the newest.
     */
    public static Date paymentMethodDate(String dateStr) {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public final static TransactionComparator METHOD_PAYMENTS_COMPARATOR = new TransactionComparator();

    /**
     * Orders payment methods by registration date, oldest first; each comparison parses both
     * strings again.
     */
    public static class TransactionComparator implements Comparator<PaymentMethod> {

        TransactionComparator() {

        }

        @Override
        public int compare(PaymentMethod paymentMethod1, PaymentMethod paymentMethod2) {

            return DateHelper.paymentMethodDate(paymentMethod1.getRegistrationDate()).compareTo(DateHelper.paymentMethodDate(paymentMethod2.getRegistrationDate()));
        }
    }
}
