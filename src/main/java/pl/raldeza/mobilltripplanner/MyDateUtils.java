/*
 * Date helpers for the trip planner: printing durations as hours, minutes and seconds, parsing and
 * formatting through SimpleDateFormat patterns, cutting a date down to midnight, and the Warsaw
 * time zone. Each format factory builds a fresh SimpleDateFormat, so a caller can set a time zone
 * on it or parse with it without changing what other callers get. stringToDate and dateToString
 * take one of these formats as a parameter.
 */
package pl.raldeza.mobilltripplanner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class MyDateUtils {

    /**
     * Subtracts epoch milliseconds, so the result is negative when dateEnd is before dateStart;
     * millisToString drops that sign.
     */
    public static long calculateDifferenceBetweenDatesInMillis (Date dateStart, Date dateEnd) {
        return dateEnd.getTime() - dateStart.getTime();
    }

    public static String millisToString (long millis) {
        // The sign is dropped, so -61000 ms prints the same as 61000 ms, as "00:01:01".
        if (millis < 0) {
            millis *= -1;
        }

        // Hours do not wrap at 24, while minutes and seconds are taken modulo 60: 3725000 ms gives
        // "01:02:05" and 90000000 ms gives "25:00:00".
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));
    }

    public static String secsToString (long secs) {
        // For example, 3661 seconds becomes 3661000 ms and prints as "01:01:01".
        long millis = secs * 1000;
        return millisToString(millis);
    }

    /**
     * Returns null when the text does not match the pattern, after printing the stack trace, so
     * callers must check the result for null.
     */
    public static Date stringToDate(String dateString, SimpleDateFormat simpleDateFormat) {
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String dateToString (Date date, SimpleDateFormat simpleDateFormat) {
        return simpleDateFormat.format(date);
    }

    /**
     * The English locale keeps day and month names such as "Mon" and "Jan" parseable whatever the
     * device language is.
     */
    public static SimpleDateFormat rubyOnRailsFormat() {
        String pattern = "EEE, d MMM yyyy HH:mm:ss z";
        return new SimpleDateFormat(pattern, Locale.ENGLISH);
    }

    public static SimpleDateFormat rubyOnRailsFormatV2() {
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS";
        return new SimpleDateFormat(pattern, Locale.ENGLISH);
    }

    public static SimpleDateFormat wroclawOpenData() {
        String pattern = "yyyy-MM-dd'T'HH:mm";
        return new SimpleDateFormat(pattern, Locale.ENGLISH);
    }

    /**
     * Only the variant with a day name needs the Polish locale; the numeric pattern uses the
     * default locale.
     */
    public static SimpleDateFormat polishDataFormat(boolean showDayName) {
        SimpleDateFormat simpleDateFormat;
        if(showDayName) {
            String pattern = "EEE, dd.MM.yyyy HH:mm";
            simpleDateFormat = new SimpleDateFormat(pattern, MyStringUtils.getPolishLocale());
        } else {
            String pattern = "dd.MM.yyyy HH:mm";
            simpleDateFormat = new SimpleDateFormat(pattern);
        }
        return simpleDateFormat;
    }

    public static SimpleDateFormat onlyDayNameDateFormat(boolean fullName) {
        SimpleDateFormat simpleDateFormat;
        if(fullName) {
            String pattern = "EEEE";
            simpleDateFormat = new SimpleDateFormat(pattern, MyStringUtils.getPolishLocale());
        } else {
            String pattern = "EEE";
            simpleDateFormat = new SimpleDateFormat(pattern, MyStringUtils.getPolishLocale());
        }
        return simpleDateFormat;
    }

    /**
     * This format and the two time-only formats below use the device's default locale and time
     * zone until the caller changes them, as ParamsRoutePlanner does.
     */
    public static SimpleDateFormat onlyDateWithoutTimeFormat() {
        String pattern = "yyyy/MM/dd";
        return new SimpleDateFormat(pattern);
    }

    public static SimpleDateFormat onlyTimeWithoutDateFormat() {
        String pattern = "HH:mm:ss";
        return new SimpleDateFormat(pattern);
    }

    public static SimpleDateFormat onlyTimeWithoutDateAndWithoutSecFormat() {
        String pattern = "HH:mm";
        return new SimpleDateFormat(pattern);
    }

    /* Returns the date with time set to 00:00 */
    public static Date getDateWithoutTime(Date date) {
        // Calendar.getInstance uses the default time zone, so the midnight produced here is the
        // device's local midnight, not Warsaw's.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime( date );
        calendar.set( Calendar.HOUR_OF_DAY, 0 );
        calendar.set( Calendar.MINUTE, 0 );
        calendar.set( Calendar.SECOND, 0 );
        calendar.set( Calendar.MILLISECOND, 0 );
        return calendar.getTime();
    }

    public static TimeZone getPolishTimeZone() {
        // A region ID rather than a fixed offset, so summer time shifts are applied.
        return TimeZone.getTimeZone("Europe/Warsaw");
    }

    public static String getTimeStringFromMillis(long millis) {
        // The locale does not choose the time zone, so hour and minute come from the device's
        // default zone.
        Calendar c = Calendar.getInstance(MyStringUtils.getPolishLocale());
        c.setTime(new Date(millis));

        String hour;
        String minute;

        // Single-digit values are padded to two characters, so 9:05 becomes "09:05".
        if(String.valueOf(c.get(Calendar.HOUR_OF_DAY)).length() == 1) {
            hour = "0" + c.get(Calendar.HOUR_OF_DAY);
        }
        else {
            hour = "" + c.get(Calendar.HOUR_OF_DAY);
        }

        if(String.valueOf(c.get(Calendar.MINUTE)).length() == 1) {
            minute = "0" + c.get(Calendar.MINUTE);
        }
        else {
            minute = "" + c.get(Calendar.MINUTE);
        }

        return hour + ":" + minute;
    }

}
