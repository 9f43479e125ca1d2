package pl.syvelia.paymentsmobile.dotpay.model;

/**
 * What the Masterpass wallet is used for.
 */
public enum MasterpassActionType {
    PAYMENT, CHECKOUT
}
