/*
 * Registration request; JsonProperty maps the camel-case names to snake_case keys, while phone,
 * email, credentials and pin keep their own names.
 */
package pl.evtario.urbancard.api.login

import com.fasterxml.jackson.annotation.JsonProperty

data class RegisterBody(
    val phone: String,
    @JsonProperty("first_name") val firstName: String,
    @JsonProperty("last_name") val lastName: String,
    val email: String,
    val credentials: String,
    val pin: String,
    @JsonProperty("agreed_terms") val agreedTerms: Boolean,
    @JsonProperty("agreed_period") val agreedPeriod: Boolean
)
