/*
 * A FrameLayout that starts GONE, holding one centred vertical column of spinner, message and
 * retry button. show, showEmpty and showError all go through state, which picks the visible
 * children and then shows the layout. hide only hides the layout itself and leaves the children as
 * they were.
 */
package pl.evtario.urbancard.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import pl.evtario.urbancard.R

/**
 * Overlay over a screen or a part of it: a spinner while loading, a text for an empty result, or
 * an error text with a retry button. Hidden, it lets touches through.
 */
class LoadingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val progress = ProgressBar(context)
    private val message = TextView(context).apply { gravity = Gravity.CENTER }
    private val retry = Button(context).apply { setText(R.string.retry) }

    init {
        // Being clickable makes the visible overlay consume touches, so views beneath it get none.
        isClickable = true
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(progress)
            addView(message)
            addView(retry)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        visibility = View.GONE
    }

    fun show() = state(true, null, false)

    fun hide() {
        visibility = View.GONE
    }

    fun showEmpty(text: String) = state(false, text, false)

    fun showError(retry: () -> Unit) {
        // The listener is replaced on each call, so only the latest retry lambda runs, and it
        // stays attached after hide.
        this.retry.setOnClickListener { retry() }
        state(false, context.getString(R.string.error_unknown), true)
    }

    private fun state(loading: Boolean, text: String?, error: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        message.visibility = if (text != null) View.VISIBLE else View.GONE
        // Passing null clears any old text as well as hiding the message.
        message.text = text
        retry.visibility = if (error) View.VISIBLE else View.GONE
        visibility = View.VISIBLE
    }
}
