/*
 * Binds the shared response envelope to the active-products payload.
 */
package pl.evtario.urbancard.api.products

import pl.evtario.urbancard.api.BaseResponse

class GetActiveProductsResponse : BaseResponse<GetActiveProductsData>()
