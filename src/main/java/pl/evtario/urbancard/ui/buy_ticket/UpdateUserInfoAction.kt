/*
 * Wraps the view model's updateUserInfo() call as a no-argument function value.
 */
package pl.evtario.urbancard.ui.buy_ticket

import pl.evtario.urbancard.ui.wallet.PaymentViewModel

class UpdateUserInfoAction(val model: PaymentViewModel) : ()-> Unit {
    override fun invoke() {
        model.updateUserInfo()
    }
}
