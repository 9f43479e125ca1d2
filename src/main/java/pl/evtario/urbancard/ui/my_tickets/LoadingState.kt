/*
 * The states the loading row can show: in progress or failed.
 */
package pl.evtario.urbancard.ui.my_tickets

enum class LoadingState {
    LOADING,
    ERROR
}
