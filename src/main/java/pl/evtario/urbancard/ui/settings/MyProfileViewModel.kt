/*
 * Provides the profile screen with user data and changes that data through the injected
 * UserRepository. inject must set the repository before any call. validateData and changeData
 * apply the same three checks. The first reports a failure as a ValidationException error, the
 * second as an Lce error value, and changeData calls the repository only when all checks pass.
 */
package pl.evtario.urbancard.ui.settings

import android.util.Patterns

import io.reactivex.Flowable

import javax.inject.Inject

import pl.evtario.commons.kt_ext.addBulletToNewLine
import pl.evtario.urbancard.api.login.UserData
import pl.evtario.urbancard.base.BaseViewModel
import pl.evtario.urbancard.R
import pl.evtario.urbancard.d2.ViewModelComponent
import pl.evtario.urbancard.model.Lce
import pl.evtario.urbancard.model.user.UserRepository

class MyProfileViewModel : BaseViewModel() {

    override fun inject(viewModelComponent: ViewModelComponent) {
        viewModelComponent.inject(this)
    }

    @Inject
    lateinit var userRepository: UserRepository

    fun getUserInfo(): Flowable<Lce<UserData>> = userRepository.userInfo()

    /**
     * Each failed check appends its message and a newline; for example, an empty name and "abc" as
     * email give two lines. The text then passes through addBulletToNewLine before being raised as
     * the error.
     */
    fun validateData(name: String,
                     surname: String,
                     email: String): Flowable<Boolean> {
        val errorText = StringBuilder("")
        if (name.isEmpty()) {
            errorText.append(context.getString(R.string.error_invalid_name) + "\n")
        }
        if (surname.isEmpty()) {
            errorText.append(context.getString(R.string.error_surname) + "\n")
        }
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            errorText.append(context.getString(R.string.error_invalid_email) + "\n")
        }
        return if (errorText.isNotEmpty()) {
            Flowable.error(ValidationException(errorText.addBulletToNewLine()))
        } else {
            Flowable.just(true)
        }
    }

    fun changeData(password: String,
                   name: String,
                   surname: String,
                   email: String
    ): Flowable<Lce<Boolean>> {
        val errorText = StringBuilder("")
        if (name.isEmpty()) {
            errorText.append(context.getString(R.string.error_invalid_name) + "\n")
        }
        if (surname.isEmpty()) {
            errorText.append(context.getString(R.string.error_surname) + "\n")
        }
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            errorText.append(context.getString(R.string.error_invalid_email) + "\n")
        }
        return if (errorText.isNotEmpty()) {
            Flowable.just(Lce.error(errorText.addBulletToNewLine()))
        } else {
            // startWith emits loading first, so progress shows before the repository answers;
            // mapErrors turns repository errors into Lce values instead of ending the stream with
            // an error.
            userRepository
                    .changeUserData(password, name, surname, email)
                    .map(Lce.Companion::data)
                    .startWith(Lce.loading())
                    .onErrorReturn(this::mapErrors)
        }
    }
}
