/*
 * Payload whose wallet record may be absent, so callers must handle null.
 */
package pl.evtario.urbancard.api.login

data class WalletInfoResponseData(
    val wallet: WalletInfoData?
)
