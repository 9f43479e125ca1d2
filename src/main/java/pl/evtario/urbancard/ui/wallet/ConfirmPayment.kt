package pl.evtario.urbancard.ui.wallet

/**
 * This class transport informaction that user confired payment or not
 */
data class ConfirmPayment(var transactionId: String = "",
                          val pinConfirmed: Boolean = false)
