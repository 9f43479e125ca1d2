/*
 * Validates every registration field at once and gathers all failures into one bulleted message.
 * Only when no check fails does it call UserRepository.register, with the phone number in its
 * formatted form. The returned stream emits a loading state, then the data state. Repository
 * errors are turned into error states by mapErrors instead of ending the stream with an error.
 * RegisterFragment subscribes to this stream and renders each state.
 */
package pl.evtario.urbancard.ui.register

import android.util.Patterns

import io.reactivex.Flowable

import java.util.regex.Pattern

import javax.inject.Inject

import pl.evtario.commons.kt_ext.addBulletToNewLine
import pl.evtario.urbancard.Config
import pl.evtario.urbancard.R
import pl.evtario.urbancard.api.login.LoginService
import pl.evtario.urbancard.base.BaseViewModel
import pl.evtario.urbancard.d2.ViewModelComponent
import pl.evtario.urbancard.model.Lce
import pl.evtario.urbancard.model.user.UserRepository

class RegisterViewModel: BaseViewModel() {

    @Inject
    lateinit var userRepository: UserRepository

    override fun inject(viewModelComponent: ViewModelComponent) {
        viewModelComponent.inject(this)
    }

    fun register(
            phone: String,
            name: String,
            surname: String,
            email: String,
            password: String,
            repeatPassword: String,
            pin: String,
            repeatPin: String,
            regulationAccept: Boolean,
            serviceStartAccept: Boolean): Flowable<Lce<Boolean>> {
        // Each failed check appends its own line, so for example an empty name together with the
        // PIN "12" yields two lines and later becomes two bullets.
        val errorText = StringBuilder("")

        // The formatted value is what is checked against PHONE_REGEX and also what is sent, so the
        // raw input never reaches the repository.
        val formattedPhone = LoginService.formatPhone(phone)

        if (!Pattern.compile(Config.PHONE_REGEX).matcher(formattedPhone).matches()) {
            errorText.append(context.getString(R.string.error_invalid_phone) + "\n")
        }

        if (name.isEmpty()) {
            errorText.append(context.getString(R.string.error_invalid_name) + "\n")
        }

        if (surname.isEmpty()) {
            errorText.append(context.getString(R.string.error_surname) + "\n")
        }

        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            errorText.append(context.getString(R.string.error_invalid_email) + "\n")
        }

        // The password length must lie within MIN_PASSWORD_LENGTH and MAX_PASSWORD_LENGTH
        // inclusive.
        if (password.isEmpty() || password.length < Config.MIN_PASSWORD_LENGTH || password.length > Config.MAX_PASSWORD_LENGTH) {
            errorText.append(context.getString(R.string.error_invalid_password) + "\n")
        }

        if (password != repeatPassword) {
            errorText.append(context.getString(R.string.error_invalid_repeat_password) + "\n")
        }

        // Only the length is checked here, so any four characters pass.
        if (pin.length != 4) {
            errorText.append(context.getString(R.string.error_invalid_pin_length) + "\n")
        }

        if (pin != repeatPin) {
            errorText.append(context.getString(R.string.error_invalid_repeat_pin) + "\n")
        }

        // A single message covers both agreements, whichever one is missing.
        if (!regulationAccept || !serviceStartAccept) {
            errorText.append(context.getString(R.string.error_agreements_required) + "\n")
        }

        // Validation runs when register() is called, before any subscription; a failure emits one
        // error state with no loading state before it.
        return if (errorText.isNotEmpty()) {
            Flowable.just(Lce.error(errorText.addBulletToNewLine()))
        } else {
            userRepository.register(
                    phone = formattedPhone, 
                    firstName = name, 
                    lastName = surname, 
                    email = email, 
                    pin = pin, 
                    credentials = password,
                    regulationAccept = regulationAccept,
                    serviceStartAccept = serviceStartAccept)
                    .map { Lce.data(it) }
                    .startWith(Lce.loading())
                    .onErrorReturn { mapErrors(it) }
        }
    }
}
