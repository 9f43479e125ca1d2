/*
 * Like UpdateUserInfoAction, it calls updateUserInfo() on the given view model.
 */
package pl.evtario.urbancard.ui.buy_ticket

import pl.evtario.urbancard.ui.wallet.PaymentViewModel

class UpdateUserInfoAlternateAction(val model: PaymentViewModel) : ()-> Unit {
    override fun invoke() {
        model.updateUserInfo()
    }
}
