/*
 * Login result whose token is nullable, so callers must handle its absence.
 */
package pl.evtario.urbancard.api.login

data class LoginData(val token: String?)
