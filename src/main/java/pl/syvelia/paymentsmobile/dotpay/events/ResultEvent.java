package pl.syvelia.paymentsmobile.dotpay.events;

/**
 * Base of the events the SDK posts on the default EventBus.
 */
public class ResultEvent {

    protected int status;

    public int getStatus() {
        return status;
    }
}
