/*
 * Immutable pair of a payment result and a ProcessResult, read back unchanged through the getters.
 * The status field is inherited from ResultEvent and left at zero.
 */
package pl.syvelia.paymentsmobile.dotpay.events;

import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.ProcessResult;

/**
 * End of a payment: its result (may be null) and the outcome.
 */
public class PaymentEndedEventArgs extends ResultEvent {

    private final PaymentResult paymentResult;
    private final ProcessResult errorResult;

    public PaymentEndedEventArgs(PaymentResult paymentResult, ProcessResult errorResult) {
        this.paymentResult = paymentResult;
        this.errorResult = errorResult;
    }

    public PaymentResult getPaymentResult() {
        return paymentResult;
    }

    public ProcessResult getErrorResult() {
        return errorResult;
    }
}
