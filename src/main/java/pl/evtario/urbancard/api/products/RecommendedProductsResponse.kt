/*
 * Binds the recommended-products payload type to the shared BaseResponse wrapper.
 */
package pl.evtario.urbancard.api.products

import pl.evtario.urbancard.api.BaseResponse

class RecommendedProductsResponse : BaseResponse<RecommendedProductsData>()
