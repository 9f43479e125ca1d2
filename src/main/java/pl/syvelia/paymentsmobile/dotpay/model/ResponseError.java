/*
 * Collects what went wrong in a request: an error text, a ProcessResultType and an Exception,
 * which ProcessResult later copies from. setErrorMessage tries to read its argument as a JSON
 * error body. When that works, it keeps the body's detail and sets the type to
 * AUTHENTICATION_ERROR.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

import com.google.gson.Gson;

import pl.syvelia.paymentsmobile.dotpay.enums.ProcessResultType;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentOperationException;
import pl.syvelia.paymentsmobile.dotpay.utils.L;

public class ResponseError {

    private String errorMessage;

    private ProcessResultType processResultType;
    private Exception exception;

    private PaymentOperationException paymentOperationException;


    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * The argument is expected to be a JSON error body, and only its detail text is kept as
     * errorMessage; any other body is kept as given.
     */
    public void setErrorMessage(String errorMessage) {
        try {
            // With a null argument Gson returns null, so getDetail throws and the catch stores
            // null. A body that parses but has no detail still leaves errorMessage null and sets
            // the type.
            paymentOperationException = new Gson().fromJson(errorMessage, PaymentOperationException.class);
            this.errorMessage = paymentOperationException.getDetail();
            // Overwrites any type set earlier, so setProcessResultType must be called after
            // setErrorMessage for a caller's own type to stay.
            processResultType = ProcessResultType.AUTHENTICATION_ERROR;
        } catch (Exception e) {
            // On failure the type is left as it was and the raw text is kept.
            L.e("ResponseError.setErrorMessage() " + e.toString());
            this.errorMessage = errorMessage;
        }
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public ProcessResultType getProcessResultType() {
        return processResultType;
    }

    public void setProcessResultType(ProcessResultType processResultType) {
        this.processResultType = processResultType;
    }
}
