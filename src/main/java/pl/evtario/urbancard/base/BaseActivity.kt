/*
 * Base activity that gets its dependencies from an activity-scoped component, sends back presses
 * to the fragment in the main container, and turns errors from the error bus into navigation while
 * the activity is resumed. Subclasses implement inject, which onCreate calls right after
 * super.onCreate, so the lateinit fields can be used only from then on. The error subscription is
 * made in onResume and ends at ON_PAUSE, so only the foreground activity reacts to errors. Both
 * the error handler and subclasses switch screens through replaceMainFragment.
 */
package pl.evtario.urbancard.base

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity

import com.belmerex.bundle_helper.withArgs
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent

import javax.inject.Inject

import pl.evtario.urbancard.R
import pl.evtario.urbancard.api.ErrorType
import pl.evtario.urbancard.d2.ActivityComponent
import pl.evtario.urbancard.d2.ViewModelFactory
import pl.evtario.urbancard.model.ErrorBus
import pl.evtario.urbancard.model.user.UserRepository
import pl.evtario.urbancard.ui.complaint.ComplaintFragment
import pl.evtario.urbancard.ui.login.LoginActivity
import pl.evtario.urbancard.ui.settings.ChangePasswordFragment
import pl.evtario.urbancard.util.OnBackPressedListener

import timber.log.Timber

abstract class BaseActivity : AppCompatActivity() {
    abstract fun inject(component: ActivityComponent)

    /**
     * Built on first access; the cast requires the application context to be UrbanCardApp.
     */
    val component by lazy {
        (applicationContext as UrbanCardApp).activityComponent(this)
    }

    @Inject
    lateinit var errorBus: ErrorBus

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Scopes the view model to this activity, so viewModelFactory must already be injected when
     * this is called.
     */
    private inline fun <reified T : BaseViewModel> createViewModelActivityScope() =
            ViewModelProviders.of(this@BaseActivity, viewModelFactory).get(T::class.java)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inject(component)
    }

    override fun onBackPressed() {
        val f = supportFragmentManager.findFragmentById(R.id.fragment_container)

        if (f is OnBackPressedListener) {
            // The fragment returns true when it has handled the press; the default back navigation
            // runs only when it returns false.
            if (!f.onBackPressed()) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // This subscribes again on every resume, because the binding ends the stream at pause.
        errorBus.errorObs
                .bindUntilEvent(this, Lifecycle.Event.ON_PAUSE)
                .subscribe({ it: ErrorType? ->
                    when (it) {
                        null -> {
                            // nothing here
                        }
                        ErrorType.INVALID_TOKEN -> {
                            // The result of clearing is only logged; the switch to the login
                            // screen below goes ahead whether clearing succeeds or fails.
                            userRepository.clearUserData().subscribe({
                                Timber.d("clearUserData OK")
                            }, {
                                Timber.e(it, "clearUserData FAILED")
                            })
                            errorBus.showErrorHandled()
                            Timber.d("got showLoginScreen")
                            finish()
                            startActivity(Intent(this, LoginActivity::class.java))
                        }
                        ErrorType.INTERNAL_SERVER_ERROR, ErrorType.PIN_AUTHORIZATION_LIMIT_EXCEEDED -> {
                            errorBus.showErrorHandled()
                            Timber.d("got showComplaintScreen")
                            // This check keeps a second complaint screen from stacking on one
                            // already shown; the error type goes to the new fragment as an
                            // argument.
                            if (supportFragmentManager
                                    .findFragmentById(R.id.fragment_container) !is ComplaintFragment) {
                                replaceMainFragment(ComplaintFragment().withArgs(ComplaintFragment.ARG_SHOW_ERROR to it),
                                        true)
                            }
                        }
                        ErrorType.CHANGE_PASSWORD_REQUIRED -> {
                            Timber.d("got showChangePasswordScreen")
                            errorBus.showErrorHandled()
                            // Same guard as above; the back stack is cleared before the password
                            // screen is shown.
                            if (supportFragmentManager.findFragmentById(R.id.fragment_container) !is ChangePasswordFragment) {
                                replaceMainFragment(ChangePasswordFragment().withArgs(
                                        ChangePasswordFragment.ARG_SHOW_CHANGE_PASSWORD_REQUIRED to true), true)
                            }
                        }
                        else -> {
                        }
                    }
                }, {
                    Timber.e(it, "unable to handle error bus")
                })
    }

    /**
     * When clearBackStack is true, every back-stack entry is popped first, so the new transaction
     * becomes the only entry. Pressing back then restores whatever the container held before any
     * stacked transaction. The four animations cover entering and exiting, first for forward
     * navigation and then for pops.
     */
    fun replaceMainFragment(fragment: Fragment, clearBackStack: Boolean = false) {
        if (clearBackStack) {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right)
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit()
    }
}
