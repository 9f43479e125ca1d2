package pl.evtario.urbancard.ui.wallet

/**
 * Enum allows to control payment process easy
 */
enum class Action {
    /**
     * Only two values, so any check on this decides between showing an error and doing nothing.
     */
    SHOW_ERROR, NONE
}
