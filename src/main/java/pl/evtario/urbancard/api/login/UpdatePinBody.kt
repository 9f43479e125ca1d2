/*
 * Pairs credentials with a pin, both serialized under their Kotlin names.
 */
package pl.evtario.urbancard.api.login

data class UpdatePinBody(val credentials: String,
                         val pin: String)
