/*
 * Wraps each payment service call in a Flowable that emits a result only when the response status
 * is OK, and otherwise fails with an exception built from the response. Both init methods build an
 * InitTransactionBody and unwrap its answers. The cancel and confirm methods turn a successful
 * response into true. Every chain ends with ioMain, and the service is field-injected, so it must
 * be set before any method runs.
 */
package pl.evtario.urbancard.model.payment

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

import io.reactivex.Flowable

import pl.evtario.commons.kt_ext.ioMain
import pl.evtario.urbancard.api.ErrorType
import pl.evtario.urbancard.api.Status
import pl.evtario.urbancard.api.payment.CancelTransactionBody
import pl.evtario.urbancard.api.payment.ConfirmPaymentBody
import pl.evtario.urbancard.api.payment.ConfirmTransactionBody
import pl.evtario.urbancard.api.payment.InitTransactionBody
import pl.evtario.urbancard.api.payment.InitTransactionData
import pl.evtario.urbancard.api.payment.PaymentService
import pl.evtario.urbancard.api.payment.ProductType
import pl.evtario.urbancard.model.ApiException
import pl.evtario.urbancard.model.ConfirmationTimeoutException

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PaymentRepository @Inject constructor() {
    /**
     * Lateinit, so calling any method before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var paymentService: PaymentService

    /**
     * Wallet top-up: the same amount is sent as both amount and total cost, with product type,
     * product id and payment method fixed.
     */
    fun initTransactionAddBalance(amount: Int): Flowable<InitTransactionData> {
        return paymentService.initTransaction(
            InitTransactionBody(
                ProductType.WALLET, PaymentService.PRODUCT_ID_WALLET,
                amount, amount, PaymentService.PAYMENT_METHOD_DOTPAY
            )
        )
            .map {
                if (it.responseStatus == Status.OK) {
                    // An OK response without answers fails the stream instead of emitting null.
                    return@map (it.answers ?: throw RuntimeException("no answer in response"))
                } else if (it.responseStatus == Status.ERROR) {
                    // On ERROR, only a non-empty message in answers becomes
                    // ConfirmationTimeoutException; a null or empty message, or any status other
                    // than OK or ERROR, falls through to ApiException.
                    it.answers?.let {
                        if (it.message != null && it.message.isNotEmpty()) {
                            throw ConfirmationTimeoutException(it.message)
                        }
                    }
                }
                // A missing errorType is reported as UNKNOWN.
                throw ApiException(
                    it.errorType ?: ErrorType.UNKNOWN
                )
            }
            .ioMain()
    }

    /**
     * Same response mapping as initTransactionAddBalance, but the caller picks the product,
     * payment method, separate amount and total cost, and extra parameters for the body.
     */
    fun initTransactionTicket(
        productId: Int,
        paymentMethod: String,
        amount: Int,
        totalCost: Int,
        parameters: Map<String, String>
    ): Flowable<InitTransactionData> {
        return paymentService.initTransaction(
            InitTransactionBody(
                ProductType.TICKET, productId,
                amount, totalCost, paymentMethod, parameters
            )
        )
            .map {
                if (it.responseStatus == Status.OK) {
                    return@map (it.answers ?: throw RuntimeException("no answer in response"))
                } else if (it.responseStatus == Status.ERROR) {
                    it.answers?.let {
                        if (it.message != null && it.message.isNotEmpty()) {
                            throw ConfirmationTimeoutException(it.message)
                        }
                    }
                }
                throw ApiException(
                    it.errorType ?: ErrorType.UNKNOWN
                )
            }
            .ioMain()
    }

    fun cancelTransaction(transactionId: String): Flowable<Boolean> {
        return paymentService.cancelTransaction(CancelTransactionBody(transactionId))
            .map {
                // Any non-OK status errors the stream, so it never emits false.
                if (it.responseStatus != Status.OK) {
                    throw ApiException(
                        it.errorType ?: ErrorType.UNKNOWN
                    )
                }
                true
            }
            .ioMain()
    }

    /**
     * Without a pin, the body is sent with the default value.
     */
    fun confirmTransaction(transactionId: String, pin: String = ""): Flowable<Boolean> {
        return paymentService.confirmTransaction(ConfirmTransactionBody(transactionId, pin))
            .map {
                if (it.responseStatus != Status.OK) {
                    throw ApiException(
                        it.errorType ?: ErrorType.UNKNOWN
                    )
                }
                true
            }
            .ioMain()
    }

    fun confirmPayment(transactionId: String, authParam: String): Flowable<Boolean> {
        // Sends authParam with the transaction id and uses the same OK-or-ApiException mapping as
        // cancelTransaction.
        return paymentService.confirmPayment(ConfirmPaymentBody(transactionId, authParam))
            .map {
                if (it.responseStatus != Status.OK) {
                    throw ApiException(
                        it.errorType ?: ErrorType.UNKNOWN
                    )
                }
                true
            }
            .ioMain()
    }

    enum class PAYMENT_METHOD {
        WALLET,
        /**
         * Jackson falls back to DOTPAY for unknown values when
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled.
         */
        @JsonEnumDefaultValue
        DOTPAY
    }
}
