package pl.syvelia.paymentsmobile.dotpay.model.Json;

/**
 * An error JSON {"error_code": ..., "detail": ...} as read by Gson.
 */
public class PaymentOperationException {

    private String error_code;
    private String detail;

    public String getDetail() {
        return detail;
    }
}
