package pl.syvelia.paymentsmobile.dotpay.model.masterpass;

/**
 * Answer of the account creation; no member is read.
 */
public class Account {
}
