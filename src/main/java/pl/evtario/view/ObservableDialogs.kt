/*
 * Wraps Android AlertDialogs as RxJava Flowables, so a dialog is built and shown only when someone
 * subscribes, and each subscriber gets its own dialog. Each factory wires the button, cancel and
 * dismiss listeners to emit at most one result and then complete. A cancellable that dismisses the
 * dialog ties its lifetime to the subscription. Clicking a button also dismisses the dialog, so
 * the dismiss listener fires afterwards. Its events are dropped then, because the emitter has
 * already completed.
 */
package pl.evtario.view

import android.content.Context
import android.graphics.Typeface
import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.dialog_confirm.view.*
import kotlinx.android.synthetic.main.dialog_edittext.view.*
import pl.mpsa.mintmobile.R

class ObservableDialogs {
    companion object {
        fun enterTextDialog(context: Context, message: String, hint: String, inputType: Int = InputType.TYPE_CLASS_TEXT): Flowable<String> {
            return Flowable.create<String>({ subscriber ->
                val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Inflated with a null parent because the AlertDialog becomes the view's container
                // through setView.
                val input = LayoutInflater.from(context).inflate(R.layout.dialog_edittext, null)

                // Detaches the editor listener so a late IME action can't emit again, then hides
                // the keyboard using the input view's window token. Every close path calls it, so
                // it may run twice, for example on a button click followed by dismiss.
                val handleClose = {
                    (input.editText as EditText).setOnEditorActionListener(null)
                    inputManager.hideSoftInputFromWindow(input.windowToken, 0)
                }

                (input.editText as EditText).hint = hint
                (input.editText as EditText).inputType = inputType
                (input.editText as EditText).typeface = Typeface.DEFAULT

                (input.editText as EditText).setOnEditorActionListener { _, actionId, _ ->
                    return@setOnEditorActionListener when (actionId) {
                        // Only the Go action submits. Returning false for any other action leaves
                        // it to the default IME handling.
                        EditorInfo.IME_ACTION_GO -> {
                            handleClose()

                            // The text is emitted as typed and may be empty. No validation happens
                            // here.
                            subscriber.onNext((input.editText as EditText).text.toString())
                            subscriber.onComplete()

                            true
                        }
                        else -> false
                    }
                }

                val dialog = AlertDialog.Builder(context)
                        .setMessage(message)
                        .setView(input)
                        .setNegativeButton(R.string.cancel) { _, _ ->
                            handleClose()
                            // Cancelling completes without a value. Subscribers see an empty
                            // stream, unlike customDialog, which emits false.
                            subscriber.onComplete()
                        }
                        .setPositiveButton(R.string.next) { _, _ ->
                            handleClose()

                            subscriber.onNext((input.editText as EditText).text.toString())
                            subscriber.onComplete()
                        }
                        .setOnCancelListener { _ ->
                            handleClose()
                            subscriber.onComplete()
                        }
                        .setOnDismissListener { _ ->
                            handleClose()
                            subscriber.onComplete()
                        }
                        .create()

                // RxJava also invokes this when the emitter completes. That is what closes the
                // dialog on the IME Go path, which never dismisses it directly.
                subscriber.setCancellable { dialog.dismiss() }

                dialog.show()

                // Applied after show() so the keyboard opens right away for the already-focused
                // input.
                dialog.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }, BackpressureStrategy.MISSING)
        }

        /**
         * Shows a caller-supplied view. The stream emits true for the positive button and false
         * for every other way the dialog closes.
         */
        fun customDialog(context: Context, view: View, title: String, @StringRes cancelButtonRes: Int = R.string.cancel, @StringRes nextButtonRes: Int = R.string.next): Flowable<Boolean> {
            return Flowable.create<Boolean>({ subscriber ->
                val dialog = AlertDialog.Builder(context)
                        .setTitle(title)
                        .setView(view)
                        .setNegativeButton(cancelButtonRes) { _, _ ->
                            subscriber.onNext(false)
                            subscriber.onComplete()
                        }
                        .setPositiveButton(nextButtonRes) { _, _ ->
                            subscriber.onNext(true)
                            subscriber.onComplete()
                        }
                        .setOnCancelListener { _ ->
                            subscriber.onNext(false)
                            subscriber.onComplete()
                        }
                        .setOnDismissListener { _ ->
                            subscriber.onNext(false)
                            // Reached first only when the dialog is closed without a button or a
                            // cancel, for example by unsubscribing. After a button click, this
                            // false is ignored by the completed emitter.
                            subscriber.onComplete()
                        }
                        .create()

                subscriber.setCancellable { dialog.dismiss() }

                dialog.show()
            }, BackpressureStrategy.MISSING)
        }

        /**
         * There is only a confirm button. Back-press, touching outside or dismissal from
         * unsubscribing yields false.
         */
        fun confirmDialog(context: Context, message: String, title: String, @StringRes confirmButtonRes: Int = R.string.ok): Flowable<Boolean> {
            return Flowable.create<Boolean>({ subscriber ->
                val view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null)
                // Sets the message on the inflated dialog_confirm layout through the Kotlin
                // synthetic view property.
                view.message.text = message

                val dialog = AlertDialog.Builder(context)
                        .setTitle(title)
                        .setView(view)
                        .setPositiveButton(confirmButtonRes) { _, _ ->
                            subscriber.onNext(true)
                            subscriber.onComplete()
                        }
                        .setOnCancelListener { _ ->
                            subscriber.onNext(false)
                            subscriber.onComplete()
                        }
                        .setOnDismissListener { _ ->
                            subscriber.onNext(false)
                            subscriber.onComplete()
                        }
                        .create()

                subscriber.setCancellable { dialog.dismiss() }

                dialog.show()
            }, BackpressureStrategy.MISSING)
        }
    }
}
