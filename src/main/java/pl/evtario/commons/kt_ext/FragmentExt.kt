/*
 * Swaps the fragment in the main container with slide animations and records the swap on the back
 * stack, optionally popping the current entry first.
 */
package pl.evtario.commons.kt_ext

import android.support.v4.app.Fragment

import pl.mpsa.mintmobile.R

fun Fragment.replaceMainFragment(fragment: Fragment, popBackStack: Boolean = false) {
    if (popBackStack) {
        fragmentManager?.popBackStack()
    }
    // If fragmentManager is null, the whole safe-call chain is skipped and nothing happens.
    fragmentManager
            ?.beginTransaction()
            ?.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right)
            ?.replace(R.id.fragment_container, fragment)
            ?.addToBackStack(null)
            ?.commit()
}
