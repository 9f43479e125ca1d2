package pl.syvelia.paymentsmobile.dotpay.model;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of the gateway's REST answers: {"error_code": ..., "detail": ...}.
 */
public class APIError {

    @SerializedName("error_code")
    private String errorCode;
    private String detail;

    public APIError() {
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getDetail() {
        return detail;
    }
}
