/*
 * Pairs nullable session and wallet info; sessionInfo uses the snake_case key session_info.
 */
package pl.evtario.urbancard.api.login

import com.fasterxml.jackson.annotation.JsonProperty

data class UserData(
    @JsonProperty("session_info") val sessionInfo: SessionInfoData?,
    val walletInfo: WalletInfoData?
)
