/*
 * Validates a PIN change and submits it through UserRepository.changePin as a stream of Lce
 * states. A new PIN must be exactly four characters long and equal its repeat; only the length is
 * checked, not which characters it holds. changePassword also requires a non-empty password and
 * reports failures as an Lce error value. Otherwise it emits loading followed by the repository
 * result, with repository errors mapped by mapErrors. validatePin reports failures as a
 * ValidationException stream error.
 */
package pl.evtario.urbancard.ui.settings

import io.reactivex.Flowable

import javax.inject.Inject

import pl.evtario.commons.kt_ext.addBulletToNewLine
import pl.evtario.urbancard.R
import pl.evtario.urbancard.base.BaseViewModel
import pl.evtario.urbancard.d2.ViewModelComponent
import pl.evtario.urbancard.model.Lce
import pl.evtario.urbancard.model.user.UserRepository

class ChangePinViewModel : BaseViewModel() {
    @Inject
    lateinit var userRepository: UserRepository

    override fun inject(viewModelComponent: ViewModelComponent) {
        viewModelComponent.inject(this)
    }

    fun changePassword(oldPassword: String, newPin: String, newPinRepeat: String): Flowable<Lce<Boolean>> {
        val errorText = StringBuilder("")
        if (oldPassword.length == 0) {
            errorText.append(context.getString(R.string.error_missing_old_password) + "\n")
        }
        // For example, newPin "123" with repeat "1234" appends both the length message and the
        // repeat message.
        if (newPin.length != 4) {
            errorText.append(context.getString(R.string.error_invalid_pin_length) + "\n")
        }

        if (newPin != newPinRepeat) {
            errorText.append(context.getString(R.string.error_invalid_repeat_pin) + "\n")
        }

        return if (errorText.isNotEmpty())
            Flowable.just(Lce.error(errorText.addBulletToNewLine()))
        else
            userRepository
                    .changePin(oldPassword, newPin)
                    .map({ Lce.data(it) })
                    .startWith(Lce.loading())
                    .onErrorReturn { mapErrors(it) }

    }

    fun validatePin(newPin: String, newPinRepeat: String): Flowable<Boolean> {
        val errorText = StringBuilder("")
        if (newPin.length != 4) {
            errorText.append(context.getString(R.string.error_invalid_pin_length) + "\n")
        }

        if (newPin != newPinRepeat) {
            errorText.append(context.getString(R.string.error_invalid_repeat_pin) + "\n")
        }

        return if (errorText.isNotEmpty())
            Flowable.error(ValidationException(errorText.addBulletToNewLine()))
        else
            Flowable.just(true)
    }
}
