/*
 * Collects a phone number and asks ResetPasswordViewModel to reset the password for it. Listeners
 * keep the default phone prefix in the field: it is inserted on focus when the field is empty, and
 * restored whenever the text drops below three characters. reset runs from the keyboard Go action
 * or the next button. It subscribes to the view model's Lce stream, bound to the fragment
 * lifecycle, and shows loading, then either an error or a success toast followed by popping back.
 */
package pl.evtario.urbancard.ui.reset_password

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import kotlinx.android.synthetic.main.fragment_reset_password.*
import pl.evtario.urbancard.R
import pl.evtario.urbancard.base.BaseFragment
import pl.evtario.urbancard.base.ErrorMessage
import pl.evtario.urbancard.d2.ActivityComponent
import pl.evtario.urbancard.model.Lce

class ResetPasswordFragment : BaseFragment() {

    override val layoutResId = R.layout.fragment_reset_password

    /**
     * Lazy, so viewModelFactory, which is filled by inject, is read only on first access; the
     * provider keeps the same view model across configuration changes.
     */
    val vm: ResetPasswordViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
                .get(ResetPasswordViewModel::class.java)
    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        phone.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                reset()
                true
            } else false
        }

        phone.setOnFocusChangeListener { _, focus ->
            if (focus && phone.text.isEmpty()) {
                phone.setText(R.string.default_phone_prefix)
                // Posted so the cursor is moved to the end after the focus handling has finished.
                phone.post { phone.setSelection(phone.text.length) }
            }
        }

        phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit that leaves fewer than three characters, including clearing the field,
                // puts the default prefix back and moves the cursor to its end.
                if (s != null && s.length < 3) {
                    phone.setText(R.string.default_phone_prefix)
                    phone.setSelection(phone.text.length)
                }
            }
        })

        toolbar.setNavigationOnClickListener {
            fragmentManager?.popBackStack()
        }

        next.setOnClickListener { reset() }
    }

    private fun reset() {
        hideKeyboard(activity)
        // bindToLifecycle ties the subscription to the fragment's lifecycle, so it is disposed
        // along with it.
        vm.resetPassword(phone.text.toString())
                .bindToLifecycle(this)
                .subscribe { lce: Lce<Boolean> ->
                    when {
                        lce.isLoading -> loading.show()

                        lce.isError -> {
                            loading.hide()
                            showError(ErrorMessage(lce.error))
                        }

                        else -> {
                            loading.hide()
                            Toast.makeText(context,
                                    R.string.password_reset_success,
                                    Toast.LENGTH_LONG).show()
                            fragmentManager?.popBackStack()
                        }
                    }
                }
    }
}
