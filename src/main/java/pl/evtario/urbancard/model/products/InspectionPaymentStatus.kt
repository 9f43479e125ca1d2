/*
 * Defines four inspection payment status constants, one of them NONE, without data.
 */
package pl.evtario.urbancard.model.products

enum class InspectionPaymentStatus {
    TS_CONFIRMED, TS_CONFIRMED_PAYMENT, TS_FAILED, NONE
}
