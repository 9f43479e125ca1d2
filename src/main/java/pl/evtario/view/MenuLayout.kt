package pl.evtario.view

import android.content.Context
import android.support.annotation.IdRes
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A menu (the bottom bar or the drawer's list): select(id) marks the entry with that id as
 * selected and clears the others; 0 selects none.
 */
class MenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    fun select(@IdRes id: Int) = select(this, id)

    private fun select(group: ViewGroup, id: Int) {
        for (i in 0 until group.childCount) {
            val child: View = group.getChildAt(i)
            child.isSelected = id != 0 && child.id == id
            if (child is ViewGroup) select(child, id)
        }
    }
}
