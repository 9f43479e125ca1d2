/*
 * Runs the login screen. A phone number and password go to LoginViewModel, and the Boolean result
 * sends the user either to the confirmation-code screen or to MainActivity. The phone field keeps
 * the default prefix in place so it cannot be erased. When onKeyboardOpen fires, the fragment
 * clones the ConstraintLayout's constraints, edits the logo, label and bg entries, and applies
 * them inside a delayed AutoTransition while fading the labels and logos. bg gets a fresh layout
 * request after the initial post, after each transition, and on API levels up to LOLLIPOP during
 * the small-label fades.
 */
package pl.evtario.urbancard.ui.login

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.transition.AutoTransition
import android.support.transition.Transition
import android.support.transition.TransitionListenerAdapter
import android.support.transition.TransitionManager
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo
import com.belmerex.bundle_helper.putExtras
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import kotlinx.android.synthetic.main.fragment_login.*
import pl.evtario.commons.kt_ext.replaceMainFragment
import pl.evtario.urbancard.Config
import pl.evtario.urbancard.R
import pl.evtario.urbancard.base.BaseFragment
import pl.evtario.urbancard.base.ErrorMessage
import pl.evtario.urbancard.d2.ActivityComponent
import pl.evtario.urbancard.model.Lce
import pl.evtario.urbancard.ui.code.ConfirmationCodeFragment
import pl.evtario.urbancard.ui.main.MainActivity
import pl.evtario.urbancard.ui.register.RegisterFragment
import pl.evtario.urbancard.ui.reset_password.ResetPasswordFragment
import timber.log.Timber

class LoginFragment : BaseFragment() {

    override val layoutResId = R.layout.fragment_login

    /**
     * Fills this fragment's injected members. The lazy loginViewModel reads viewModelFactory, so
     * injection must happen before that first read.
     */
    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * Created once, on first access, through ViewModelProviders scoped to this fragment, so later
     * reads return the same instance.
     */
    val loginViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A password transformation combined with the default typeface keeps the masked text in
        // the regular font rather than the monospace font that password input types can switch to.
        password.typeface = Typeface.DEFAULT
        password.transformationMethod = PasswordTransformationMethod()

        // Minimum text length for the phone field. For example, with a three-character prefix, any
        // edit that leaves two characters restores the prefix.
        val prefixLength = resources.getString(R.string.default_phone_prefix).length

