package pl.syvelia.paymentsmobile.dotpay.events;

/**
 * Progress of a background job: name (or error message) and a status code.
 */
public class SyncEvent extends ResultEvent {

    private final String name;

    public SyncEvent(String name, int status) {
        this.name = name;
        this.status = status;
    }

    public String getName() {
        return name;
    }
}
