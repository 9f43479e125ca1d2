/*
 * Declares the Retrofit endpoints for products: the catalogue, inspection, active and historical
 * products, and recommendations. Each method posts its body to a path relative to the client's
 * base URL. The reply is decoded into a typed Flowable.
 */
package pl.evtario.urbancard.api.products

import io.reactivex.Flowable
import pl.evtario.urbancard.api.login.EmptyBody
import pl.evtario.urbancard.api.login.EmptyResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ProductsService {

    companion object {
        val TICKET_TYPE = "TICKET"
        /**
         * Declared as a plain val, not const, so Java reaches it through the companion's getter.
         */
        val PAGE_SIZE = 20
    }

    @POST("get_products")
    fun getProducts(
            @Body getProductsBody: GetProductsBody
    ): Flowable<ProductsResponse>

    @POST("product_inspection")
    fun productInspection(
            @Body body: ProductInspectionBody
    ): Flowable<ProductInspectionResponse>

    /**
     * The call takes no input, so the body defaults to an empty one for Kotlin callers, while Java
     * callers must pass it.
     */
    @POST("get_active_products")
    fun getActiveProducts(
            @Body body: EmptyBody = EmptyBody()
    ): Flowable<GetActiveProductsResponse>

    @POST("get_historical_products_page")
    fun getHistoricalProducts(
            @Body body: GetHistoricalProdsBody = GetHistoricalProdsBody()
    ): Flowable<GetHistoricalProductsResponse>

    @POST("get_historical_product_details")
    fun getHistoricalProductDetails(
            @Body body: GetHistoricalProductsDetailsBody
    ): Flowable<GetHistoricalProductDetailResponse>

    @POST("get_recommended_products")
    fun getRecommendedProducts(@Body emptyBody: EmptyBody = EmptyBody()): Flowable<RecommendedProductsResponse>

    @POST("add_user_rcm_product")
    fun addRecommendedProduct(@Body body: UserRecommendedProductBody): Flowable<EmptyResponse>

    @POST("del_recommended_product")
    fun delRecommendedProduct(@Body body: UserRecommendedProductBody): Flowable<EmptyResponse>
}
