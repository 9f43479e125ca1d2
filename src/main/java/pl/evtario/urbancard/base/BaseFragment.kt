/*
 * Base for the app's fragments: on attach it injects dependencies from the host BaseActivity's
 * component, it inflates the subclass's layoutResId, and once the view exists it watches the
 * activity content view's layout to report keyboard changes through onKeyboardOpen. showError
 * keeps one error dialog at a time and gathers the retry actions of the errors shown in it, so one
 * positive tap reruns them all. onPause and onDestroyView close the dialog, unhook the layout
 * listener and hide the keyboard. Subclasses must supply inject and layoutResId.
 */
package pl.evtario.urbancard.base

import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

import javax.inject.Inject

import pl.evtario.urbancard.R
import pl.evtario.urbancard.d2.ActivityComponent
import pl.evtario.urbancard.d2.ViewModelFactory

/**
 * BaseFragment implements functions that are shared between all fragments
 */
abstract class BaseFragment : Fragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Retry actions collected from errors shown since the dialog state was last reset; the
     * positive button runs every one of them, and dismissing the current dialog empties the list.
     */
    var retries: MutableList<() -> Unit?> = mutableListOf()
    /**
     * Error the open dialog is showing; showError builds no new dialog when an equal error
     * arrives, and data-class equality compares the text and the callback references.
     */
    var currentError: ErrorMessage? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var errorDialog: Dialog? = null
    /**
     * Throws NullPointerException when called while the fragment is not attached, instead of
     * returning null.
     */
    override fun getContext(): Context = super.getContext()!!

    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView")

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        inject(getComponent(activity))
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens here, so viewModelFactory and other injected fields are set before
        // onCreateView and the later callbacks use them.
        inject(getComponent(context))
    }

    /**
     * Variant of Activity.getComponent(). Fails if used fragment is not attached to BaseActivity
     */
    internal fun getComponent(context: Context): ActivityComponent {
        if (context !is BaseActivity) {
            throw IllegalArgumentException("This view should be attached to Activity extending BaseActivity. " +
                    "Please override getComponent() to provide different source of ActivityComponent to which this View " +
                    "should inject.")
        }
        return context.component
    }


    /**
     * Injects view to provided activity component
     */
    protected abstract fun inject(component: ActivityComponent)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(layoutResId, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setKeyboardVisibilityListener()
    }

    /**
     * Creates [BaseViewModel] which is shared across fragments in same Activity
     *
     * @return Instance of [BaseViewModel] scoped to containing Activity
     */
    private inline fun <reified T : BaseViewModel> createViewModelActivityScope(): T {
        return ViewModelProviders.of(activity!!, viewModelFactory).get(T::class.java)
    }

    /**
     * Creates [BaseViewModel] which is specific for that fragment
     *
     * @return Instance of [BaseViewModel] scoped to this Fragment
     */
    private inline fun <reified T : BaseViewModel> createViewModelFragmentScope(): T {
        return ViewModelProviders.of(this, viewModelFactory).get(T::class.java)
    }

    override fun onPause() {
        super.onPause()
        // Dismissing here also fires the dismiss listener set in showError, which clears
        // currentError and the retry list, so a paused fragment drops its pending error.
        errorDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener sits on the activity's content view, which outlives this fragment's view,
        // so it is removed here or it would keep calling onKeyboardOpen after the view is gone.
        val content = activity?.window?.decorView?.findViewById<View>(android.R.id.content)
        if (layoutListener != null && content != null) {
            content.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        }
        hideKeyboard(activity)
    }

    fun showError(error: ErrorMessage?, @StringRes okButton: Int = R.string.retry, @StringRes cancelButton: Int = R.string.cancel) {
        val activity = activity ?: return
        if (error != null) {
            // Example: error A with a retry is showing and error B with a retry arrives; retries
            // becomes [A.retry, B.retry], A's dialog is replaced, and B's positive button runs
            // both.
            if (error != currentError) {
                if (error.retry != null) retries.add(error.retry)
                errorDialog?.dismiss()
                val builder = AlertDialog.Builder(activity)
                if (retries.size > 0) {
                    builder.setPositiveButton(okButton, { dialog, _ ->
                        currentError = null
                        retries.forEach { it.invoke() }
                        dialog.dismiss()
                    }).setNegativeButton(cancelButton, { dialog, _ -> dialog.dismiss() })
                } else {
                    builder.setNegativeButton(R.string.ok, { dialog, _ -> dialog.dismiss() })
                }
                // The identity check means only dismissal of the dialog currently held resets
                // state: it calls the error's dismiss callback, then clears currentError and the
                // retries; a dialog already replaced by a newer one leaves them alone.
                builder.setOnDismissListener { if (it === errorDialog) { currentError?.dismiss?.invoke(); currentError = null; retries.clear() } }
                        .setOnCancelListener { it.dismiss() }
                errorDialog = builder
                        .setTitle(R.string.error)
                        .setMessage(error.text)
                        .show()
            }
            this.currentError = error
        } else {
            // A null error closes any open dialog, and clearing currentError lets the next error
            // open a new one.
            errorDialog?.dismiss()
            currentError = null
        }

    }


    fun hideKeyboard(context: Context?) {
        if (context != null) {
            val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The context must be an Activity; with no focused view there is no window token, so
            // nothing is hidden.
            val v = (context as Activity).currentFocus ?: return
            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    private fun setKeyboardVisibilityListener() {
        val content = activity?.window?.decorView?.findViewById<View>(android.R.id.content) ?: return
        // Removing the previous listener first keeps a re-created view from stacking listeners on
        // the same content view.
        if (layoutListener != null) content.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)

        layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {

            private val defaultKeyboardHeightDP = 100
            private val EstimatedKeyboardDP = defaultKeyboardHeightDP
            private val rect = Rect()
            private var keyboardHeight = 0

            override fun onGlobalLayout() {
                val estimatedKeyboardHeight = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        EstimatedKeyboardDP.toFloat(),
                        content.resources.displayMetrics).toInt()

                content.getWindowVisibleDisplayFrame(rect)
                // Root height minus the visible frame height is the space hidden at the edges;
                // example at density 2.0 the threshold is 200 px, so a 1920 px root with a 1000 px
                // frame gives 920 and counts as shown, while a 50 px difference counts as hidden.
                val heightDiff = content.rootView.height - (rect.bottom - rect.top)
                val isShown = heightDiff >= estimatedKeyboardHeight

                // Only changes in the difference are reported; keyboardHeight starts at 0, so the
                // first layout with any nonzero difference reports once.
                if (keyboardHeight != heightDiff) {
                    keyboardHeight = heightDiff
                    // Posting runs the callback after the current layout pass, so subclasses can
                    // change views outside onGlobalLayout.
                    content.post {
                        onKeyboardOpen(isShown, heightDiff)
                    }
                }
            }
        }
        content.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Hook for subclasses, called both when the keyboard appears and when it hides, with shown
     * telling which and heightDiff in pixels.
     */
    open fun onKeyboardOpen(shown: Boolean, heightDiff: Int) {}

    /**
     * Provide layout resource where root view is same as [getView] response
     * @return View's layout resource ID
     */
    @get:LayoutRes
    abstract val layoutResId: Int

}
