package pl.evtario.urbancard.view

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView

/**
 * Draws the rule drawable at its own height under every row but the last.
 */
class RuleItemDecorator(private val rule: Drawable) : RecyclerView.ItemDecoration() {
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val top = child.bottom + child.translationY.toInt()
            rule.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + rule.intrinsicHeight.coerceAtLeast(1))
            rule.draw(c)
        }
    }
}
