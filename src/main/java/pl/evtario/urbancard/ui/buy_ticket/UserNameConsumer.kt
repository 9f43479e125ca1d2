/*
 * Writes the user's first and last name, separated by a space, into the value TextView inside the
 * given layout.
 */
package pl.evtario.urbancard.ui.buy_ticket

import android.support.constraint.ConstraintLayout
import android.widget.TextView
import io.reactivex.functions.Consumer
import pl.evtario.urbancard.R
import pl.evtario.urbancard.api.login.UserData
import pl.evtario.urbancard.model.Lce

class UserNameConsumer(val layout: ConstraintLayout) : Consumer<Lce<UserData>> {
    override fun accept(it: Lce<UserData>) {
        // Without session info the text is left unchanged, so loading and error states keep what
        // was shown.
        if (it.data?.sessionInfo != null) {
            layout.findViewById<TextView>(R.id.value)
                    .text = String.format("%s %s", it.data!!.sessionInfo!!.userDto.firstName,
                    it.data!!.sessionInfo!!.userDto.lastName)
        }
    }
}
