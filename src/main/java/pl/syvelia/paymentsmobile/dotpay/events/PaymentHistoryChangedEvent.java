/*
 * Marker event with no fields beyond the inherited status.
 */
package pl.syvelia.paymentsmobile.dotpay.events;

public class PaymentHistoryChangedEvent extends ResultEvent {
}
