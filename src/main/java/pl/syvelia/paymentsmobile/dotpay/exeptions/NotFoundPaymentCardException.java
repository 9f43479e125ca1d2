/*
 * Checked exception that carries only a message.
 */
package pl.syvelia.paymentsmobile.dotpay.exeptions;

public class NotFoundPaymentCardException extends Exception {

    public NotFoundPaymentCardException(String message) {
        super(message);
    }
}
