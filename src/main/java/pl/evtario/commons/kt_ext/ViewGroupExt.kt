/*
 * Lists a ViewGroup's direct children in index order; the list is empty when there are none.
 */
package pl.evtario.commons.kt_ext

import android.view.View
import android.view.ViewGroup

val ViewGroup.views: List<View>
    get() = (0..childCount - 1).map { getChildAt(it) }
