/*
 * Marker event with no fields beyond the inherited status.
 */
package pl.syvelia.paymentsmobile.dotpay.events;

public class WebResultEvent extends ResultEvent {
}
