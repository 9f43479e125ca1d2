/*
 * Checked exception that carries only a message.
 */
package pl.syvelia.paymentsmobile.dotpay.exeptions;

public class ConnectionAnAvailableException extends Exception {

    public ConnectionAnAvailableException(String message) {
        super(message);
    }
}
