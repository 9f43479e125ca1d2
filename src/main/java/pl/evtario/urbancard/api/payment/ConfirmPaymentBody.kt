/*
 * Request body with a required transaction identifier and auth parameter, both written with
 * snake_case keys.
 */
package pl.evtario.urbancard.api.payment

import com.fasterxml.jackson.annotation.JsonProperty

data class ConfirmPaymentBody(
    @JsonProperty("transaction_id")
    val transactionId: String,
    @JsonProperty("auth_param")
    val authParam: String
)
