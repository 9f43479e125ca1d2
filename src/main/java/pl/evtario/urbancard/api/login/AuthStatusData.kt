/*
 * Carries the auth_status flag returned when a PIN is verified.
 */
package pl.evtario.urbancard.api.login

import com.fasterxml.jackson.annotation.JsonProperty

data class AuthStatusData(
        @JsonProperty("auth_status")
        val authStatus: Boolean)
