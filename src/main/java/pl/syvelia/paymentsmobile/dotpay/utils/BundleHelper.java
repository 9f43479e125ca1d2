/*
 * Builds and checks Android Bundles that carry an int under "PAYMENT_EVENT_KEY". Both factory
 * methods store 1, so hasCreditCardRegistrationFlag returns true for a bundle from either one.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.os.Bundle;

public class BundleHelper {

    public static Bundle createCreditCardRegistrationFlagBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("PAYMENT_EVENT_KEY", 1);
        return bundle;
    }

    public static Bundle createCreditCardFlagBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("PAYMENT_EVENT_KEY", 1);
        return bundle;
    }

    public static boolean hasCreditCardRegistrationFlag(Bundle bundle) {
        boolean flag;
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without the key gives
            // false.
            int creditCardFlag = bundle.getInt("PAYMENT_EVENT_KEY");
            flag = (creditCardFlag == 1);
        } else {
            flag = false;
        }
        return flag;
    }

}
