/*
 * Checks the network and reports no connection as an exception carrying a localized message.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.content.Context;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.exeptions.ConnectionAnAvailableException;

public class ConnectivityHelper {

    /**
     * Throws instead of answering false.
     */
    public static boolean isConnected(Context context) throws ConnectionAnAvailableException {
        if (!NetworkUtil.isNetworkConnected(context)) {
            throw new ConnectionAnAvailableException(context.getString(R.string.dpsdk_error_connection_message));
        }
        // Never returns false; callers learn about a missing connection only through the
        // exception.
        return true;
    }
}
