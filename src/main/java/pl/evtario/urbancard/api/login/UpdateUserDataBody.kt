/*
 * Carries credentials plus names and email; Jackson maps the two name fields to the snake_case
 * keys.
 */
package pl.evtario.urbancard.api.login

import com.fasterxml.jackson.annotation.JsonProperty

data class UpdateUserDataBody(val credentials: String,
                              @JsonProperty("first_name") val firstName: String,
                              @JsonProperty("last_name") val lastName: String,
                              val email: String
)
