/*
 * Enum constants naming the operation types, with no fields or behaviour.
 */
package pl.syvelia.paymentsmobile.dotpay.enums;

/**
 * Operation types.
 */
public enum TransactionType {
    REFUND, INTERNAL_PAYMENT, COMPLAINT, WARRANTY, PAYMENT, PAYMENT_MULTIMERCHANT_PARENT
}
