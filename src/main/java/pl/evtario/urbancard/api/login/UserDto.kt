/*
 * Holds a user's id, name, contact details, verification flags and active flag; no field is
 * nullable.
 */
package pl.evtario.urbancard.api.login

data class UserDto(
    val id: Int,
    val firstName: String,
    val lastName: String,
    val phone: String,
    val email: String,
    val smsVerified: Boolean,
    val emailVerified: Boolean,
    val active: Boolean
)
