/*
 * Handles the PIN change screen. The next button and the keyboard Go action on repeatPin both lead
 * to changePin, which chains three steps. ChangePinViewModel.validatePin checks the two PIN
 * fields, a dialog then asks for the current password, and the view model submits the change. Each
 * resulting Lce state drives the next button, the loading indicator and the error display, and
 * success closes the screen with a toast.
 */
package pl.evtario.urbancard.ui.settings

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import kotlinx.android.synthetic.main.fragment_change_pin.*

import pl.evtario.urbancard.R
import pl.evtario.urbancard.base.BaseFragment
import pl.evtario.urbancard.base.ErrorMessage
import pl.evtario.urbancard.d2.ActivityComponent
import pl.evtario.urbancard.model.Lce
import pl.evtario.view.ObservableDialogs

class ChangePinFragment : BaseFragment() {
    override val layoutResId: Int = R.layout.fragment_change_pin

    /**
     * Built on first access, which must come after inject has supplied viewModelFactory.
     * ViewModelProviders scopes the instance to this fragment.
     */
    val changePinViewModel: ChangePinViewModel by lazy {
        ViewModelProviders.of(this,viewModelFactory).get(ChangePinViewModel::class.java)
    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        next.setOnClickListener {
            changePin()
        }

        // Go is consumed even while next is disabled, so the keyboard cannot submit while a
        // request is loading.
        repeatPin.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                if (next.isEnabled) changePin()
                true
            } else
                false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaches the listener set in onViewCreated so the destroyed view keeps no callback into
        // this fragment.
        repeatPin.setOnEditorActionListener(null)
    }

    fun changePin() {
        // validatePin emits true only when both fields pass. A ValidationException skips the
        // dialog and the change and goes straight to onErrorReturn.
        changePinViewModel
                .validatePin(pin.text.toString(), repeatPin.text.toString())
                .switchMap {
                    ObservableDialogs.enterTextDialog(context,
                            getString(R.string.enter_old_password_pin),
                            getString(R.string.enter_password),
                            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                }
                .switchMap {
                    // The view model checks the PIN fields again and also rejects an empty
                    // password from the dialog.
                    changePinViewModel
                            .changePassword(it, pin.text.toString(), repeatPin.text.toString())
                }
                .onErrorReturn { Lce.error(if (it is ValidationException) it.text else context.getString(R.string.error_unknown)) }
                .bindToLifecycle(this)
                .subscribe {
                    // Validation failures show their own text, and any other stream error shows
                    // error_unknown. Loading disables next so it cannot start a second chain.
                    if (it.isLoading) {
                        next.isEnabled = false
                        loading.show()
                    } else if (it.isError) {
                        next.isEnabled = true
                        loading.hide()
                        showError(ErrorMessage(it.error))
                    } else {
                        // On success next stays disabled because the screen is popped.
                        fragmentManager?.popBackStack()
                        Toast.makeText(context, R.string.pin_changed, Toast.LENGTH_SHORT).show()
                        loading.hide()
                    }
                }
    }
}
