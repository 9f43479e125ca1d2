/*
 * Pairs current and new credentials; Jackson maps credentialsNew to the JSON key credentials_new.
 */
package pl.evtario.urbancard.api.login

import com.fasterxml.jackson.annotation.JsonProperty

data class UpdatePasswordBody(val credentials: String,
                              @JsonProperty("credentials_new") val credentialsNew: String)
