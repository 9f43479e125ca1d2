/*
 * Typed response that fixes BaseResponse's generic payload to InitTransactionData.
 */
package pl.evtario.urbancard.api.payment

import pl.evtario.urbancard.api.BaseResponse

class InitTransactionResponse : BaseResponse<InitTransactionData>()
