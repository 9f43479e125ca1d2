/*
 * Checks login input and turns the result into a stream of loading, data and error states. The
 * phone is normalized with LoginService.formatPhone, matched against Config.PHONE_REGEX, and the
 * password must be non-empty. Invalid input yields one error emission and never reaches
 * userRepository.
 */
package pl.evtario.urbancard.ui.login

import io.reactivex.Flowable
import pl.evtario.commons.kt_ext.addBulletToNewLine
import pl.evtario.urbancard.Config
import pl.evtario.urbancard.R
import pl.evtario.urbancard.api.login.LoginService
import pl.evtario.urbancard.base.BaseViewModel
import pl.evtario.urbancard.d2.ViewModelComponent
import pl.evtario.urbancard.model.Lce
import pl.evtario.urbancard.model.user.UserRepository
import java.util.regex.Pattern
import javax.inject.Inject

class LoginViewModel : BaseViewModel() {
    @Inject
    lateinit var userRepository: UserRepository

    override fun inject(viewModelComponent: ViewModelComponent) {
        viewModelComponent.inject(this)
    }

    fun login(phone: String, password: String): Flowable<Lce<Boolean>> {
        var errorText = StringBuilder("")

        val formattedPhone = LoginService.formatPhone(phone)

        // The regex is applied to the formatted phone, not the raw input, so Config.PHONE_REGEX
        // must describe the formatted shape.
        if (!Pattern.compile(Config.PHONE_REGEX).matcher(formattedPhone).matches()
                || password.isEmpty()) {
            errorText.append(context.getString(R.string.error_invalid_login_form) + "\n")
        }

        val result = if (errorText.isNotEmpty()) {
            Flowable.just(Lce.error(errorText.addBulletToNewLine()))

        } else {
            // Loading is emitted first by startWith. onErrorReturn turns any repository failure
            // into an error Lce through mapErrors, so subscribers get an error state rather than
            // an error termination.
            userRepository.login(formattedPhone, password)
                    .map { isLogged -> Lce.data(isLogged) }
                    .startWith(Lce.loading())
                    .onErrorReturn { error -> mapErrors(error) }


        }
        return result
    }

}