        // Puts the prefix into an empty field when it gains focus. The cursor is moved to the end
        // in a post, so the move runs after the focus change has been handled.
        phoneNumber.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && phoneNumber.text.isEmpty()) {
                phoneNumber.setText(R.string.default_phone_prefix)
                phoneNumber.post {
                    phoneNumber.setSelection(phoneNumber.text.length)
                }
            }
        }

        phoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // setText here fires this watcher again, but the restored text is exactly prefixLength
            // long. The condition is then false, which ends the re-entry.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.length < prefixLength) {
                    phoneNumber.setText(R.string.default_phone_prefix)
                    phoneNumber.setSelection(phoneNumber.text.length)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Both navigation buttons replace the main fragment and leave the login flow.
        register.setOnClickListener {
            replaceMainFragment(RegisterFragment())
        }

        login.setOnClickListener {
            login()
        }

        forgetPassword.setOnClickListener {
            replaceMainFragment(ResetPasswordFragment())
        }

        // The keyboard's Go action on the password field starts the same login as the button.
        // Returning true consumes the action, and any other action is left to the default
        // handling.
        password.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                login()
                true
            } else {
                false
            }
        }

        // Posting defers the relayout of bg until after the current layout pass. The safe call
        // skips it when the view is absent.
        bg?.post { bg?.requestLayout() }

        // The guest entry is shown only when the build config enables guest login.
        guest.visibility = if (Config.HAS_GUEST_LOGIN) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the editor listener, whose lambda refers back to this fragment, once the view
        // is torn down.
        password.setOnEditorActionListener(null)
    }

    /**
     * Each emission is bound to the fragment lifecycle so the subscription ends with it. Loading
     * shows the spinner. An error hides it and reports lce.error. Otherwise data == true leads to
     * code entry, while false or null finishes the login.
     */
    private fun login() {
        loginViewModel
                .login(phoneNumber.text.toString(), password.text.toString())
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
                            if (lce.data == true) {
                                enterCode()
                            } else {
                                finishLogin()
                            }
                        }
                    }
                }

    }

    /**
     * Does nothing when the fragment is detached from its activity. Otherwise it finishes the
     * hosting activity and then starts MainActivity with the extras.
     */
    private fun finishLogin() {
        activity?.let {
            it.finish()
            it.startActivity(Intent(it, MainActivity::class.java).putExtras(Bundle().putExtras()))
        }
    }

    private fun enterCode() {
        replaceMainFragment(ConfirmationCodeFragment())
    }


    /**
     * Called with the keyboard state. It rebuilds the layout constraints and animates the change
     * over 300 ms with an accelerate-decelerate curve.
     */
    override fun onKeyboardOpen(shown: Boolean, heightDiff: Int) {
        Timber.d("Keyboard shown: $shown, $heightDiff")
        val transition = AutoTransition().apply {
            setInterpolator(AccelerateDecelerateInterpolator())
            setDuration(300)
        }

        // Once the constraint animation finishes, bg is laid out again at its final size.
        transition.addListener(object: TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                bg?.requestLayout()
            }
        })

        // Must run before applyTo, so that the constraint edits below are captured and animated
        // instead of applied instantly.
        TransitionManager.beginDelayedTransition(constraintLayout, transition)

        val constraintSet = ConstraintSet()
        // Starts from the current constraints, so only the edits below change the layout.
        constraintSet.clone(constraintLayout)

        if (shown) {

            //logo
            constraintSet.clear(pl.mpsa.mintmobile.R.id.logo, ConstraintSet.BOTTOM)
            // Keyboard open: the logo is pinned to the parent top with its bottom and right
            // anchors removed, and shrunk to the small logo height.
            constraintSet.clear(pl.mpsa.mintmobile.R.id.logo, ConstraintSet.RIGHT)
            constraintSet.connect(pl.mpsa.mintmobile.R.id.logo, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.constrainHeight(pl.mpsa.mintmobile.R.id.logo, resources.getDimensionPixelSize(R.dimen.small_logo_height))

            //label small
            constraintSet.connect(pl.mpsa.mintmobile.R.id.loginLabelSmall, ConstraintSet.TOP, pl.mpsa.mintmobile.R.id.logo, ConstraintSet.TOP)
            // Centres the small label vertically on the logo with no top margin.
            constraintSet.connect(pl.mpsa.mintmobile.R.id.loginLabelSmall, ConstraintSet.BOTTOM, pl.mpsa.mintmobile.R.id.logo, ConstraintSet.BOTTOM)
            constraintSet.setMargin(pl.mpsa.mintmobile.R.id.loginLabelSmall, ConstraintSet.TOP, 0)

            //label large
            constraintSet.connect(pl.mpsa.mintmobile.R.id.loginLabelLarge, ConstraintSet.TOP, pl.mpsa.mintmobile.R.id.logo, ConstraintSet.TOP)
            // The large label gets the same centring on the logo, so both labels occupy the same
            // spot during the cross-fade.
            constraintSet.connect(pl.mpsa.mintmobile.R.id.loginLabelLarge, ConstraintSet.BOTTOM, pl.mpsa.mintmobile.R.id.logo, ConstraintSet.BOTTOM)
            constraintSet.setMargin(pl.mpsa.mintmobile.R.id.loginLabelLarge, ConstraintSet.TOP, 0)

            //bg height
            constraintSet.constrainHeight(pl.mpsa.mintmobile.R.id.bg, resources.getDimensionPixelSize(R.dimen.small_bg_height))

            //logo margin
            constraintSet.setMargin(pl.mpsa.mintmobile.R.id.logo, ConstraintSet.TOP, resources.getDimensionPixelSize(R.dimen.big_margin))

            //show small label on open keyboard
            loginLabelSmall.animate().setDuration(300).alpha(1.0f)
                    .apply {
                        // Only on API levels up to LOLLIPOP, bg is re-laid out on every animation
                        // frame and again when the fade ends.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                            setUpdateListener { bg?.requestLayout() }
                            setListener(object: AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    bg?.requestLayout()
                                }
                            })
                        }
                    }
                    .start()

            //hide large label on open keyboard
            loginLabelLarge.animate().setDuration(300).alpha(0.0f).start()

            //show small logo on open keyboard
            logoSmall.animate().setDuration(300).alpha(1.0f).start()

            // The full logo fades out while the small logo fades in, so the two overlap only
            // during the 300 ms fade.
            logo.animate().setDuration(300).alpha(0.0f).start()
        } else {
            //logo
            constraintSet.connect(pl.mpsa.mintmobile.R.id.logo, ConstraintSet.BOTTOM, pl.mpsa.mintmobile.R.id.bg, ConstraintSet.BOTTOM)
            // Keyboard closed: this undoes the open-state edits. The logo is anchored to the
            // bottom of bg and the right of the parent, with a wrap-content height.
            constraintSet.connect(pl.mpsa.mintmobile.R.id.logo, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            constraintSet.constrainHeight(pl.mpsa.mintmobile.R.id.logo, ConstraintLayout.LayoutParams.WRAP_CONTENT)

            //label small
            constraintSet.connect(pl.mpsa.mintmobile.R.id.loginLabelSmall, ConstraintSet.TOP, pl.mpsa.mintmobile.R.id.logo, ConstraintSet.BOTTOM)
            // Moves the small label below the logo, with the label margin and no bottom anchor.
            constraintSet.clear(pl.mpsa.mintmobile.R.id.loginLabelSmall, ConstraintSet.BOTTOM)
            constraintSet.setMargin(pl.mpsa.mintmobile.R.id.loginLabelSmall, ConstraintSet.TOP, resources.getDimensionPixelSize(R.dimen.login_label_margin))

            //label large
            constraintSet.connect(pl.mpsa.mintmobile.R.id.loginLabelLarge, ConstraintSet.TOP, pl.mpsa.mintmobile.R.id.logo, ConstraintSet.BOTTOM)
            // The large label moves back below the logo in the same way, with login_label_margin
            // on top.
            constraintSet.clear(pl.mpsa.mintmobile.R.id.loginLabelLarge, ConstraintSet.BOTTOM)
            constraintSet.setMargin(pl.mpsa.mintmobile.R.id.loginLabelLarge, ConstraintSet.TOP, resources.getDimensionPixelSize(R.dimen.login_label_margin))

            //bg height
            constraintSet.constrainHeight(pl.mpsa.mintmobile.R.id.bg, ConstraintLayout.LayoutParams.WRAP_CONTENT)

            //logo margin
            constraintSet.setMargin(pl.mpsa.mintmobile.R.id.logo, ConstraintSet.TOP, 0)

            //hide small label on close keyboard
            loginLabelSmall.animate().setDuration(300).alpha(0.0f)
                    .apply {
                        // Same per-frame and end-of-fade bg relayout as the open branch, again
                        // limited to API levels up to LOLLIPOP.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                            setUpdateListener { bg?.requestLayout() }
                            setListener(object: AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    bg?.requestLayout()
                                }
                            })
                        }
                    }
                    .start()

            //show large label on close keyboard
            loginLabelLarge.animate().setDuration(300).alpha(1.0f).start()

            //hide small logo on close keyboard
            logoSmall.animate().setDuration(300).alpha(0.0f).start()

            // The full logo returns to full opacity as the small logo fades out.
            logo.animate().setDuration(300).alpha(1.0f).start()
        }

        // Applying the edited set inside the pending transition makes the constraint changes
        // animate.
        constraintSet.applyTo(constraintLayout)
    }
}
