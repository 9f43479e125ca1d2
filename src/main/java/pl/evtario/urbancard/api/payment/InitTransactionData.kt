/*
 * Reply data for a started transaction: its id, whether 3DS or a PIN is needed, two timeouts, a
 * message and integer ids.
 */
package pl.evtario.urbancard.api.payment

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field is nullable, so callers must null-check each value before they use it.
 */
data class InitTransactionData(
    @JsonProperty("transaction_id")
    val transactionId: String?,
    @JsonProperty("is_3DS")
    val is3DS: Boolean?,
    @JsonProperty("is_pin_required")
    val isPinRequired: Boolean?,
    @JsonProperty("confirmation_timeout")
    val confirmationTimeout: Int?,
    val message: String?,
    val dotpayIDs: List<Int>?,
    @JsonProperty("complete_transaction_timeout")
    val completeTransactionTimeout: Int?
)
