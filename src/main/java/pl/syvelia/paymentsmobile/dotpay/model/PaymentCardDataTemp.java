package pl.syvelia.paymentsmobile.dotpay.model;

/**
 * Row type of CreditCardAdapter; no member is read.
 */
public class PaymentCardDataTemp {
}
