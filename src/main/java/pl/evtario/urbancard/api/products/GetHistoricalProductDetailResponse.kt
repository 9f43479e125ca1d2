/*
 * Response envelope carrying ProductHistoryData for one historical product.
 */
package pl.evtario.urbancard.api.products

import pl.evtario.urbancard.api.BaseResponse

class GetHistoricalProductDetailResponse : BaseResponse<ProductHistoryData>()
