/*
 * Validates a password change and submits it through the user repository as a stream of Lce
 * states. Both public methods check the new password against the Config length bounds and against
 * its repeat, and they collect the message of every failing check rather than stopping at the
 * first. changePassword also requires a non-empty old password and reports failures as an Lce
 * error value. validatePassword signals failures as a stream error carrying a ValidationException.
 */
package pl.evtario.urbancard.ui.settings

import io.reactivex.Flowable

import javax.inject.Inject

import pl.evtario.commons.kt_ext.addBulletToNewLine
import pl.evtario.urbancard.Config
import pl.evtario.urbancard.R
import pl.evtario.urbancard.base.BaseViewModel
import pl.evtario.urbancard.d2.ViewModelComponent
import pl.evtario.urbancard.model.Lce
import pl.evtario.urbancard.model.user.UserRepository

class ChangePasswordViewModel : BaseViewModel() {
    @Inject
    lateinit var userRepository: UserRepository

    override fun inject(viewModelComponent: ViewModelComponent) {
        viewModelComponent.inject(this)
    }

    /**
     * With valid input the caller sees loading and then data. Repository failures become Lce
     * values through mapErrors, so the returned stream does not end with an error.
     */
    fun changePassword(oldPassword: String, newPassword: String, newPasswordRepeat: String): Flowable<Lce<Boolean>> {
        val errorText = StringBuilder("")
        if (oldPassword.length == 0) {
            errorText.append(context.getString(R.string.error_missing_old_password) + "\n")
        }
        // Lengths from MIN_PASSWORD_LENGTH to MAX_PASSWORD_LENGTH inclusive pass. For example, a
        // blank old password plus a mismatched repeat yields two newline-ended messages.
        if (newPassword.length == 0 ||
                newPassword.length < Config.MIN_PASSWORD_LENGTH ||
                newPassword.length > Config.MAX_PASSWORD_LENGTH)
            errorText.append(context.getString(R.string.error_invalid_password) + "\n")

        if (newPassword != newPasswordRepeat) {
            errorText.append(context.getString(R.string.error_invalid_repeat_password) + "\n")
        }

        return if (errorText.isNotEmpty())
            Flowable.just(Lce.error(errorText.addBulletToNewLine()))
        else
            userRepository.changePassword(oldPassword, newPassword)
                    .map({ Lce.data(it) })
                    .startWith(Lce.loading())
                    .onErrorReturn { mapErrors(it) }
    }

    fun validatePassword(newPassword: String, newPasswordRepeat: String): Flowable<Boolean> {
        val errorText = StringBuilder("")

        if (newPassword.length == 0 ||
                newPassword.length < Config.MIN_PASSWORD_LENGTH ||
                newPassword.length > Config.MAX_PASSWORD_LENGTH)
            errorText.append(context.getString(R.string.error_invalid_password) + "\n")

        if (newPassword != newPasswordRepeat) {
            errorText.append(context.getString(R.string.error_invalid_repeat_password) + "\n")
        }

        return if (errorText.isNotEmpty())
            Flowable.error(ValidationException(errorText.addBulletToNewLine()))
        else
            Flowable.just(true)
    }
}
