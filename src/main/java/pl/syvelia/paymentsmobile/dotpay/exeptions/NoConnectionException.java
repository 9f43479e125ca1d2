package pl.syvelia.paymentsmobile.dotpay.exeptions;

/**
 * No network: the request was not sent. The url is unset when none is known.
 */
public class NoConnectionException extends Exception {

    private String url;

    public NoConnectionException(String message) {
        super(message);
    }

    public String getUrl() {
        return url;
    }
}
