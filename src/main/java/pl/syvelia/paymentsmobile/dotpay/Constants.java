/*
 * Holds a debug logging switch, a refresh interval and the web payment addresses.
 */
package pl.syvelia.paymentsmobile.dotpay;

public class Constants {

    public static final boolean DEBUG_LOG = false;

    /**
     * 60 * 1000 = 60000 milliseconds, one minute.
     */
    public static final int INTERVAL_REFRESH = 60 * 1000; //60s

    /**
     * These addresses are not final, so any code can reassign them at runtime.
     */
    public static String DOT_PAY_WEB_PAYMENT_URL_TEST = "https://ssl.dotpay.pl/test_payment/";
    public static String DOT_PAY_REDIRECT_WEB_PAYMENT_URL_TEST = "https://ssl.dotpay.pl/test_payment/";
    public static String DOT_PAY_WEB_PAYMENT_URL_RELEASE = "https://ssl.dotpay.pl/t2/";
    public static String DOT_PAY_REDIRECT_WEB_PAYMENT_URL_RELEASE = "https://ssl.dotpay.pl/t2/";

}
