/*
 * Typed response that fixes BaseResponse's generic payload to WalletInfoResponseData.
 */
package pl.evtario.urbancard.api.login

import pl.evtario.urbancard.api.BaseResponse

class WalletInfoResponse : BaseResponse<WalletInfoResponseData>()
