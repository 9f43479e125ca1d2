/*
 * Holds the error body's detail text, which is also the exception message, and the error code as a
 * string. Both are kept in final fields that are set once in the constructor.
 */
package pl.syvelia.paymentsmobile.dotpay.exeptions;

/**
 * The gateway answered with an error body {error_code, detail}.
 */
public class PaymentOperationException extends Exception {

    private final String details;
    private final String errorCode;

    public PaymentOperationException(String details, String errorCode) {
        super(details);
        this.details = details;
        this.errorCode = errorCode;
    }

    public String getDetails() {
        return details;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
