/*
 * Binds the generic BaseResponse payload to ProductInspectionData for inspection replies.
 */
package pl.evtario.urbancard.api.products

import pl.evtario.urbancard.api.BaseResponse

class ProductInspectionResponse : BaseResponse<ProductInspectionData>()
