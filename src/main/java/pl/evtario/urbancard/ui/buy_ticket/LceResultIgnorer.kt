/*
 * Consumer that ignores every Lce<Boolean> it receives, whatever its state.
 */
package pl.evtario.urbancard.ui.buy_ticket

import io.reactivex.functions.Consumer
import pl.evtario.urbancard.model.Lce

object LceResultIgnorer : Consumer<Lce<Boolean>> {
    override fun accept(it: Lce<Boolean>) {}
}
