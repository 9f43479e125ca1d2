/*
 * Consumer that drops every Throwable it receives, doing nothing.
 */
package pl.evtario.urbancard.ui.buy_ticket

import io.reactivex.functions.Consumer

object StopErrorIgnorer : Consumer<Throwable> {
    override fun accept(it: Throwable) {}
}
