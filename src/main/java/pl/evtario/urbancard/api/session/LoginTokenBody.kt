/*
 * Request body for the login_token call, serialized by Jackson; operator and city fall back to
 * fixed codes when the caller omits them.
 */
package pl.evtario.urbancard.api.session

import com.fasterxml.jackson.annotation.JsonProperty

data class LoginTokenBody(
        @JsonProperty("token") val token: String?,
        @JsonProperty("session_id") val sessionId: String?,
        @JsonProperty("operator_id") val operatorId: String = "2",
        @JsonProperty("city_code") val cityCode: String = "WAW"
)
