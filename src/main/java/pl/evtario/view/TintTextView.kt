/*
 * Makes a text view whose compound drawables are tinted with its text colour. At construction each
 * drawable is wrapped, mutated and tinted with the text colour list, then kept in an array. Both
 * setTextColor overrides re-apply the current colour list to those kept drawables.
 */
package pl.evtario.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

open class TintTextView : AppCompatTextView {

    /**
     * Holds the wrapped drawables in left, top, right, bottom order; null until init runs, with
     * null entries where no drawable was set.
     */
    private var mutatedDrawables : Array<Drawable?>? = null

    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * Passes the platform text view style as the default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, android.R.attr.textViewStyle) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    // Wraps each compound drawable so it is tinted with the text colours.
    private fun init() {
        val drawables = compoundDrawables
        val len = drawables.size
        for (i in 0 until len) {
            val d = drawables[i]
            if (d != null) {
                val newDrawable = DrawableCompat.wrap(d)
                // mutate gives this view its own drawable state, so tinting does not change other
                // users of the same drawable.
                DrawableCompat.setTintList(newDrawable.mutate(), textColors)
                drawables[i] = newDrawable
            }
        }
        mutatedDrawables = drawables

        // Installs the wrapped drawables in place of the originals, which were never tinted.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
    }

    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        // Reads textColors after super has stored the new colour, so the tint matches it.
        mutatedDrawables?.map { draw -> draw?.let { DrawableCompat.setTintList(it, textColors) } }
    }

    override fun setTextColor(colors : ColorStateList?) {
        super.setTextColor(colors)
        mutatedDrawables?.map { draw -> draw?.let { DrawableCompat.setTintList(it, textColors) } }
    }
}
