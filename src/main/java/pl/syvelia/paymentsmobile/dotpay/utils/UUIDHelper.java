package pl.syvelia.paymentsmobile.dotpay.utils;

import java.util.UUID;

public class UUIDHelper {

    /**
     * A new control value that tells one payment from another.
     */
    public static String generateControlNumber() {
        return UUID.randomUUID().toString();
    }

    /**
     * The id under which the gateway keeps this installation's cards.
     */
    public static String generateCreditCardCustomerId() {
        return UUID.randomUUID().toString();
    }
}
