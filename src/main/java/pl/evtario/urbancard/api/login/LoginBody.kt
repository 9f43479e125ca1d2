/*
 * Login request pairing a phone number with a credentials string.
 */
package pl.evtario.urbancard.api.login

data class LoginBody(
        val phone: String,
        val credentials: String)
