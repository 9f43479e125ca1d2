/*
 * Password reset request carrying only the account's phone number.
 */
package pl.evtario.urbancard.api.login

data class ResetPasswordBody(val phone: String)
