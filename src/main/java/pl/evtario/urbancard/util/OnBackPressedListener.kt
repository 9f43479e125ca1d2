package pl.evtario.urbancard.util

/**
 * A fragment in the activity's container that handles Back itself; true when it consumed the press.
 */
interface OnBackPressedListener {
    fun onBackPressed(): Boolean
}
