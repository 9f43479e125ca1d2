/*
 * Holds one string, which Jackson writes under the JSON key auth_param.
 */
package pl.evtario.urbancard.api.login

import com.fasterxml.jackson.annotation.JsonProperty

data class VerifyPinBody(
    @JsonProperty("auth_param")
    val authParam: String
)
