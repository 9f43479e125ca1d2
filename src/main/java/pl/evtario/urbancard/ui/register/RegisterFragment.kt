/*
 * Drives the registration screen: it reads the form fields, passes them to
 * RegisterViewModel.register and reacts to the loading, error and success states that come back. A
 * click on next starts the call, and success opens ConfirmationCodeFragment. The phone field keeps
 * a default prefix that cannot be deleted. Every EditText in the layout has its focus listener
 * wrapped so that a focused field is scrolled into view. Links in the regulation text open
 * RegulationsActivity.
 */
package pl.evtario.urbancard.ui.register

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.belmerex.bundle_helper.putExtras
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import kotlinx.android.synthetic.main.fragment_register.*

import me.saket.bettermovementmethod.BetterLinkMovementMethod

import pl.evtario.commons.kt_ext.replaceMainFragment
import pl.evtario.commons.kt_ext.views
import pl.evtario.urbancard.R
import pl.evtario.urbancard.base.BaseFragment
import pl.evtario.urbancard.base.ErrorMessage
import pl.evtario.urbancard.d2.ActivityComponent
import pl.evtario.urbancard.ui.code.ConfirmationCodeFragment
import pl.evtario.urbancard.ui.regulations.RegulationsActivity

import timber.log.Timber

class RegisterFragment : BaseFragment() {

    /**
     * Resolved lazily on first access, which happens in register(); ViewModelProviders returns the
     * same instance for this fragment while it lives.
     */
    private val registerViewModel: RegisterViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(RegisterViewModel::class.java)
    }

    override val layoutResId: Int
        get() = R.layout.fragment_register

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * Left empty; keeping fields visible above the keyboard is done by the focus listeners set in
     * onViewCreated.
     */
    override fun onKeyboardOpen(shown: Boolean, heightDiff: Int) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On first focus of an empty field, the default prefix is inserted.
        phoneNumber.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && phoneNumber.text.isEmpty()) {
                phoneNumber.setText(R.string.default_phone_prefix)
                // Deferred to the message queue so that the cursor is moved to the end after the
                // current focus event has been handled.
                phoneNumber.post {
                    phoneNumber.setSelection(phoneNumber.text.length)
                }
            }
        }

        phoneNumber.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // When fewer than 3 characters remain, the field is reset to the default prefix
                // with the cursor at the end, so erasing cannot clear the field.
                if(s != null && s.length < 3) {
                    phoneNumber.setText(R.string.default_phone_prefix)
                    phoneNumber.setSelection(phoneNumber.text.length)
                }
            }

        })

        // Disabled while a request is loading and enabled again on error, so repeated taps cannot
        // start parallel registrations.
        next.setOnClickListener { register() }

        toolbar.setNavigationOnClickListener { fragmentManager?.popBackStack() }

        // This must run after the phoneNumber focus listener is set, because each field's current
        // listener is captured and chained; a listener set later would replace the scrolling
        // wrapper.
        constraintLayout.views.filterIsInstance(EditText::class.java)
                .forEach {
                    val oldFocusListener = it.onFocusChangeListener
                    it.onFocusChangeListener = View.OnFocusChangeListener { editText, hasFocus ->
                        if (hasFocus) {
                            scrollToView(editText)
                        }

                        // The previous listener still runs on both gaining and losing focus, after
                        // the scroll.
                        oldFocusListener?.onFocusChange(editText, hasFocus)
                    }
                }

        BetterLinkMovementMethod.linkifyHtml(regulation)
                .setOnLinkClickListener { _, _ ->
                    val intent = Intent(activity, RegulationsActivity::class.java)
                    intent.putExtras(Bundle().putExtras())
                    // Throws if the fragment is detached when a link is clicked.
                    activity!!.startActivity(intent)
                    // Returning true marks the link click as handled.
                    true
                }
    }

    /**
     * Scrolls the scroll view so that the bottom of the given view becomes visible.
     */
    private fun scrollToView(v: View) {
        val visibleArea = Rect()
        v.getLocalVisibleRect(visibleArea)
        // The cast relies on callers passing only views from the EditText filter in onViewCreated.
        Timber.d((v as EditText).hint.toString())

        val scrollView = scrollView

        // The bottom padding is treated as the area covered by the keyboard, so the usable height
        // ends here.
        val keyboardTop = scrollView.measuredHeight - scrollView.paddingBottom

        Timber.d(visibleArea.top.toString() + " " + visibleArea.bottom + " " + keyboardTop)

        // Example: measuredHeight 1000 and paddingBottom 400 give keyboardTop 600; a view with
        // bottom 900 at scrollY 0 is hidden because 900 > 600, so the view scrolls to 300, which
        // puts the view's bottom at the edge of the usable area.
        if (v.getBottom() > scrollView.scrollY + keyboardTop) {

            scrollView.scrollTo(0, v.getBottom() - keyboardTop)
        }
    }

    private fun finishRegister() {
        replaceMainFragment(ConfirmationCodeFragment(), true)
    }

    private fun register() {
        // bindToLifecycle disposes the subscription when the fragment's lifecycle ends, so
        // callbacks do not touch views that are gone.
        registerViewModel.register(
                phone = phoneNumber.text.toString(),
                name = name.text.toString(),
                surname = surname.text.toString(),
                email = email.text.toString(),
                password = password.text.toString(),
                repeatPassword = repeatPassword.text.toString(),
                pin = pin.text.toString(),
                repeatPin = repeatPin.text.toString(),
                regulationAccept = regulation.isChecked,
                serviceStartAccept = serviceStartAgreement.isChecked)
                .bindToLifecycle(this)
                .subscribe { lce ->
                    if (lce.isLoading) {
                        next.isEnabled = false
                        loading.show()
                    } else if (lce.isError) {
                        next.isEnabled = true
                        loading.hide()
                        showError(ErrorMessage(lce.error))
                    } else {
                        // next stays disabled on success because the screen is replaced.
                        loading.hide()
                        finishRegister()
                    }
                }
    }

}
