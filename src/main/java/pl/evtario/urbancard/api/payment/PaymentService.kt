/*
 * Declares Retrofit POST endpoints for payment transactions. Each one serializes its body into the
 * request and emits the decoded reply through a Flowable. The companion holds shared product and
 * payment-method constants.
 */
package pl.evtario.urbancard.api.payment

import io.reactivex.Flowable
import pl.evtario.urbancard.api.login.EmptyResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface PaymentService {

    /**
     * Only endpoint here whose reply carries data; the other three return EmptyResponse.
     */
    @POST("init_transaction")
    fun initTransaction(@Body body: InitTransactionBody): Flowable<InitTransactionResponse>

    @POST("cancel_transaction")
    fun cancelTransaction(@Body body: CancelTransactionBody): Flowable<EmptyResponse>

    @POST("confirm_payment")
    fun confirmPayment(@Body body: ConfirmPaymentBody): Flowable<EmptyResponse>

    @POST("confirm_transaction")
    fun confirmTransaction(@Body body: ConfirmTransactionBody): Flowable<EmptyResponse>

    companion object {

        val PRODUCT_ID_WALLET = 1
        val PAYMENT_METHOD_DOTPAY = "DOTPAY"
        val PAYMENT_METHOD_WALLET = "WALLET"
    }
}
