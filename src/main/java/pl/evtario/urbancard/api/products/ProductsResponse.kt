/*
 * Binds the generic BaseResponse payload to ProductsData, the ticket list.
 */
package pl.evtario.urbancard.api.products

import pl.evtario.urbancard.api.BaseResponse

class ProductsResponse : BaseResponse<ProductsData>()
