/*
 * Provides buttons that change the stored session. Two of them overwrite the session id or the
 * token in the session database with a fresh random UUID, and a third calls the login service's
 * logout and reports the outcome. Nothing is read back or refreshed afterwards, so the new values
 * are seen only by code that reads the session database later.
 */
package pl.evtario.urbancard.ui.service

import android.os.Bundle
import android.view.View
import android.widget.Button

import java.util.UUID

import javax.inject.Inject

import pl.evtario.commons.kt_ext.ioMain
import pl.evtario.urbancard.R
import pl.evtario.urbancard.api.login.LoginService
import pl.evtario.urbancard.base.BaseFragment
import pl.evtario.urbancard.base.ErrorMessage
import pl.evtario.urbancard.d2.ActivityComponent
import pl.evtario.urbancard.model.session.SessionDatabase

class ServiceMenuFragment : BaseFragment() {
    @Inject
    lateinit var loginService: LoginService
    @Inject
    lateinit var sessionDatabase: SessionDatabase

    override val layoutResId: Int
        get() = R.layout.fragment_service_menu

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<Button>(R.id.randomSessionId).setOnClickListener {
            sessionDatabase.sessionId = UUID.randomUUID().toString()
        }
        this.view!!.findViewById<Button>(R.id.randomToken).setOnClickListener {
            sessionDatabase.token = UUID.randomUUID().toString()
        }
        this.view!!.findViewById<Button>(R.id.logout).setOnClickListener {
            loginService.logout()
                    .ioMain()
                    .subscribe(
                            {
                                // Success is reported through the same error display as failures,
                                // with a fixed text.
                                showError(ErrorMessage("LOGOUT OK"))
                            },
                            {
                                // Falls back to a fixed text when the throwable has no message.
                                showError(ErrorMessage(it.message ?: "UNKNOWN ERROR"))
                            }
                    )
        }
    }
}
