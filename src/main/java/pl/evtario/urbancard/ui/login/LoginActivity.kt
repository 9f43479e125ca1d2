/*
 * Entry activity that picks the first screen from the session state exposed by
 * LoginActivityViewModel. If the device ID still has to be read, it requests the phone-state
 * permission and records the outcome through the view model. It then restarts itself, and on that
 * pass shouldReadImei returns false as long as the stored ID or error flag persists. Routing then
 * shows the login fragment, stacks the code-confirmation fragment over it, or forwards to
 * MainActivity and finishes.
 */
package pl.evtario.urbancard.ui.login

import android.Manifest
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import com.belmerex.bundle_helper.putExtras
import com.tbruyelle.rxpermissions2.RxPermissions
import pl.evtario.urbancard.R
import pl.evtario.urbancard.base.BaseActivity
import pl.evtario.urbancard.d2.ActivityComponent
import pl.evtario.urbancard.ui.code.ConfirmationCodeFragment
import pl.evtario.urbancard.ui.main.MainActivity

class LoginActivity : BaseActivity() {
    override fun inject(component: ActivityComponent) = component.inject(this)

    val loginViewModel: LoginActivityViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
                .get(LoginActivityViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (loginViewModel.shouldReadImei()) {
            // No layout is set while the permission result is pending. Whatever the answer, a new
            // instance is started and this one finished, so routing happens in the new instance
            // through the else branch.
            RxPermissions(this).request(Manifest.permission.READ_PHONE_STATE).subscribe { granted ->
                if (granted) loginViewModel.readImei()
                else loginViewModel.readImeiDenied()
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
        } else {
            readImeiDone()
        }
    }

    private fun readImeiDone() {
        when (loginViewModel.nextScreen()) {
            LoginActivityViewModel.Screen.LOGIN -> {
                setTheme(R.style.AppTheme)
                setContentView(R.layout.activity_login)
                // The null check keeps a fragment restored after recreation from being replaced by
                // a fresh one.
                if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, LoginFragment())
                            .commitAllowingStateLoss()
                }
            }
            LoginActivityViewModel.Screen.SMS_CODE -> {
                setTheme(R.style.AppTheme)
                setContentView(R.layout.activity_login)
                if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, LoginFragment())
                            .commitAllowingStateLoss()
                    // Login is committed first, and the code fragment then replaces it on the back
                    // stack. Pressing back from the code screen therefore returns to login instead
                    // of leaving the activity.
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, ConfirmationCodeFragment())
                            .addToBackStack(null)
                            .commitAllowingStateLoss()
                }
            }
            LoginActivityViewModel.Screen.MAIN -> {
                val mainIntent = Intent(this, MainActivity::class.java)
                mainIntent.putExtras(Bundle().putExtras())
                startActivity(mainIntent)
                finish()
            }
        }
    }
}
