/*
 * Carries the user-facing message of a failed profile check.
 */
package pl.evtario.urbancard.ui.settings

class ValidationException(val text: String) : Throwable()
