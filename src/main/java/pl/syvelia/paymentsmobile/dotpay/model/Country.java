package pl.syvelia.paymentsmobile.dotpay.model;

/**
 * An element of the merchant's country list; no member is read.
 */
public class Country {
}
