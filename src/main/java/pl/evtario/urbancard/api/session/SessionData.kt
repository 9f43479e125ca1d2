/*
 * Payload of the session_start reply; the session id may be null.
 */
package pl.evtario.urbancard.api.session

import com.fasterxml.jackson.annotation.JsonProperty

data class SessionData(@JsonProperty("session_id") val sessionId: String?)
