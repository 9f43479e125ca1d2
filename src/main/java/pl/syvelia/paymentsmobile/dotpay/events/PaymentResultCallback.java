/*
 * Callback that receives a PaymentResult on success only.
 */
package pl.syvelia.paymentsmobile.dotpay.events;

import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;

public interface PaymentResultCallback {

    void onPaymentSuccess(PaymentResult paymentResult);
}
