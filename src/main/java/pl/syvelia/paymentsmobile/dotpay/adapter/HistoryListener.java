package pl.syvelia.paymentsmobile.dotpay.adapter;

import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;

/**
 * Class that describe callbacks for events that regards actions on payment history.
 */
public class HistoryListener {
    /**
     * Default no-op actions; subclasses override the ones they handle.
     */
    public void showPreview(PaymentResult entry) {
    }

    public void showDialog(PaymentResult entry) {
    }
}
