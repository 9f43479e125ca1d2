/*
 * Lets the user set a new password. The two entered fields are validated, a dialog asks for the
 * current password, and the view model makes the change, with every step feeding one Lce stream
 * that drives the button, the loading overlay and the error display. When the required-change
 * argument is set to true, the fragment shows a warning at once and keeps the user on the screen:
 * the first back press repeats the warning and a second one closes the whole activity.
 */
package pl.evtario.urbancard.ui.settings

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import pl.evtario.urbancard.R
import pl.evtario.urbancard.base.BaseFragment
import pl.evtario.urbancard.base.ErrorMessage
import pl.evtario.urbancard.d2.ActivityComponent
import pl.evtario.urbancard.model.Lce
import pl.evtario.urbancard.util.OnBackPressedListener
import pl.evtario.urbancard.view.LoadingLayout
import pl.evtario.view.ObservableDialogs

class ChangePasswordFragment : BaseFragment(), OnBackPressedListener {

    companion object {
        /**
         * Bundle key read by showChangePasswordRequired. Only a stored true changes behaviour; a
         * missing key or false leaves the fragment as an ordinary screen.
         */
        val ARG_SHOW_CHANGE_PASSWORD_REQUIRED = "ARG_SHOW_CHANGE_PASSWORD_REQUIRED"
    }

    override val layoutResId: Int
        get() = R.layout.fragment_change_password

    val changePasswordViewModel: ChangePasswordViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
                .get(ChangePasswordViewModel::class.java)
    }

    private val showChangePasswordRequired: Boolean? by lazy {
        arguments?.get(ARG_SHOW_CHANGE_PASSWORD_REQUIRED) as Boolean?
    }

    /**
     * Set on the first back press in required mode, so the next press finishes the activity
     * instead of warning again.
     */
    private var wasBackPressed = false

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<Button>(R.id.next).setOnClickListener {
            changePassword()
        }

        this.view!!.findViewById<EditText>(R.id.repeatPassword).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                // The button is disabled while a request is loading, so this check stops the
                // keyboard action from starting a second change in parallel.
                if (this.view!!.findViewById<Button>(R.id.next).isEnabled) changePassword()
                true
            } else {
                false
            }
        }

        if (showChangePasswordRequired == true) {
            showError(ErrorMessage(getString(R.string.error_change_password_required)))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the editor listener, whose lambda refers back to this fragment, when the view is
        // torn down.
        view!!.findViewById<EditText>(R.id.repeatPassword).setOnEditorActionListener(null)
    }

    private fun changePassword() {
        // A ValidationException anywhere in the chain is shown with its own text, and any other
        // error with the generic message. Either way the stream then ends with that error item.
        changePasswordViewModel.validatePassword(
                view!!.findViewById<EditText>(R.id.password).text.toString(),
                view!!.findViewById<EditText>(R.id.repeatPassword).text.toString()
        )
                .switchMap {
                    // The dialog opens only after validation emits. switchMap drops an earlier
                    // inner stream if a new value arrives.
                    ObservableDialogs.enterTextDialog(
                            requireContext(),
                            getString(R.string.enter_old_password),
                            getString(R.string.current_password),
                            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    )
                }
                .switchMap { oldPassword ->
                    changePasswordViewModel.changePassword(
                            oldPassword,
                            view!!.findViewById<EditText>(R.id.password).text.toString(),
                            view!!.findViewById<EditText>(R.id.repeatPassword).text.toString()
                    )
                }
                .onErrorReturn { Lce.error(if ((it is ValidationException)) it.text else context!!.getString(R.string.error_unknown)) }
                .bindToLifecycle(this)
                .subscribe {
                    when {
                        it.isLoading -> {
                            view!!.findViewById<Button>(R.id.next).isEnabled = false
                            view!!.findViewById<LoadingLayout>(R.id.loading).show()
                        }
                        it.isError -> {
                            view!!.findViewById<Button>(R.id.next).isEnabled = true
                            view!!.findViewById<LoadingLayout>(R.id.loading).hide()
                            showError(ErrorMessage(it.error))
                        }
                        else -> {
                            // Success leaves the screen by popping the back stack and confirms
                            // with a toast. The button is not re-enabled here.
                            fragmentManager?.popBackStack()
                            Toast.makeText(
                                    context,
                                    R.string.password_changed,
                                    Toast.LENGTH_SHORT
                            ).show()
                            view!!.findViewById<LoadingLayout>(R.id.loading).hide()
                        }
                    }
                }
    }

    /**
     * Returning true consumes the back press; false lets the host handle it normally.
     */
    override fun onBackPressed(): Boolean {
        return if (showChangePasswordRequired == true) {
            if (!wasBackPressed) {
                wasBackPressed = true
                showError(ErrorMessage(getString(R.string.error_change_password_required)))
            } else {
                activity?.finish()
            }
            true
        } else {
            false
        }
    }
}
