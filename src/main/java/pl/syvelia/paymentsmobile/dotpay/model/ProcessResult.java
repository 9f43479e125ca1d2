/*
 * Carries the outcome of a payment operation to callers: a ProcessResultType, an error text, a
 * separate message and an error-payment-state flag. One constructor maps an error code string onto
 * the type, another copies the type and text from a ResponseError, and the rest set less or
 * nothing. Which fields are filled therefore depends on the constructor used.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

import com.google.gson.Gson;

import pl.syvelia.paymentsmobile.dotpay.enums.ProcessResultType;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentOperationException;

public class ProcessResult {
    public static String CONNECTION_ERROR = "CONNECTION_ERROR";
    public static String UNREGISTERED_PAYMENT_CARD = "UNREGISTERED_PAYMENT_CARD";
    public static String UNKNOWN_ERROR = "UNKNOWN_ERROR";
    public ProcessResultType processResultType;
    /**
     * Public and null unless a constructor that sets it is used; the two-string constructor never
     * leaves it null.
     */
    public String errorMessage;
    private String message;
    private boolean errorPaymentState;

    public ProcessResult() {
    }

    public ProcessResult(String errorCode, String detailMessage){
        // Codes are compared ignoring case, so "canceled" maps to CANCELED. A null code and any
        // code outside the eight listed both fall to UNKNOWN_ERROR.
        if(errorCode != null) {
            if (errorCode.equalsIgnoreCase("CONNECTION_ERROR"))
                processResultType = ProcessResultType.CONNECTION_ERROR;
            else if (errorCode.equalsIgnoreCase("UNREGISTERED_PAYMENT_CARD"))
                processResultType = ProcessResultType.UNREGISTERED_PAYMENT_CARD;
            else if (errorCode.equalsIgnoreCase("APPLICATION_ERROR"))
                processResultType = ProcessResultType.APPLICATION_ERROR;
            else if (errorCode.equalsIgnoreCase("CANCELED"))
                processResultType = ProcessResultType.CANCELED;
            else if (errorCode.equalsIgnoreCase("OPERATION_NOT_FOUND"))
                processResultType = ProcessResultType.OPERATION_NOT_FOUND;
            else if (errorCode.equalsIgnoreCase("AUTHENTICATION_ERROR"))
                processResultType = ProcessResultType.AUTHENTICATION_ERROR;
            else if (errorCode.equalsIgnoreCase("REQUIRED_PARAMETERS_NOT_PRESENT"))
                processResultType = ProcessResultType.REQUIRED_PARAMETERS_NOT_PRESENT;
            else if (errorCode.equalsIgnoreCase("PAYMENT_API_EXPIRED"))
                processResultType = ProcessResultType.PAYMENT_API_EXPIRED;
            else
                processResultType = ProcessResultType.UNKNOWN_ERROR;
        } else {
            processResultType = ProcessResultType.UNKNOWN_ERROR;
        }
        // A null detail becomes the empty string, so callers of this constructor can use
        // errorMessage without a null check.
        if(detailMessage != null) {
            errorMessage = detailMessage;
        } else {
            errorMessage = "";
        }
    }


    /**
     * Get state of process result type.
     * */
    public ProcessResultType getProcessResultType() {
        return processResultType;
    }

    /**
     * Get error message
     * @return {@link String}
     * */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Get error message detail parsed from the given JSON error.
     * @return {@link String}
     * */
    public String getErrorMessage(String errorMessage) {
        // Parses the argument on each call and ignores this object's fields. Gson returns null for
        // a null argument, which makes getDetail throw NullPointerException, and malformed JSON
        // throws from fromJson; neither exception is caught here.
        PaymentOperationException o = new Gson().fromJson(errorMessage, PaymentOperationException.class);
        return o.getDetail();
    }

    /**
     * errorMessage and message stay null on this path.
     */
    public ProcessResult(ProcessResultType processResultType) {
        this.processResultType = processResultType;
    }



    public ProcessResult(ResponseError responseError, Exception exception) {
        // responseError must be non-null; its text is copied into both errorMessage and message,
        // so either getter returns it.
        this.processResultType = responseError.getProcessResultType();
        this.errorMessage = responseError.getErrorMessage();
        this.message = responseError.getErrorMessage();
    }

    public ProcessResult(String receivedState, Exception exception) {

    }


    public boolean isErrorPaymentState() {
        return errorPaymentState;
    }

    public void setErrorPaymentState(boolean errorPaymentState) {
        this.errorPaymentState = errorPaymentState;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


}
