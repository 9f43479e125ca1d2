/*
 * Error text for showError's dialog, with optional retry and dismiss callbacks.
 */
package pl.evtario.urbancard.base

data class ErrorMessage(val text: String, val retry: (() -> Unit)? = null, val dismiss: (() -> Unit?)? = null)
