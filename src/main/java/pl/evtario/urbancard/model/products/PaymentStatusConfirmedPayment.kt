/*
 * Carries no message or fields, so only its type identifies it when caught.
 */
package pl.evtario.urbancard.model.products

class PaymentStatusConfirmedPayment : Throwable()
