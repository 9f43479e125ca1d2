/*
 * Stages and failure kinds of a payment, carried by PaymentStatusData.
 */
package pl.evtario.urbancard.ui.wallet

enum class PaymentStatus {
    STARTED,
    ERROR,
    FINISHED,
    NONE,
    CONFIRMING,
    MASTERPASS_ERROR
}
