/*
 * Builds and shows the payment confirmation dialog when a subscriber arrives, and reports the
 * user's choice as a ConfirmDialogResult. The view shows the ticket's contract name, zone and the
 * given summary, with an optional PIN field. The buy path runs from the positive button or the
 * keyboard's Go action. It checks the PIN and emits OK. Cancel, back and dismiss go through one
 * close handler that emits CANCEL or DISMISS. When there is a PIN and a timeout, a progress bar
 * counts down and closes the dialog at zero.
 */
package pl.evtario.urbancard.ui.buy_ticket

import android.animation.ObjectAnimator
import android.content.Context.INPUT_METHOD_SERVICE
import android.content.DialogInterface
import android.graphics.Typeface
import android.support.constraint.Group
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import pl.evtario.urbancard.R
import pl.evtario.urbancard.base.ErrorMessage
import pl.evtario.urbancard.ui.buy_ticket.BuyTicketFragment.ConfirmDialogResult
import timber.log.Timber

class ConfirmDialogOnSubscribe(private val fragment: BuyTicketFragment,
                               private val summary: String,
                               private val showPin: Boolean,
                               private val confirmTimeout: Int?) : FlowableOnSubscribe<ConfirmDialogResult> {

    /**
     * Needs the fragment to be attached, because each context!! throws when the context is null.
     */
    override fun subscribe(subscriber: FlowableEmitter<ConfirmDialogResult>) {
        val inflater: LayoutInflater = LayoutInflater.from(fragment.context!!)
        val inputManager = fragment.context!!.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val v = inflater.inflate(R.layout.dialog_confirm_payment, null)
        v.findViewById<TextView>(R.id.confirmTicketName).text = fragment.ticket.contractName
        v.findViewById<TextView>(R.id.confirmZones).text = fragment.ticket.zoneFull?.name ?: ""
        v.findViewById<TextView>(R.id.confirmSummary).text = summary
        v.findViewById<EditText>(R.id.confirmPin).typeface = Typeface.DEFAULT
        v.findViewById<Group>(R.id.pinGroup).visibility = if(showPin) View.VISIBLE else View.GONE
        var progressAnimator: ObjectAnimator? = null
        // The positive button and the IME Go action both run this. With a PIN shown, any length
        // other than 4 shows an error and keeps the dialog open. Without a PIN, it emits OK with
        // the field's text at once.
        val buyClick : () -> Unit = {

            if (showPin) inputManager.hideSoftInputFromWindow(v.findViewById<EditText>(R.id.confirmPin).windowToken, 0)
            if (showPin && v.findViewById<EditText>(R.id.confirmPin).text.toString().length != 4)
                fragment.showError(ErrorMessage(
                        fragment.getString(R.string.error_invalid_pin_length)))
            else {
                subscriber.onNext(ConfirmDialogResult(pin = v.findViewById<EditText>(R.id.confirmPin).text.toString(),
                        confirmed = BuyTicketFragment.DialogResult.OK,
                        showPin = showPin))
                subscriber.onComplete()
            }
        }

        // Go returns true, so the keyboard action counts as consumed. Other actions return false
        // and get default handling.
        v.findViewById<EditText>(R.id.confirmPin).setOnEditorActionListener({_, actionId, _ ->
            var ret = false
            if (actionId == EditorInfo.IME_ACTION_GO) {
                buyClick()
                ret = true
            }
            ret
        })

        // Stops the countdown, emits the given result with the field's current text, and clears
        // the Go listener so a later keyboard action cannot call buyClick. It hides the keyboard
        // when the PIN was shown.
        val handleClose: (BuyTicketFragment.DialogResult) -> Unit = {
            progressAnimator?.cancel()
            subscriber.onNext(ConfirmDialogResult(confirmed = it, pin = v.findViewById<EditText>(R.id.confirmPin).text.toString(),
                    showPin = showPin))
            v.findViewById<EditText>(R.id.confirmPin).setOnEditorActionListener(null)
            if (showPin) inputManager.hideSoftInputFromWindow(v.findViewById<EditText>(R.id.confirmPin).windowToken, 0)

        }
        val dialog = AlertDialog.Builder(fragment.context!!)
                .setTitle(fragment.getString(R.string.order_details))
                .setView(v)
                .setNegativeButton(R.string.cancel, { _, _ ->
                    handleClose(BuyTicketFragment.DialogResult.CANCEL)
                    subscriber.onComplete()
                })
                .setPositiveButton(R.string.buy_and_pay, null)
                .setOnCancelListener {
                    Timber.d("cancel")
                    handleClose(BuyTicketFragment.DialogResult.CANCEL)
                    subscriber.onComplete()
                }
                .setOnDismissListener {
                    Timber.d("dismiss")
                    // Any dismissal, including the one from the countdown reaching zero, is
                    // reported as DISMISS.
                    handleClose(BuyTicketFragment.DialogResult.DISMISS)
                    subscriber.onComplete()
                }
                .create()

        // Counts the PIN confirmation time down and closes the dialog when it runs out
        if (showPin && confirmTimeout != null) {
            // The bar uses a finer scale than seconds. With a 30 s timeout, max is 30 * 50 = 1500,
            // and the animation runs from 1500 to 0 over 30000 ms.
            val timeoutMultiplyValue = 50
            v.findViewById<ProgressBar>(R.id.pinProgress).max = confirmTimeout * timeoutMultiplyValue
            v.findViewById<TextView>(R.id.pinProgressLabel).text = confirmTimeout.toString() + " s"
            progressAnimator = ObjectAnimator.ofInt(v.findViewById<ProgressBar>(R.id.pinProgress),
                    "progress", v.findViewById<ProgressBar>(R.id.pinProgress).max, 0)
            progressAnimator?.setDuration(confirmTimeout * 1000L)
            progressAnimator?.setInterpolator(LinearInterpolator())
            progressAnimator?.addUpdateListener { animation ->
                val progress = animation.animatedValue as Int / timeoutMultiplyValue
                v.findViewById<TextView>(R.id.pinProgressLabel).text = progress.toString() + " s"
                // Reaching 0 dismisses the dialog, which emits DISMISS through the dismiss
                // listener. The result handler turns that into a local timeout error.
                if (progress == 0) dialog.dismiss()
            }
            progressAnimator?.start()
        }

        // Disposing the subscription closes the dialog.
        subscriber.setCancellable { dialog.dismiss() }

        dialog.show()
        // Set after show(), since getButton gives the button once the dialog is shown. This
        // listener does not dismiss the dialog itself, so a PIN of the wrong length leaves it
        // open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { buyClick() }
        // Keeps the soft keyboard open for PIN entry.
        if (showPin) dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

    }


}
