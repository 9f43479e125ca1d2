package pl.syvelia.paymentsmobile.dotpay.model.Json;

/**
 * Base of the results the gateway page reports.
 */
public class Result {
}
