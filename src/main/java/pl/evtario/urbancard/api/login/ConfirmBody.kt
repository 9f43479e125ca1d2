/*
 * Request body sending the phone confirmation code under confirm_code.
 */
package pl.evtario.urbancard.api.login

import com.fasterxml.jackson.annotation.JsonProperty

data class ConfirmBody(@JsonProperty("confirm_code") val confirmCode: String)
