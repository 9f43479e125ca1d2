package pl.evtario.urbancard.ui.wallet

/**
 * This object controll how payment fragment will behave
 */
data class PaymentStatusData(
    val paymentStatus: PaymentStatus,
    val transactionId: String? = null,
    val message : String? = null
)
