/*
 * Six constants; their ordinals follow declaration order, with PAYMENT_FRAGMENT at 0.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

/**
 * Screen shown by PaymentActivity.
 */
public enum Step {
    PAYMENT_FRAGMENT, WEB_REDIRECTION_FRAGMENT, TRANSFER_FRAGMENT, TRANSFER_PARENT_FRAGMENT,
    TRANSFER_BANK_WEB_VIEW_FRAGMENT, PAYMENT_RESULT_ACTIVITY
}
