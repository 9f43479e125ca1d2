/*
 * Checks a phone number and, if it is valid, asks the user repository to reset the password,
 * reporting progress as an Lce stream. A number that fails the check yields a single error item
 * and never reaches the repository.
 */
package pl.evtario.urbancard.ui.reset_password

import io.reactivex.Flowable

import java.util.regex.Pattern

import javax.inject.Inject

import pl.evtario.urbancard.Config
import pl.evtario.urbancard.R
import pl.evtario.urbancard.api.login.LoginService
import pl.evtario.urbancard.base.BaseViewModel
import pl.evtario.urbancard.d2.ViewModelComponent
import pl.evtario.urbancard.model.Lce
import pl.evtario.urbancard.model.user.UserRepository

class ResetPasswordViewModel : BaseViewModel() {
    @Inject
    lateinit var userRepository: UserRepository

    override fun inject(viewModelComponent: ViewModelComponent) {
        viewModelComponent.inject(this)
    }

    fun resetPassword(phone: String): Flowable<Lce<Boolean>> {
        var errorText = ""
        val phone = LoginService.formatPhone(phone)
        if (!Pattern.compile(Config.PHONE_REGEX).matcher(phone).matches()) {
            errorText += context.getString(R.string.error_invalid_phone)
        }
        if (errorText.isNotEmpty()) return Flowable.just(Lce.error(errorText))

        // Subscribers see Lce.loading first, then the wrapped result. Any error from the
        // repository becomes an item through mapErrors instead of ending the stream with an error.
        return userRepository.resetPassword(phone)
                .map { Lce.data(it) }
                .startWith(Lce.loading())
                .onErrorReturn { mapErrors(it) }
    }
}
