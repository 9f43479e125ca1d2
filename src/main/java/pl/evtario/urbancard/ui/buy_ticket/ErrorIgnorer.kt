/*
 * Consumer that drops every Throwable it receives, doing nothing.
 */
package pl.evtario.urbancard.ui.buy_ticket

import io.reactivex.functions.Consumer

object ErrorIgnorer : Consumer<Throwable> {
    override fun accept(it: Throwable) {}
}
