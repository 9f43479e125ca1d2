/*
 * Checked exception that can be built either with no message or with one.
 */
package pl.syvelia.paymentsmobile.dotpay.exeptions;

public class NotFoundDefaultPaymentCardException extends Exception {

    public NotFoundDefaultPaymentCardException() {
    }

    public NotFoundDefaultPaymentCardException(String message) {
        super(message);
    }
}
