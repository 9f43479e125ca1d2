package pl.syvelia.paymentsmobile.dotpay.model;

import java.io.Serializable;

/**
 * An element of a channel's validation_fields; no member is read.
 */
public class Sender implements Serializable {
}
