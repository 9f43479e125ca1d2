/*
 * Exception for a confirmation timeout that keeps the raw text in errorMessage.
 */
package pl.evtario.urbancard.model

class ConfirmationTimeoutException(val errorMessage: String) : Exception("Confirmation Timeout: $errorMessage")
