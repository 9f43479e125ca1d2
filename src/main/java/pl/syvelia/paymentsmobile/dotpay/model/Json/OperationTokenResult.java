package pl.syvelia.paymentsmobile.dotpay.model.Json;

/**
 * The operation the gateway created for a payment's control value.
 */
public class OperationTokenResult {

    private String token;
    private String number;
    private String creation_datetime;

    public String getToken() {
        return token;
    }

    public String getNumber() {
        return number;
    }

    public String getCreation_datetime() {
        return creation_datetime;
    }
}
