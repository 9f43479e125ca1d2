/*
 * Settings menu with three entries, each replacing the main fragment with a new screen: profile,
 * password change or PIN change.
 */
package pl.evtario.urbancard.ui.settings

import android.os.Bundle
import android.view.View

import kotlinx.android.synthetic.main.fragment_settings.*

import pl.evtario.commons.kt_ext.replaceMainFragment
import pl.evtario.urbancard.R
import pl.evtario.urbancard.base.BaseFragment
import pl.evtario.urbancard.d2.ActivityComponent

class SettingsFragment : BaseFragment() {
    override val layoutResId: Int = R.layout.fragment_settings

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The profile screen gets no arguments here, so it stays open after a successful save.
        profileSettings.setOnClickListener {
            replaceMainFragment(MyProfileFragment())
        }
        changePassword.setOnClickListener {
            replaceMainFragment(ChangePasswordFragment())
        }
        changePin.setOnClickListener {
            replaceMainFragment(ChangePinFragment())
        }
    }
}
