package pl.syvelia.paymentsmobile.dotpay.model.masterpass;

/**
 * Answer of the one-time password start; no member is read.
 */
public class OTPInit {
}
