/*
 * Binds the shared response envelope to the historical-products page payload.
 */
package pl.evtario.urbancard.api.products

import pl.evtario.urbancard.api.BaseResponse

class GetHistoricalProductsResponse : BaseResponse<GetHistoricalProductsData>()
