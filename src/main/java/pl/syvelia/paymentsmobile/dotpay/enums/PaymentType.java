/*
 * Enum constants that name the channel groups, with no data of their own.
 */
package pl.syvelia.paymentsmobile.dotpay.enums;

/**
 * Channel groups.
 */
public enum PaymentType {
    CreditCards, FastTransfers, Transfers, MobileTransfers, PursesAndVouchers, Installment, Cash
}
