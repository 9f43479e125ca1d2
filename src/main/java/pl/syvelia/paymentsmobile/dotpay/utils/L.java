/*
 * Logging facade whose methods all have empty bodies, so each call discards its message. Callers
 * still build the message string before calling.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

/**
 * Utility class for logging; all output is disabled
 *
 */
public class L {

    public static final String TAG = "SYVELIA";

    public static void i(String message) {
    }

    public static void w(String message) {
    }

    public static void d(String message) {
    }

    public static void e(String message) {
    }

    public static void e(String message, Exception exception) {
    }
}
