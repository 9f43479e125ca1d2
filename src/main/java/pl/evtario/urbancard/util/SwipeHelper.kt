/*
 * Connects per-row lambdas to ItemTouchHelper. setup attaches this callback to a RecyclerView,
 * getSwipeDirs lets each position narrow the allowed directions, onChildDraw paints the strip
 * under the moving row on every frame, and onSwiped dispatches by direction. Every lambda receives
 * the adapter position, and negative positions are skipped.
 */
package pl.evtario.urbancard.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.support.v7.widget.helper.ItemTouchHelper.LEFT
import android.support.v7.widget.helper.ItemTouchHelper.RIGHT
import android.view.View

/**
 * Swipe actions on list rows: the row's colour and the given (measured) view are drawn in the
 * uncovered part while a row is swiped; a finished swipe calls the action with the row's position.
 */
class SwipeHelper(
        val context: Context,
        val leftView: (Int) -> View,
        val rightView: (Int) -> View,
        val leftColor: (Int) -> Int,
        val rightColor: (Int) -> Int,
        val onLeftSwipe: (Int) -> Unit,
        val onRightSwipe: (Int) -> Unit,
        val swipeDirs: (Int) -> Int = { LEFT or RIGHT }
) : ItemTouchHelper.SimpleCallback(0, LEFT or RIGHT) {

    private val paint = Paint()

    fun setup(recyclerView: RecyclerView) = ItemTouchHelper(this).attachToRecyclerView(recyclerView)

    // The constructor's LEFT or RIGHT is only a default that this per-position lambda overrides;
    // for example, returning 0 makes that row unswipeable.
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) = swipeDirs(viewHolder.adapterPosition)

    // Drag flags are 0, so a move is never accepted.
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val pos = viewHolder.adapterPosition
        // adapterPosition is NO_POSITION (-1) while the row is being removed or the adapter is
        // changing, and then no action fires.
        if (pos < 0) return
        // Any direction other than LEFT, in practice RIGHT, goes to onRightSwipe.
        if (direction == LEFT) onLeftSwipe(pos) else onRightSwipe(pos)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val pos = viewHolder.adapterPosition
        val item = viewHolder.itemView
        // Nothing extra is drawn at rest (dX of 0) or without a position, but the base call below
        // still runs.
        if (pos >= 0 && dX != 0f) {
            val left = dX < 0
            paint.color = if (left) leftColor(pos) else rightColor(pos)
            // A left swipe has a negative dX. With right edge 1080 and dX of -200, the strip is
            // 880 to 1080; a right swipe with left edge 0 and dX of 200 gives 0 to 200.
            val l = if (left) item.right + dX else item.left.toFloat()
            val r = if (left) item.right.toFloat() else item.left + dX
            // save and restore bracket the clip and translate, so drawing after this block is
            // neither clipped nor shifted.
            c.save()
            c.clipRect(l, item.top.toFloat(), r, item.bottom.toFloat())
            c.drawRect(l, item.top.toFloat(), r, item.bottom.toFloat(), paint)
            val view = if (left) leftView(pos) else rightView(pos)
            // The view sits flush against the uncovered edge and is centred vertically: a 96 by 48
            // px view in a 120 px row at right 1080 lands at x 984, top + 36. Only its width and
            // height are read, so it must already be measured and laid out.
            c.translate(if (left) item.right - view.width.toFloat() else item.left.toFloat(), item.top + (item.height - view.height) / 2f)
            view.draw(c)
            c.restore()
        }
        // The base implementation applies the dX/dY translation to the row.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
