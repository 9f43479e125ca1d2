/*
 * Holds the login flow's decisions over SessionDatabase: whether the device ID still needs
 * reading, storing either the ID or a failure flag, and which screen comes next. A stored token
 * takes precedence over the showCode flag, so a logged-in session goes to MAIN even while a code
 * screen is pending.
 */
package pl.evtario.urbancard.ui.login

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import javax.inject.Inject
import pl.evtario.urbancard.api.login.LoginService
import pl.evtario.urbancard.base.BaseViewModel
import pl.evtario.urbancard.d2.ViewModelComponent
import pl.evtario.urbancard.model.session.SessionDatabase

class LoginActivityViewModel : BaseViewModel() {
    override fun inject(viewModelComponent: ViewModelComponent) = viewModelComponent.inject(this)

    @Inject
    lateinit var loginService: LoginService

    @Inject
    lateinit var sessionDatabase: SessionDatabase

    /**
     * True only while neither an ID nor a failure has been recorded, so the permission prompt is
     * not repeated once either is stored.
     */
    fun shouldReadImei(): Boolean = (sessionDatabase.imei == null && !sessionDatabase.readImeiError)

    @SuppressLint("MissingPermission", "HardwareIds")
    fun readImei() {
        val telephonyManager: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        sessionDatabase.imei = telephonyManager.deviceId
        // A null ID is treated the same as a denied permission, setting the error flag so
        // shouldReadImei stops asking.
        if (sessionDatabase.imei == null) {
            readImeiDenied()
        }
    }

    fun readImeiDenied() {
        sessionDatabase.readImeiError = true
    }

    enum class Screen {
        LOGIN, SMS_CODE,
        MAIN
    }

    fun nextScreen(): Screen {
        return if (sessionDatabase.token != null)
            Screen.MAIN
        else
            if (sessionDatabase.showCode) Screen.SMS_CODE else Screen.LOGIN
    }
}
